package info.selmevia.android.AppNoteMini;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener {

	final NoteListActivity activity;

	ConfirmClickListener(NoteListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.releasePlayer();
	}
}
