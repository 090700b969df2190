/*
 * Click handler that calls refreshMonitor on the note list activity first, then openNoteIndicator;
 * the clicked view is ignored.
 */
package info.selmevia.android.AppNoteMini;

import android.view.View;

class OpenIndicatorListener implements View.OnClickListener {

	final NoteListActivity activity;
	
	OpenIndicatorListener(NoteListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.refreshMonitor();
		activity.openNoteIndicator();
	}

}//end class
