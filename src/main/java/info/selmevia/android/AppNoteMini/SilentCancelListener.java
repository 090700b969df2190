/*
 * Dialog click handler whose onClick does nothing, so the dialog's own button handling decides
 * whether it closes.
 */
package info.selmevia.android.AppNoteMini;

import android.content.DialogInterface;

class SilentCancelListener implements DialogInterface.OnClickListener {

	final NoteListActivity activity;

	SilentCancelListener(NoteListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}	
	
}//end class
