/*
 * Button handler that refreshes the monitor and the indicator through the list activity before
 * finishing it, so both run while it is still alive.
 */
package info.selmevia.android.AppNoteMini;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
	final NoteListActivity activity;

	CloseClickListener(NoteListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.refreshMonitor();
		activity.refreshIndicator();
		
		activity.finish();
	}
}//end class
