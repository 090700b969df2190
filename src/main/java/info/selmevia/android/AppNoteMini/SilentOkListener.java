/*
 * No-op dialog button handler; the dialog itself takes care of closing after the button is
 * pressed.
 */
package info.selmevia.android.AppNoteMini;

import android.content.DialogInterface;

class SilentOkListener implements DialogInterface.OnClickListener {

	final NoteListActivity activity;

	SilentOkListener(NoteListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}	
	
}//end class
