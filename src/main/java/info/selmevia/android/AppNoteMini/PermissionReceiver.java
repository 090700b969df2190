/*
 * Builds an ACTION_MANAGE_OVERLAY_PERMISSION intent for this context's package and starts it. It
 * adds FLAG_ACTIVITY_NEW_TASK because a receiver's context is not an activity. Any exception from
 * starting it is printed and does not leave onReceive.
 */
package info.selmevia.android.AppNoteMini;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Sent by the permission notification and its Grant action: opens the overlay-permission settings
 * of this package.
 */
public class PermissionReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			Intent settings = new Intent(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
					Uri.parse("package:" + context.getPackageName()));
			settings.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(settings);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
