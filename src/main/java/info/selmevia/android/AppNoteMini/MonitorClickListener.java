package info.selmevia.android.AppNoteMini;

import android.view.View;

/**
 * Click on the floating button, which opens the note list of the app in front.
 */
class MonitorClickListener implements View.OnClickListener {
   final NoteMonitorService service;

   MonitorClickListener(NoteMonitorService service) {
      this.service=service;
   }

   public void onClick(View btn) {
      service.onAddButtonClicked();
   }

}
