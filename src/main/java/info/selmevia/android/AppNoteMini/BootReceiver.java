/*
 * On each broadcast it receives, it starts the note monitor service unless the "indicator"
 * preference is off; that preference counts as on when unset. Without overlay permission it posts
 * the permission notification instead. Otherwise it clears the "exit" flag and then starts the
 * service with a "startbyboot" extra. Any exception is silently swallowed.
 */
package info.selmevia.android.AppNoteMini;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class BootReceiver extends BroadcastReceiver
{
	private SharedPreferences prefs;
	
	@Override
    public void onReceive(Context context, Intent intent)
    {
		try
		{					
			prefs = PreferenceManager.getDefaultSharedPreferences(context);
			if (prefs.getBoolean("indicator", true))
			{ 			
				if (NoteMonitorService.canDrawOverlays(context) == false)
				{
					NoteMonitorService.showPermissionNotification(context, true);
				}
				else
				{		
					SharedPreferences.Editor editor = prefs.edit();
					editor.putBoolean("exit", false);		
					editor.commit();
					
					Intent intentMonitor = new Intent();
					intentMonitor.putExtra("startbyboot", true);
					intentMonitor.setClass(context, NoteMonitorService.class);	
					context.startService(intentMonitor);
				}
			}						
		}
		catch (Exception e)
		{}
    }           
}
