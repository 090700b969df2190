/*
 * Handles raw touches on the floating overlay. A down event records the start point, and an up
 * event at the exact same raw point counts as a click and calls onAddButtonClicked. When corner is
 * 5, move events reposition the window and an up event saves the position. Nothing happens until
 * windowParams has been set.
 */
package info.selmevia.android.AppNoteMini;

import android.view.MotionEvent;
import android.view.View;

class MonitorTouchListener implements View.OnTouchListener {
   final NoteMonitorService service;

   MonitorTouchListener(NoteMonitorService service) {
      this.service=service;
   }

   /**
    * Drags the floating button only when corner is 5. Both axes are offset by half the
    * window width to centre it on the finger.
    */
   public boolean onTouch(View v,MotionEvent me) {
      // Overlay permission is checked on each touch event, before the action is known, and only a
      // move needs it.
      boolean canShowOverlay=NoteMonitorService.canDrawOverlays(NoteMonitorService.serviceContext);

      if (NoteMonitorService.windowParams!=null) {
         if (me.getAction()==MotionEvent.ACTION_MOVE) {
            if (NoteMonitorService.corner==5) {
               // Example: a raw touch at (300, 500) with a window width of 100 gives x=250 and
               // y=450.
               NoteMonitorService.windowParams.x=(int)me.getRawX()-NoteMonitorService.windowParams.width/2;
               NoteMonitorService.windowParams.y=(int)me.getRawY()-NoteMonitorService.windowParams.width/2;

               if (canShowOverlay) {
                  NoteMonitorService.windowManager.updateViewLayout(NoteMonitorService.overlayLayout,NoteMonitorService.windowParams);
               }
               NoteMonitorService.moveX=NoteMonitorService.windowParams.x;
               NoteMonitorService.moveY=NoteMonitorService.windowParams.y;
            }
         } else if (me.getAction()==MotionEvent.ACTION_DOWN) {
            NoteMonitorService.downX=(int)me.getRawX();
            NoteMonitorService.downY=(int)me.getRawY();
         } else if (me.getAction()==MotionEvent.ACTION_UP) {
            // a touch released where it started counts as a click
            if ((NoteMonitorService.downX==me.getRawX())&&(NoteMonitorService.downY==me.getRawY())) {
               service.onAddButtonClicked();
            }
            if (NoteMonitorService.corner==5) {
               service.saveMovePosition();
            }
         }
      }
      // The event is never consumed, so other handlers on the view still receive it.
      return false;
   }// end onTouch
}
