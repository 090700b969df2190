package info.selmevia.android.AppNoteMini;

/**
 * Polls every 1.5 s with message 0 until running is set, then sends message 1 once. An interrupt
 * ends the wait with no message.
 */
class PermissionWaitRunnable implements Runnable {
   final PermissionService6 service;

   PermissionWaitRunnable(PermissionService6 service) {
      this.service=service;
   }

   public void run() {
      while (!PermissionService6.running) {
         // Send messages to main thread
         PermissionService6.handler.sendEmptyMessage(0);
         try {
            Thread.sleep(1500);
         } catch (InterruptedException e) {
            e.printStackTrace();
            return;
         }
      }
      // Send messages to main thread
      PermissionService6.handler.sendEmptyMessage(1);
   }// end run()
}
