/*
 * Ticks the recording timer: it posts message 0 at once, then again after each one-second sleep
 * while the activity's recording flag stays true.
 */
package info.selmevia.android.AppNoteMini;

class RecordingTimerThread extends Thread {

	final RecordStartClickListener parent;

	RecordingTimerThread(RecordStartClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		if (parent.parent.activity.handler != null) {
			parent.parent.activity.handler.sendEmptyMessage(0);
		}

		while (parent.parent.activity.recording) {
			try {
				sleep(1000);
				if (parent.parent.activity.handler != null) {
					parent.parent.activity.handler.sendEmptyMessage(0);
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		super.run();
	}//end method
	
}//end class
