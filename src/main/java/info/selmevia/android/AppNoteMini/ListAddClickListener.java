package info.selmevia.android.AppNoteMini;

import android.view.View;

/**
 * Handles the add button in the note list by refreshing the monitor and then reloading the list.
 */
class ListAddClickListener implements android.view.View.OnClickListener {
   final NoteListActivity activity;

   ListAddClickListener(NoteListActivity activity) {
      this.activity=activity;
   }

   public void onClick(View v) {
      activity.refreshMonitor();
      // Notes are reloaded after the monitor refresh, so the list reflects that refresh.
      activity.loadAppNotes();
   }
}
