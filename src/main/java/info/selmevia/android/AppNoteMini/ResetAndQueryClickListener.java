package info.selmevia.android.AppNoteMini;

import android.view.View;

class ResetAndQueryClickListener implements View.OnClickListener {

	final NoteListActivity activity;
	
	ResetAndQueryClickListener(NoteListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.refreshMonitor();
		activity.startNewNote();
	}

}//end class
