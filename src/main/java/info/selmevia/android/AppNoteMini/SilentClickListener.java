/*
 * Empty dialog click handler: pressing its button changes no state and runs no code of its own.
 */
package info.selmevia.android.AppNoteMini;

import android.content.DialogInterface;

class SilentClickListener implements DialogInterface.OnClickListener {
	final NoteListActivity activity;

	SilentClickListener(NoteListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
