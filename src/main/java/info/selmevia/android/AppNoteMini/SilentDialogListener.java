/*
 * Click handler that ignores the press, leaving any closing of the dialog to the dialog's standard
 * button behaviour.
 */
package info.selmevia.android.AppNoteMini;

import android.content.DialogInterface;

class SilentDialogListener implements DialogInterface.OnClickListener {

	final NoteListActivity activity;

	SilentDialogListener(NoteListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}	
	
}//end class
