/*
 * Dialog click handler whose only action is cancelling the dialog, which triggers that dialog's
 * cancel callback if present.
 */
package info.selmevia.android.AppNoteMini;

import android.content.DialogInterface;

class CancelOnlyListener implements DialogInterface.OnClickListener {

	final NoteListActivity activity;

	CancelOnlyListener(NoteListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
	}
}//end class
