/*
 * Button handler for a dialog that simply cancels it, which also fires the dialog's cancel
 * listener, if one is set.
 */
package info.selmevia.android.AppNoteMini;

import android.content.DialogInterface;

class CancelDeleteListener implements DialogInterface.OnClickListener {
	final NoteListActivity activity;

	CancelDeleteListener(NoteListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
	}
}//end class
