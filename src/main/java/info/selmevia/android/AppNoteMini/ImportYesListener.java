/*
 * Dialog button handler that runs importNotes on the note list activity, whatever the button id,
 * and then cancels the dialog.
 */
package info.selmevia.android.AppNoteMini;

import android.content.DialogInterface;

class ImportYesListener implements DialogInterface.OnClickListener {

	final NoteListActivity activity;
	
	ImportYesListener(NoteListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		activity.importNotes();
		dialog.cancel();
	}

}//end class
