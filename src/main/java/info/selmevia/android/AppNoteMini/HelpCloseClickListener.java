/*
 * Click listener that finishes the HelpActivity passed in at construction, which closes that
 * screen.
 */
package info.selmevia.android.AppNoteMini;

import android.view.View;

class HelpCloseClickListener implements View.OnClickListener {
   final HelpActivity activity;

   HelpCloseClickListener(HelpActivity activity) {
      this.activity=activity;
   }

   public void onClick(View btn) {
      activity.finish();
   }

}
