/*
 * Dialog button handler that cancels its dialog, so any cancel listener set on that dialog also
 * runs.
 */
package info.selmevia.android.AppNoteMini;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {

	final NoteListActivity activity;

	CancelClickListener(NoteListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
	}	
	
}
