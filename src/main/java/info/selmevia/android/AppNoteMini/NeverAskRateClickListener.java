/*
 * Dialog button handler that clears the static flag NoteMonitorService.askRate and then calls
 * saveAskRate with the activity's context, whatever the button.
 */
package info.selmevia.android.AppNoteMini;

import android.content.DialogInterface;

class NeverAskRateClickListener implements DialogInterface.OnClickListener {
	final NoteListActivity activity;

	NeverAskRateClickListener(NoteListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		NoteMonitorService.askRate = false;
		NoteMonitorService.saveAskRate(activity.context);
	}	
}//end class
