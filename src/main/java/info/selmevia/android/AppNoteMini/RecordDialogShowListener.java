/*
 * Wires the recording dialog's buttons once the dialog is shown: positive starts, neutral stops
 * and negative cancels. Each handler receives the dialog and all three buttons so it can switch
 * their enabled states. AlertDialog.getButton returns the buttons only after show, which is why
 * this happens in onShow.
 */
package info.selmevia.android.AppNoteMini;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.Toast;

class RecordDialogShowListener implements DialogInterface.OnShowListener {

	final NoteListActivity activity;
	private final AlertDialog dialog;

	RecordDialogShowListener(NoteListActivity activity,
			AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onShow(DialogInterface dialog) {
		final Button recordButton = this.dialog
				.getButton(AlertDialog.BUTTON_POSITIVE);
		final Button stopButton = this.dialog
				.getButton(AlertDialog.BUTTON_NEUTRAL);
		final Button cancelButton = this.dialog
				.getButton(AlertDialog.BUTTON_NEGATIVE);

		// try to detect if SDCard is ready
		if (!AppUtils.isExternalStorageMounted()) {
			Toast.makeText(
					activity.context,
					activity.context.getString(R.string.sdcard_not_ready),
					Toast.LENGTH_LONG).show();
			// Dismissing does not return, so the listeners below are still attached to the closed
			// dialog.
			this.dialog.dismiss();
		}

		// RecordStartClickListener takes the cancel button before the stop button, the reverse of
		// the other two constructors.
		recordButton.setOnClickListener(new RecordStartClickListener(this,
				this.dialog, recordButton, cancelButton, stopButton));

		stopButton.setOnClickListener(new RecordStopClickListener(this,
				this.dialog, recordButton, stopButton, cancelButton));

		cancelButton.setOnClickListener(new RecordCancelClickListener(this,
				this.dialog, recordButton, stopButton, cancelButton));
	}
}//end class
