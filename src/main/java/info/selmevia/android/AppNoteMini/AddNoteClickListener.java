/*
 * Click handler that calls refreshMonitor on the note list activity first, then startNewNote; the
 * clicked view is ignored.
 */
package info.selmevia.android.AppNoteMini;

import android.view.View;

class AddNoteClickListener implements View.OnClickListener {

	final NoteListActivity activity;
	
	AddNoteClickListener(NoteListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.refreshMonitor();
		activity.startNewNote();
	}

}//end class
