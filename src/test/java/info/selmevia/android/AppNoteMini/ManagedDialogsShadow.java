/*
 * A Robolectric shadow for Activity that sends showDialog(int, Bundle) on to the framework's own
 * code, so that managed dialogs go through their real create and prepare steps in tests.
 */
package info.selmevia.android.AppNoteMini;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.os.Bundle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Host fix: Robolectric's own showDialog calls onCreateDialog(int) and prepares a dialog once,
 * where Android calls onCreateDialog(int, Bundle) and onPrepareDialog(int, Dialog, Bundle) on every
 * show. This runs Android's own Activity.showDialog.
 */
@Implements(Activity.class)
public class ManagedDialogsShadow extends ShadowActivity {
	@RealObject
	private Activity activity;

	@Implementation
	@Override
	protected boolean showDialog(int id, Bundle args) {
		// The reflector proxy with @Direct calls the real Activity method and skips this shadow; a
		// plain call would come back into this @Implementation and recurse.
		return reflector(ActivityDialogs.class, activity).showDialog(id, args);
	}

	@ForType(Activity.class)
	interface ActivityDialogs {
		@Direct
		boolean showDialog(int id, Bundle args);
	}
}
