/*
 * Dialog button handler that just cancels the dialog, so any cancel listener on that dialog runs.
 */
package info.selmevia.android.AppNoteMini;

import android.content.DialogInterface;

class DismissOnlyListener implements DialogInterface.OnClickListener {

	final NoteListActivity activity;

	DismissOnlyListener(NoteListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
