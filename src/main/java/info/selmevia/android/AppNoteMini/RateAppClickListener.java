/*
 * Dialog listener that opens the store details page for this app's own package. Once pressed,
 * askRate is cleared and saved whether or not the page opened, so the user is not asked again.
 */
package info.selmevia.android.AppNoteMini;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class RateAppClickListener implements DialogInterface.OnClickListener {
   final NoteListActivity activity;

   RateAppClickListener(NoteListActivity activity) {
      this.activity=activity;
   }

   public void onClick(DialogInterface dialog,int which) {
      Uri uri=Uri.parse("market://details?id="+activity.getPackageName());
      Intent rateIntent=new Intent(Intent.ACTION_VIEW,uri);
      try {
         activity.startActivity(rateIntent);
      } catch (ActivityNotFoundException e) {
      }
      NoteMonitorService.askRate=false;
      NoteMonitorService.saveAskRate(activity.context);
   }

}
