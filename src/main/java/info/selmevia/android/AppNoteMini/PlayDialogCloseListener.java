/*
 * Dialog button handler that only calls releasePlayer on the note list activity, whichever button
 * was pressed.
 */
package info.selmevia.android.AppNoteMini;

import android.content.DialogInterface;

class PlayDialogCloseListener implements DialogInterface.OnClickListener {

	final NoteListActivity activity;

	PlayDialogCloseListener(NoteListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.releasePlayer();
	}
}
