/*
 * Dialog button handler whose only action, for any button, is closing the dialog it was called
 * from; the activity is kept in a field.
 */
package info.selmevia.android.AppNoteMini;

import android.content.DialogInterface;

class HelpDialogOkListener implements DialogInterface.OnClickListener {
    final NoteIndicatorActivity activity;

    HelpDialogOkListener(NoteIndicatorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        // cancel rather than dismiss, so any cancel listener on the dialog also runs.
        dialog.cancel();
    }
}
