/*
 * Handles control messages on the looper given at construction. Message 0 switches from the
 * permission service to the monitor service once overlays can be drawn, and message 1 stops the
 * permission service. These values match the two messages that PermissionWaitRunnable sends.
 */
package info.selmevia.android.AppNoteMini;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class ServiceControlHandler extends Handler {
   ServiceControlHandler(Looper looper) {
      super(looper);
   }

   @Override
   public void handleMessage(Message msg) {
      super.handleMessage(msg);
      switch (msg.what) {
         case 0:
            startMonitorService();
            break;

         case 1:
            stopApplicationService();
            break;

         default:
            break;
      }
   }

   private void stopApplicationService() {
      if (ApplicationEx.permissionService!=null) {
         ApplicationEx.permissionService.stopSelf();
      }
   }

   private void startMonitorService() {
      if (PermissionService6.serviceContext!=null) {
         // Without overlay permission nothing happens and running stays false, so the poller keeps
         // sending 0 every 1.5 s.
         boolean ok=NoteMonitorService.canDrawOverlays(PermissionService6.serviceContext);
         if (ok) {
            // Switch to NoteMonitorService
            NoteMonitorService.cancelPermissionNotification(PermissionService6.serviceContext);
            // Any running monitor service is stopped before a fresh one is started, so the new one
            // starts from scratch.
            NoteMonitorService.stopMonitorService(PermissionService6.serviceContext);
            Intent intent=new Intent();
            intent.setClass(PermissionService6.serviceContext,NoteMonitorService.class);
            PermissionService6.serviceContext.startService(intent);

            // Setting running ends PermissionWaitRunnable's loop, which then sends message 1 once
            // to stop the permission service.
            PermissionService6.running=true;
         }
      }
   }
}
