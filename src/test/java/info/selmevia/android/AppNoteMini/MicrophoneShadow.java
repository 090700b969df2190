/*
 * A MediaRecorder shadow whose two static switches make start or stop throw before the stock
 * shadow's own behaviour runs.
 */
package info.selmevia.android.AppNoteMini;

import android.media.MediaRecorder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

/**
 * A microphone that fails as a device's does: start throws while another app holds it, and stop
 * throws when no audio has come in yet. Tests that want it load it with @Config.
 */
@Implements(MediaRecorder.class)
public class MicrophoneShadow extends ShadowMediaRecorder {
	/**
	 * Both flags are static and are read on every call, so a test sets them before driving the
	 * recorder, and they hold until the test changes them.
	 */
	static boolean busy;
	static boolean silent;

	@Implementation
	protected void start() {
		if (busy) {
			// The throw comes before super.start(), so the shadow's recorder state stays as it was
			// before the call.
			throw new IllegalStateException("start failed");
		}
		super.start();
	}

	@Implementation
	protected void stop() {
		if (silent) {
			throw new RuntimeException("stop failed");
		}
		super.stop();
	}
}
