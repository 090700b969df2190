/*
 * Holds the note list activity passed at construction and forwards every click to two of that
 * activity's methods, ignoring the clicked view itself.
 */
package info.selmevia.android.AppNoteMini;

import android.view.View;

/**
 * Handles the app tab in the note list by refreshing the monitor and then loading that app's notes.
 */
class AppTabClickListener implements View.OnClickListener {
   final NoteListActivity activity;

   AppTabClickListener(NoteListActivity activity) {
      this.activity=activity;
   }

   public void onClick(View v) {
      activity.refreshMonitor();
      // Notes are reloaded after the monitor refresh, so the list reflects that refresh.
      activity.loadAppNotes();
   }
}
