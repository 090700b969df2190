/*
 * Reuses the base shadow's checkOpNoThrow, so the mode a test sets for an op governs both checks.
 * Only MODE_ERRORED becomes a SecurityException; other modes come back as the return value.
 */
package info.selmevia.android.AppNoteMini;

import android.app.AppOpsManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppOpsManager;

/**
 * Host fix: Robolectric answers checkOp(String, ...) from the modes a test sets, but not Android's
 * hidden checkOp(int, int, String), which the app calls for the overlay op. This answers it the same
 * way.
 */
@Implements(AppOpsManager.class)
public class AppOpsShadow extends ShadowAppOpsManager {

	@Implementation
	protected int checkOp(int op, int uid, String packageName) {
		int mode = checkOpNoThrow(op, uid, packageName);
		if (mode == AppOpsManager.MODE_ERRORED) {
			throw new SecurityException("op " + op + " denied");
		}
		return mode;
	}
}
