package info.selmevia.android.AppNoteMini;

import android.content.Context;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;

/**
 * Background loop that samples the foreground app about once a second and posts each sample to
 * handler as MESSAGE_UPDATE.
 */
class MonitorThread extends Thread {
   private final Context context;
   private String	lastInfo="";
   private String	packageName="";
   private String	className="";
   private String	extraInfo="";

   MonitorThread(Context context) {
      super();
      this.context=context;
   }

   public void run() {
      super.run();
      try {
         // Each pass sleeps first, so the first sample arrives about 0.9 to 1 s after start.
         while (NoteMonitorService.isMonitoring&&!NoteMonitorService.isExiting) {
            if (NoteMonitorService.usageStatsAllowed) {
               Thread.sleep(900);
            } else {
               Thread.sleep(1000);
            }

            if (NoteMonitorService.powerManager==null) {
               NoteMonitorService.powerManager=(PowerManager)context.getSystemService(Context.POWER_SERVICE);
            }

            if (NoteMonitorService.powerManager.isScreenOn()) {
               // get foreground activity
               lastInfo=NoteMonitorService.getForegroundApp(context);
               // getForegroundApp must return at least three '#'-separated fields. Fewer fields
               // throw, which the generic handler treats as a crash and restarts the monitor.
               packageName=lastInfo.split("#")[0];
               className=lastInfo.split("#")[1];
               extraInfo=lastInfo.split("#")[2];

               NoteMonitorService.currentNote=new NoteItem();
               NoteMonitorService.currentNote.setPackageName(packageName);
               NoteMonitorService.currentNote.setActivityName(className);
               NoteMonitorService.currentNote.setCategory(extraInfo);

               Message msg=new Message();
               // Each tick posts its own NoteItem, so a later tick cannot change one that the
               // handler has not yet read.
               msg.obj=NoteMonitorService.currentNote;
               msg.what=NoteMonitorService.MESSAGE_UPDATE;
               NoteMonitorService.handler.sendMessage(msg);
            } else {
               Log.d("appnote","LONG SLEEP...");
               // With the screen off, the monitor is switched off instead of sampling.
               NoteMonitorService.toggleMonitoring(false,context);
            }
         }// end while
      } catch (InterruptedException e) {
         Log.d("atm","THREAD STOPPED (INT USER) ---------------------");
         // stopRequested marks a deliberate stop. Any other interruption is treated as
         // unexpected and the monitor is restarted.
         if (NoteMonitorService.stopRequested) {
            NoteMonitorService.stopRequested=false;
         } else {
            e.printStackTrace();
            NoteMonitorService.stopRequested=false;
            NoteMonitorService.restartMonitorThread();
         }
      } catch (Exception e) {
         Log.d("atm","THREAD STOPPED (EX) ---------------------");
         e.printStackTrace();
         NoteMonitorService.stopRequested=false;
         NoteMonitorService.restartMonitorThread();
      }

      Log.d("appnote","------ THREAD STOPPED -----------------------");
      // Settings are saved and monitorThread cleared on every exit path, whether normal,
      // interrupted or failed, unless a newer thread has already taken its place.
      NoteIndicatorActivity.saveSettings();
      if (NoteMonitorService.monitorThread==this) {
         NoteMonitorService.monitorThread=null;
      }
   }
}
