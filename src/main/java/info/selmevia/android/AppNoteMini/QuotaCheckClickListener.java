/*
 * Click listener that checks the activity's recording quota. If recording is allowed, it refreshes
 * the monitor before opening the record dialog; otherwise it shows a short quota-limit toast.
 */
package info.selmevia.android.AppNoteMini;

import android.view.View;
import android.widget.Toast;

class QuotaCheckClickListener implements View.OnClickListener {
   final NoteListActivity activity;

   QuotaCheckClickListener(NoteListActivity activity) {
      this.activity=activity;
   }

   public void onClick(View v) {
      if (activity.canRecord()) {
         activity.refreshMonitor();
         activity.showRecordDialog();
      } else {
         Toast.makeText(activity.context, activity.getString(R.string.quota_limit), Toast.LENGTH_SHORT).show();
      }
   }

}
