package info.selmevia.android.AppNoteMini;

import android.view.View;

class ResetAndRefreshClickListener implements View.OnClickListener {

	final NoteListActivity activity;
	
	ResetAndRefreshClickListener(NoteListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.refreshMonitor();
		activity.openNoteIndicator();
	}

}//end class
