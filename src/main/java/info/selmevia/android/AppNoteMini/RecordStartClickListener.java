/*
 * Starts recording from the dialog's positive button. It starts the activity's recorder, shows the
 * recording message, sets the shared recording flag and launches RecordingTimerThread to tick
 * every second. On any failure it shows an error toast and closes the dialog.
 */
package info.selmevia.android.AppNoteMini;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

class RecordStartClickListener implements View.OnClickListener {

	final RecordDialogShowListener parent;
	private final AlertDialog dialog;
	private final Button recordButton;
	private final Button cancelButton;
	private final Button stopButton;

	RecordStartClickListener(RecordDialogShowListener parent,
			AlertDialog dialog, Button recordButton, Button cancelButton,
			Button stopButton) {
		this.parent = parent;
		this.dialog = dialog;
		this.recordButton = recordButton;
		this.cancelButton = cancelButton;
		this.stopButton = stopButton;
	}

	@Override
	public void onClick(View v) {
		// The tapped button is disabled before the attempt, so a second tap cannot start another
		// recording meanwhile.
		v.setEnabled(false);
		try {
			parent.activity.recorder.startRecording();
			dialog.setMessage(parent.activity.getString(R.string.recording));

			// The flag must be true before the thread starts; otherwise its loop would end after
			// the first tick.
			parent.activity.recording = true;
			parent.activity.recordingThread = new RecordingTimerThread(this);
			parent.activity.recordingThread.start();
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(parent.activity, R.string.rec_error, Toast.LENGTH_LONG).show();
			dialog.dismiss();
			// Returning skips the button updates below, since the dialog is already gone.
			return;
		}

		recordButton.setEnabled(false);
		cancelButton.setEnabled(false);
		stopButton.setEnabled(true);
	}	
	
}//end class
