package info.selmevia.android.AppNoteMini;

import android.content.DialogInterface;

/* ********************** Dialog *********************** */
// Listener for dialog
class AppUnavailableDialogListener implements DialogInterface.OnClickListener {
    final AppUnavailableClickListener parent;

    AppUnavailableDialogListener(AppUnavailableClickListener parent) {
        this.parent = parent;
    }

    /**
     * Left empty: an AlertDialog button closes the dialog by itself after this callback returns.
     */
    @Override
    public void onClick(DialogInterface dialog, int id) {
        // Nothing to do, the dialog is dismissed on click
    }
}
