package info.selmevia.android.AppNoteMini;

import android.content.DialogInterface;

class RunAndDismissListener implements DialogInterface.OnClickListener {

	final NoteListActivity activity;
	
	RunAndDismissListener(NoteListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		activity.importNotes();
		dialog.cancel();
	}

}//end class
