/*
 * Dialog button listener that cancels the dialog whose button was pressed, whatever the button.
 */
package info.selmevia.android.AppNoteMini;

import android.content.DialogInterface;

class CloseDialogListener implements DialogInterface.OnClickListener {
    final NoteIndicatorActivity activity;

    CloseDialogListener(NoteIndicatorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        // cancel() also runs the dialog's cancel listener, if one is set, before dismissing it.
        dialog.cancel();
    }
}
