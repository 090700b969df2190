/*
 * Click handler that saves the app selection first and then returns to the indicator screen.
 */
package info.selmevia.android.AppNoteMini;

import android.view.View;

class OkClickListener implements View.OnClickListener {
	final SelectApp activity;

	OkClickListener(SelectApp activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.saveSelection();
		activity.returnToIndicator();
	}
}
