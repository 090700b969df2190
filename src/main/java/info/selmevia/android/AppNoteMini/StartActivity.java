/*
 * Shows no screen: onCreate clears the "exit" preference, starts NoteMonitorService with a
 * "startbyuser" extra and finishes at once.
 */
package info.selmevia.android.AppNoteMini;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

public class StartActivity extends Activity{
	
	 public static boolean started = false;
	 private SharedPreferences prefs;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		startMonitor();
		
		finish();
	}
	
	private void startMonitor(){
		// Static flag for other classes to read; nothing here resets it.
		started = true;
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		
		SharedPreferences.Editor editor = prefs.edit();  
		// Clearing "exit" before the start lets ScreenReceiver react to screen changes again after
		// an earlier Exit.
		editor.putBoolean("exit", false);
		editor.commit();
		
		Intent serviceIntent = new Intent();
		serviceIntent.putExtra("startbyuser", true);
		serviceIntent.setClass(this, NoteMonitorService.class);
		startService(serviceIntent);
		
		Log.d("appnote", "START ACTIVITY______");
	}

}
