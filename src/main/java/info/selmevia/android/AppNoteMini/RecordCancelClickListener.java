/*
 * Cancel button of the recording dialog. It clears the shared recording flag, closes the dialog,
 * asks the timer handler to reset the seconds counter and interrupts the timer thread. It then
 * puts the buttons back to their idle states.
 */
package info.selmevia.android.AppNoteMini;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;

class RecordCancelClickListener implements View.OnClickListener {

	final RecordDialogShowListener parent;
	private final AlertDialog dialog;
	private final Button recordButton;
	private final Button stopButton;
	private final Button cancelButton;

	RecordCancelClickListener(RecordDialogShowListener parent,
			AlertDialog dialog, Button recordButton, Button stopButton,
			Button cancelButton) {
		this.parent = parent;
		this.dialog = dialog;
		this.recordButton = recordButton;
		this.stopButton = stopButton;
		this.cancelButton = cancelButton;
	}

	@Override
	public void onClick(View v) {
		// Clearing the flag first lets RecordingTimerThread's loop end once its current sleep
		// returns.
		parent.activity.recording = false;
		dialog.dismiss();

		try {
			if (parent.activity.handler != null) {
				// Message 1 makes RecordingTimerHandler reset recordSeconds to 0 for the next
				// recording.
				parent.activity.handler.sendEmptyMessage(1);
			}

			if (parent.activity.recordingThread != null) {
				if (!parent.activity.recordingThread.isInterrupted()) {
					parent.activity.recordingThread.interrupt();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		recordButton.setEnabled(true);
		stopButton.setEnabled(false);
		cancelButton.setEnabled(true);
	}
}//end class
