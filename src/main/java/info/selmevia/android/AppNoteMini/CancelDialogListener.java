/*
 * Cancels the dialog whose button was pressed; an OnCancelListener on that dialog runs as part of
 * the cancel.
 */
package info.selmevia.android.AppNoteMini;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {

	final NoteListActivity activity;

	CancelDialogListener(NoteListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
	}	
}//end class
