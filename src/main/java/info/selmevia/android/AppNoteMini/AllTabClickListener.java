/*
 * Click handler that calls refreshMonitor on the note list activity first, then showAllNotes; the
 * clicked view is ignored.
 */
package info.selmevia.android.AppNoteMini;

import android.view.View;

class AllTabClickListener implements View.OnClickListener {

	final NoteListActivity activity;
	
	AllTabClickListener(NoteListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.refreshMonitor(); 			
		activity.showAllNotes();
	}

}//end class
