/*
 * Dialog button handler that runs exportNotes on the note list activity, whatever the button id,
 * and then cancels the dialog.
 */
package info.selmevia.android.AppNoteMini;

import android.content.DialogInterface;

class ExportYesListener implements DialogInterface.OnClickListener {

	final NoteListActivity activity;

	ExportYesListener(NoteListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		activity.exportNotes();
		dialog.cancel();
	}
}//end class
