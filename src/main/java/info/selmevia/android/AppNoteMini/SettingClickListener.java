/*
 * Builds an explicit intent for NoteIndicatorActivity, using the help activity as context, and
 * starts it; the clicked view is ignored.
 */
package info.selmevia.android.AppNoteMini;

import android.content.Intent;
import android.view.View;

/**
 * Setting button on the help screen, which opens the settings screen.
 */
class SettingClickListener implements View.OnClickListener {
	final HelpActivity activity;

	SettingClickListener(HelpActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent i = new Intent();
		i.setClass(activity, NoteIndicatorActivity.class);
		activity.startActivity(i);
	}
}
