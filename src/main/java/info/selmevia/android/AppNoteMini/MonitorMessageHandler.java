/*
 * Turns each foreground-app sample into changes to the floating button. It records the current
 * package, skips hidden packages, shows a note count or "+", chooses whether the overlay shows,
 * and clears a loading state that has gone on too long. All the state it reads and writes is
 * static on NoteMonitorService and shared with the sampling thread and the touch listener; the
 * only state of its own is a tick counter. On every fifth counted tick, and only when usage stats
 * are allowed, it also rechecks overlay permission and swaps notifications to match.
 */
package info.selmevia.android.AppNoteMini;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;

/**
 * Runs on the UI thread and applies each monitor tick to the floating button and overlay.
 * MESSAGE_UPDATE carries the foreground NoteItem and MESSAGE_READ_NOTES only re-applies indicator
 * visibility.
 */
class MonitorMessageHandler extends Handler {
   /**
    * Counts only ticks for packages that are not hidden, and wraps to 0 once it passes 10,000,000.
    * Trace: 10000000 becomes 10000001, which is reset to 0, and periodicCheck then receives 0,
    * which is divisible by 5, so a permission check runs on that tick.
    */
   private int tickCount=0;

   @Override
   public void handleMessage(Message msg) {
      super.handleMessage(msg);

      switch (msg.what) {

         case NoteMonitorService.MESSAGE_UPDATE:
            try {
               // A message with no NoteItem changes nothing, not even indicator visibility.
               if (msg.obj!=null) {
                  NoteItem item=(NoteItem)msg.obj;
                  // The package is recorded before the hidden check, so a hidden app still becomes
                  // the current package.
                  NoteMonitorService.currentPackageName=item.getPackageName();

                  // A hidden package ends loading, resets retryCount and hides the overlay, then
                  // leaves the switch without updating the count or button.
                  boolean toBeHidden=NoteMonitorService.isHidden(NoteMonitorService.currentPackageName);
                  if (toBeHidden) {
                     NoteMonitorService.resetButton();
                     NoteMonitorService.retryCount=0;
                     NoteMonitorService.isLoading=false;
                     NoteMonitorService.hideOverlay();
                     break;
                  }

                  tickCount++;
                  if (tickCount>10000000) {
                     tickCount=0;
                  }

                  if (NoteMonitorService.usageStatsAllowed) {
                     periodicCheck(NoteMonitorService.serviceContext,tickCount);
                  }
                  int noteCount=0;
                  // contains is a substring match, and APP_PACKAGE is itself a prefix of
                  // PRO_PACKAGE, so either build reads the count from getNoteCount instead of
                  // counting by package.
                  if (NoteMonitorService.currentPackageName.contains(Constants.APP_PACKAGE) ||
                     NoteMonitorService.currentPackageName.contains(Constants.PRO_PACKAGE)) {
                     noteCount=NoteMonitorService.getNoteCount();
                  } else {
                     noteCount=NoteMonitorService.countNotes(NoteMonitorService.currentPackageName);
                  }
                  // Text size shrinks as digits are added: a count of 7 shows at 18sp, 42 at 15sp,
                  // and 100 or more at 11sp. A count of 0 or less shows "+" at 22sp.
                  if (noteCount>0) {
                     // Update button count
                     if (noteCount<=9) {
                        NoteMonitorService.addButton.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
                     } else if (noteCount<=99) {
                        NoteMonitorService.addButton.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
                     } else if (noteCount<=999) {
                        NoteMonitorService.addButton.setTextSize(TypedValue.COMPLEX_UNIT_SP,11);
                     } else {
                        NoteMonitorService.addButton.setTextSize(TypedValue.COMPLEX_UNIT_SP,11);
                     }
                     NoteMonitorService.addButton.setText(noteCount+"");
                  } else {
                     NoteMonitorService.addButton.setTextSize(TypedValue.COMPLEX_UNIT_SP,22);
                     NoteMonitorService.addButton.setText("+");
                  }

                  String currentCls=item.getActivityName();
                  String currentPkg=item.getPackageName();
                  // On API 21 and later, the choice depends on the foreground flags and an exact
                  // package match; because equals is used, the Pro package keeps the overlay
                  // shown. Older versions match the activity class name as a substring instead.
                  if (Build.VERSION.SDK_INT>=21) {
                     if (NoteIndicatorActivity.isForeground||HelpActivity.isForeground) {
                        NoteMonitorService.showOverlay();
                     } else if (currentPkg.equals(Constants.APP_PACKAGE)) {
                        NoteMonitorService.hideOverlay();
                     } else {
                        NoteMonitorService.showOverlay();
                     }
                  } else if ((currentCls.indexOf("info.selmevia.android.AppNoteMini.NoteEditActivity")==-1)&&
                     (currentCls.indexOf("info.selmevia.android.AppNoteMini.NoteListActivity")==-1)) {
                     NoteMonitorService.showOverlay();
                  } else {
                     NoteMonitorService.hideOverlay();
                  }

                  // Runs after the count is set, so while loading the text is always blank.
                  // retryCount reaches 11 on the eleventh loading tick, which passes the limit of
                  // 10, so the button is reset and loading ends.
                  if (NoteMonitorService.isLoading) {
                     // Clear button count
                     NoteMonitorService.addButton.setText("");
                     NoteMonitorService.retryCount++;
                     if (NoteMonitorService.retryCount>10) {
                        NoteMonitorService.resetButton();
                        NoteMonitorService.retryCount=0;
                        NoteMonitorService.isLoading=false;
                     }
                  }

                  // Runs last in the tick, so showIndicator sets overlayLayout's final
                  // visibility.
                  updateIndicatorVisibility();
               }
            } catch (Exception e) {
               // Any failure during a tick is printed and swallowed, so the handler keeps taking
               // later messages.
               e.printStackTrace();
            }

            break;

         case NoteMonitorService.MESSAGE_READ_NOTES:
            // hide/show indicator
            updateIndicatorVisibility();
            break;

         default:
            break;
      }
   }

   /**
    * overlayLayout is VISIBLE only while showIndicator is true, and GONE otherwise.
    */
   private void updateIndicatorVisibility() {
      NoteMonitorService.overlayLayout.setVisibility(NoteMonitorService.showIndicator ? View.VISIBLE:View.GONE);
   }

   /**
    * Does nothing once overlayPermissionGranted is true. While it stays false, the canDrawOverlays
    * test repeats on every fifth tick, because this method never sets the flag.
    */
   private void periodicCheck(Context context,long tickCount) {
      // check overlay permission on every fifth tick
      if ((tickCount%5)==0) {
         if (!NoteMonitorService.overlayPermissionGranted) {
            boolean canShowOverlay=NoteMonitorService.canDrawOverlays(context);
            // When overlay drawing is not allowed, the regular notification is cancelled first,
            // then the permission notification is shown and the permission service started.
            if (!canShowOverlay) {
               // dismiss the notification
               NoteMonitorService.cancelNotification(context);
               NoteMonitorService.showPermissionNotification(context,false);
               NoteMonitorService.startPermissionService(context);
            } else {
               NoteMonitorService.cancelPermissionNotification(context);
            }
         }
      }
   }

}
