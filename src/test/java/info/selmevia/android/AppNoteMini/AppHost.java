/*
 * Static helpers that the Robolectric tests import to act as both user and system. They fake
 * installed packages and usage events, build activities and services from the intents the app
 * starts, press dialog buttons and drain the main looper. The app keeps its state in statics that
 * outlive a single test in the shared process, so reset must run before each launch. Tests are
 * expected to stop the monitor thread when they finish.
 */
package info.selmevia.android.AppNoteMini;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowUsageStatsManager;

/**
 * The app's host under Robolectric: a launcher tap runs StartActivity, then the service it starts,
 * then the note list that service opens. Run alone (the README's start command), it prints the
 * list.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

	/**
	 * Resets first so statics left by another test do not leak in, and stops the monitor thread
	 * afterwards so it does not keep running into later tests.
	 */
	@Test
	public void run() {
		reset();
		System.out.println(describe(launch()));
		NoteMonitorService.stopMonitorThread();
	}

	/** A launcher tap on a freshly installed app; returns the note list that comes up. */
	static NoteListActivity launch() {
		return launch(System.currentTimeMillis());
	}

	/**
	 * The install time goes into the shadow package info before anything starts, so app code
	 * reading firstInstallTime sees this value; tests can pass an older time.
	 */
	static NoteListActivity launch(long installTime) {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).firstInstallTime = installTime;
		// the launcher tap brings this app to the front
		bringToFront(app.getPackageName());
		Robolectric.buildActivity(StartActivity.class).setup();
		// The order matters: StartActivity must have run to queue the service intent, and the
		// service must start before the note list intent exists; otherwise these queues yield
		// null.
		startService(shadowOf(app).getNextStartedService());
		return Robolectric.buildActivity(NoteListActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
	}

	/** The system's part in startService: create the service once, then start it. */
	static NoteMonitorService startService(Intent intent) {
		// create then startCommand with flags 0 and start id 1, as for a first start; the
		// controller is kept static so tests can drive later lifecycle calls.
		serviceController = Robolectric.buildService(NoteMonitorService.class, intent).create().startCommand(0, 1);
		return serviceController.get();
	}

	static ServiceController<NoteMonitorService> serviceController;

	/** Waits, as a user would, for the monitor's ticks to bring the condition about. */
	static void await(java.util.function.BooleanSupplier condition) throws InterruptedException {
		// Up to 100 tries of 100 ms each, about 10 s, draining the main looper after every sleep
		// so posted work can change the condition; it is checked once more after the loop.
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
			Thread.sleep(100);
			idle();
		}
		if (!condition.getAsBoolean()) {
			throw new AssertionError("not within 10 s");
		}
	}

	/** Runs an exit path with System.exit turned into a SecurityException. */
	@SuppressWarnings("removal")
	static void withoutExit(Runnable exitPath) {
		// Saved so the finally block can put it back even when the exit path throws something
		// else.
		SecurityManager old = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(java.security.Permission permission) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			exitPath.run();
			// Reached only if the exit path returns normally; AssertionError is not a
			// SecurityException, so it escapes the catch below.
			throw new AssertionError("no System.exit");
		} catch (SecurityException expected) {
		} finally {
			System.setSecurityManager(old);
		}
	}

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(app());
	}

	static NoteMonitorService service() {
		return ((ApplicationEx) app()).getMonitorService();
	}

	/** An app on the device, with a launcher activity. */
	static void install(String packageName, String label) {
		// A package with a plain label plus an activity named packageName + ".Main" carrying a
		// MAIN/LAUNCHER filter, so launcher queries list it.
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		info.applicationInfo.nonLocalizedLabel = label;
		shadowOf(app().getPackageManager()).installPackage(info);
		ComponentName main = new ComponentName(packageName, packageName + ".Main");
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app().getPackageManager()).addActivityIfNotPresent(main);
		shadowOf(app().getPackageManager()).addIntentFilterForActivity(main, filter);
	}

	/** The user brings an app to the front, as the usage events tell it. */
	static void bringToFront(String packageName) {
		UsageStatsManager usage = (UsageStatsManager) app().getSystemService(Context.USAGE_STATS_SERVICE);
		// The event is stamped 100 ms before now rather than at now.
		shadowOf(usage).addEvent(ShadowUsageStatsManager.EventBuilder.buildEvent().setPackage(packageName)
				.setTimeStamp(System.currentTimeMillis() - 100).setEventType(UsageEvents.Event.MOVE_TO_FOREGROUND).build());
	}

	/** A tap on the floating button; returns the note list it opens. */
	static NoteListActivity tapButton() {
		// Needs a running service from launch; the click is delivered straight to the service, and
		// the note list is built from the intent it started.
		service().onAddButtonClicked();
		return Robolectric.buildActivity(NoteListActivity.class, shadowOf(app()).getNextStartedActivity()).setup().get();
	}

	/** Starts the activity that the last startActivity asked for. */
	static <T extends android.app.Activity> T next(Class<T> type) {
		Intent intent = shadowOf(app()).getNextStartedActivity();
		// Throws AssertionError for a different component; if nothing was started, the intent is
		// null and getComponent throws NullPointerException.
		if (!type.getName().equals(intent.getComponent().getClassName())) {
			throw new AssertionError("started " + intent);
		}
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** A context-menu pick on a row of the list. */
	static MenuItem contextItem(int id, final int position) {
		// Overrides getMenuInfo so the handler can read the row; position is passed as both
		// position and id, and the target view is null.
		return new RoboMenuItem(id) {
			@Override
			public ContextMenu.ContextMenuInfo getMenuInfo() {
				return new AdapterView.AdapterContextMenuInfo(null, position, position);
			}
		};
	}

	static AlertDialog dialog() {
		// Idles first so a dialog shown by posted work already exists; the result is null if no
		// dialog was shown.
		idle();
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	static String message(AlertDialog dialog) {
		return shadowOf(dialog).getMessage().toString();
	}

	/** Presses a button of the newest dialog. */
	static void press(int which) {
		dialog().getButton(which).performClick();
		// Drains work posted by the click, so the dialog's effects are visible when this returns.
		idle();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Rec, let the timer reach two seconds, the microphone writes the file, Stop. */
	static NoteItem record(NoteListActivity list) throws Exception {
		list.findViewById(R.id.btnRecord).performClick();
		press(AlertDialog.BUTTON_POSITIVE);
		// Waits up to 60 × 100 ms for recordSeconds to reach 3, then requires the dialog message
		// to read 00:02.
		for (int i = 0; i < 60 && NoteListActivity.recordSeconds < 3; i++) {
			Thread.sleep(100);
			idle();
		}
		if (!"Recording - 00:02".equals(message(dialog()))) {
			throw new AssertionError(message(dialog()));
		}
		// Nothing records audio under the test host, so three bytes are written to the recorder's
		// file path in its place before Stop.
		try (FileOutputStream microphone = new FileOutputStream(list.recorder.getFilePath())) {
			microphone.write(new byte[] { 1, 2, 3 });
		}
		press(AlertDialog.BUTTON_NEUTRAL);
		java.util.List<NoteItem> notes = ((ApplicationEx) app()).getNoteList();
		// The new recording is taken to be the last note in the application's list.
		return notes.get(notes.size() - 1);
	}

	/** What the note list shows: its title, both tabs, and each row. */
	static String describe(NoteListActivity list) {
		// The title goes on the first line and both tab labels on the second; each adapter row
		// then adds one line.
		StringBuilder out = new StringBuilder(list.getTitle() + "\n");
		out.append("[" + text(list, R.id.btnAll) + "] [" + text(list, R.id.btnCurrentApp) + "]\n");
		ListAdapter adapter = list.listView.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			// A null convertView makes the adapter build a fresh row each time; the date is padded
			// to 5 characters, and " | voice" is appended only when ivVoice is visible.
			View row = adapter.getView(i, null, list.listView);
			out.append(String.format("%-5s | %s | %s | %s%s%n", text(row, R.id.modifyDate), text(row, R.id.label),
					text(row, R.id.contentlabel), ((NoteItem) adapter.getItem(i)).getPackageName(),
					row.findViewById(R.id.ivVoice).getVisibility() == View.VISIBLE ? " | voice" : ""));
		}
		return out.toString();
	}

	static String text(Object parent, int id) {
		// parent must be a View or an Activity, and the view must be a TextView; anything else
		// throws ClassCastException.
		View view = parent instanceof View ? ((View) parent).findViewById(id) : ((android.app.Activity) parent).findViewById(id);
		return ((TextView) view).getText().toString();
	}

	/**
	 * One process per app run on a device; here tests share one, so the statics the app keeps
	 * across runs start over.
	 */
	static void reset() {
		NoteMonitorService.stopMonitorThread();
		// a monitor thread that an earlier test stopped may still be ending, or restarting itself
		for (Thread thread = leftMonitorThread(); thread != null; thread = leftMonitorThread()) {
			// Set again on every pass, before the interrupt, so a thread that restarted itself
			// sees the stop request when it wakes.
			NoteMonitorService.stopRequested = true;
			thread.interrupt();
			try {
				// Waits at most 2 s per pass; a thread still alive afterwards is found again by
				// the loop.
				thread.join(2000);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		try {
			// Private static fields are cleared by reflection so the next service creation
			// rebuilds them; a name that does not match a field causes NoSuchFieldException,
			// reported as AssertionError.
			for (String name : new String[] { "packageManager", "notificationManager", "powerManager", "windowManager",
					"windowParams", "overlayLayout", "addButton", "monitorThread", "foregroundNotification" }) {
				set(NoteMonitorService.class, name, null);
			}
			set(NoteListAdapter.class, "packageManager", null);
			set(NoteMonitorService.class, "lastForegroundPackage", "");
			set(NoteMonitorService.class, "ownPackageName", "");
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
		// Public statics are assigned directly; for example, corner goes back to 1 after
		// ModeFiveCheckedListener has set it to 5.
		NoteListAdapter.iconCache.clear();
		NoteMonitorService.isExiting = false;
		NoteMonitorService.isMonitoring = true;
		NoteMonitorService.stopRequested = false;
		NoteMonitorService.showIndicator = true;
		NoteMonitorService.corner = 1;
		NoteMonitorService.margin = 5;
		NoteMonitorService.hideList = "";
		NoteMonitorService.moveX = NoteMonitorService.moveY = 0;
		NoteMonitorService.recQualityIndex = 0;
		NoteMonitorService.askRate = true;
		NoteMonitorService.isLoading = false;
		NoteMonitorService.retryCount = 0;
		NoteIndicatorActivity.appContext = null;
		ApplicationEx.permissionService = null;
		PermissionService6.serviceContext = null;
		PermissionService6.running = false;
	}

	/**
	 * Finds any live MonitorThread by type among all threads in the process; it returns null when
	 * none is alive.
	 */
	private static Thread leftMonitorThread() {
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread instanceof MonitorThread && thread.isAlive()) {
				return thread;
			}
		}
		return null;
	}

	private static void set(Class<?> type, String name, Object value) throws ReflectiveOperationException {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		// The null target works only for static fields, and setAccessible lets private ones be
		// written.
		field.set(null, value);
	}
}
