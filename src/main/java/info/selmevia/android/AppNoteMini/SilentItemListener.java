/*
 * Dialog click handler with an empty body, so a click on it leaves notes and activity state
 * unchanged.
 */
package info.selmevia.android.AppNoteMini;

import android.content.DialogInterface;

class SilentItemListener implements DialogInterface.OnClickListener {
	final NoteListActivity activity;

	SilentItemListener(NoteListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
