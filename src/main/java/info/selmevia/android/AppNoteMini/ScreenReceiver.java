/*
 * Turns monitoring on through NoteMonitorService.toggleMonitoring when the screen comes on, and
 * off for any other broadcast it receives. Nothing happens while the "exit" preference is true;
 * the Exit menu item sets it, and onResume or StartActivity clears it.
 */
package info.selmevia.android.AppNoteMini;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class ScreenReceiver extends BroadcastReceiver {  
	private SharedPreferences prefs;
	
    @Override  
    public void onReceive(Context context, Intent intent) { 
    	
    	prefs = PreferenceManager.getDefaultSharedPreferences(context);
    	boolean exiting = prefs.getBoolean("exit", false);
    	
    	if(!exiting){
    		if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
    			NoteMonitorService.toggleMonitoring(true, context);
    		} else {    
    			NoteMonitorService.toggleMonitoring(false, context);
    		}
    	}
    }
}
