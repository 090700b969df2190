/*
 * Builds a market details URI from Constants.PRO_PACKAGE and starts an ACTION_VIEW intent for it.
 * The dialog and the button id are not used.
 */
package info.selmevia.android.AppNoteMini;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Yes of the upgrade dialogs (settings and the note list): opens the store page of the Pro
 * package. Nothing is bought here.
 */
class UpgradeYesListener implements DialogInterface.OnClickListener {
	final Activity activity;

	UpgradeYesListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Uri uri = Uri.parse("market://details?id=" + Constants.PRO_PACKAGE);
		// Without a store app to handle the market URI, no page opens.
		try {
			// Only ActivityNotFoundException is caught; any other exception from startActivity
			// still propagates to the dialog's caller.
			activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
		} catch (ActivityNotFoundException e) {
		}
	}
}
