/*
 * Dialog button handler on the settings screen. It closes the dialog and then starts ACTION_DELETE
 * for a package name written out in the URI, not read from the activity's context. Whichever
 * button id arrives, the same steps run.
 */
package info.selmevia.android.AppNoteMini;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class IndicatorUninstallClickListener implements DialogInterface.OnClickListener {
    final NoteIndicatorActivity activity;

    IndicatorUninstallClickListener(NoteIndicatorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        dialog.cancel();
        // Opens the system uninstall prompt for this app's own package, where the user must still
        // confirm.
        Uri packageUri = Uri.parse("package:info.selmevia.android.AppNoteMini");
        Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageUri);
        activity.startActivity(uninstallIntent);
    }
}
