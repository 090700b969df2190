/*
 * Dialog button handler that ignores which button was pressed and passes the stored context and
 * that context's own package name to AppUtils.openAppSettings.
 */
package info.selmevia.android.AppNoteMini;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Opens this app's settings page through AppUtils.openAppSettings.
 */
class AppSettingsDialogListener implements DialogInterface.OnClickListener {
   private final Context context;

   AppSettingsDialogListener(Context context) {
      this.context=context;
   }

   public void onClick(DialogInterface dialog,int which) {
      AppUtils.openAppSettings(context,context.getPackageName());
   }
}
