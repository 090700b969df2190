/*
 * Runs timer messages on the handler's thread. Message 0 shows the elapsed time in the recording
 * dialog and then adds one second. Message 1 resets the shared static counter to 0.
 */
package info.selmevia.android.AppNoteMini;

import android.os.Handler;
import android.os.Message;

class RecordingTimerHandler extends Handler {

	final NoteListActivity activity;

	RecordingTimerHandler(NoteListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		
		switch (msg.what) {
		case 0:
			if (activity.recordDialog != null) {
				// The time is formatted before the increment, so the first tick shows 0 seconds
				// and the next shows 1.
				String timeStr = activity.formatTime(NoteListActivity.recordSeconds);
				activity.recordDialog.setMessage(activity.getString(R.string.recording) + " - " + timeStr);
			}
			
			NoteListActivity.recordSeconds++;
			break;
		case 1:
			NoteListActivity.recordSeconds = 0;
			break;
		}
	}//end method
	
}//end class
