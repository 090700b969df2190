/*
 * Dialog button listener that cancels its dialog on any button press, ignoring which button was
 * clicked.
 */
package info.selmevia.android.AppNoteMini;

import android.content.DialogInterface;

/* ********************** Dialog *********************** */
// Listener for dialog
class DismissDialogListener implements DialogInterface.OnClickListener {
    final NoteIndicatorActivity activity;

    DismissDialogListener(NoteIndicatorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        // Cancelling instead of dismissing lets any cancel listener on the dialog run too.
        dialog.cancel();
    }
}
