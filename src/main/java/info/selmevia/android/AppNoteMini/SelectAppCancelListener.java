/*
 * Cancel button of the app picker; unlike OkClickListener, it never calls saveSelection before
 * leaving.
 */
package info.selmevia.android.AppNoteMini;

import android.view.View;

class SelectAppCancelListener implements View.OnClickListener {
	final SelectApp activity;

	SelectAppCancelListener(SelectApp activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// back to the settings screen without saving
		activity.returnToIndicator();
	}
}
