/*
 * Shows a cancelable notice dialog telling the user that a note's linked app is not available. The
 * list adapter attaches it to a row's icon when that package is not installed, and the dialog's
 * single OK button does nothing beyond closing it.
 */
package info.selmevia.android.AppNoteMini;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

class AppUnavailableClickListener implements View.OnClickListener {
    private final Context context;

    AppUnavailableClickListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        String msg = context.getString(R.string.app_not_available);
        // Notice dialog box
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(msg).setTitle(context.getString(R.string.run)).setCancelable(true)
                .setPositiveButton(context.getString(R.string.ok), new AppUnavailableDialogListener(this));

        AlertDialog dialog = builder.create();
        dialog.show();
    }
}
