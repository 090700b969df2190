/*
 * Waits for the overlay permission on Android 6 and later: if NoteMonitorService.canDrawOverlays
 * reports it missing, a background thread runs PermissionWaitRunnable. If the permission is
 * present, or the device is older, the service stops itself right after creation. The instance is
 * published in ApplicationEx.permissionService and serviceContext, and the thread is kept in a
 * static field so the static stopCheck can interrupt it from anywhere.
 */
package info.selmevia.android.AppNoteMini;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

public class PermissionService6 extends Service {
	
	@Override  
	public IBinder onBind(Intent intent) {  
		return null; // we don't need a communication channel with another process
	}
	
	public static Context serviceContext = null;

	@Override  
	public void onCreate() {  
	    super.onCreate();  
	    
	    serviceContext = this;
	    
	    running = false;
	    
	    ApplicationEx.permissionService = this;
	    
	    Log.d("netmon", "Permission Service 6 started");
	    
	    if (AppUtils.isMarshmallowOrLater()) {
	    	if (!NoteMonitorService.canDrawOverlays(serviceContext)) {
				startCheck();
			}
			else {
				stopSelf();
			}
	    }
	    else {
	    	stopSelf();
	    }
	}
	
	private static Thread checkThread;
	
	private void startCheck() {
		// The earlier thread is interrupted before the static field is replaced and its reference
		// lost.
		stopCheck();
		checkThread = new Thread(new PermissionWaitRunnable(this));
		checkThread.start();
	}
	
	public static void stopCheck(){
		try {
			if (checkThread != null) {
				checkThread.interrupt();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	protected static final int RESULT_OK = 0;
	protected static final int RESULT_FAILED = 1;
	
	static boolean running = false;
	
	/**
	 * Bound to the main looper when the class loads, so messages sent to it are handled on the
	 * main thread, whatever thread sends them.
	 */
	public static Handler handler = new ServiceControlHandler(Looper.getMainLooper());
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY asks the system to recreate the service if its process is killed, which
		// runs onCreate and the permission check again.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
		stopCheck();
		
		Log.d("netmon", "stop permissionService6");
	}

}
