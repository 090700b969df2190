/*
 * Dialog button listener with an empty body, so pressing the button only closes the dialog.
 */
package info.selmevia.android.AppNoteMini;

import android.content.DialogInterface;

class EmptyDialogClickListener implements DialogInterface.OnClickListener {
   @Override
   public void onClick(DialogInterface dialog,int which) {

   }
}
