package info.selmevia.android.AppNoteMini;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's host under Robolectric: a launcher tap runs StartActivity, then the service it starts,
 * then the note list that service opens. Run alone (the README's start command), it prints the
 * list.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

	@Test
	public void run() {
		reset();
		System.out.println(describe(launch()));
		NoteMonitorService.stopMonitorThread();
	}

	/** A launcher tap on a freshly installed app; returns the note list that comes up. */
	static NoteListActivity launch() {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).firstInstallTime =
				System.currentTimeMillis();
		Robolectric.buildActivity(StartActivity.class).setup();
		startService(shadowOf(app).getNextStartedService());
		return Robolectric.buildActivity(NoteListActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
	}

	/** The system's part in startService: create the service once, then start it. */
	static NoteMonitorService startService(Intent intent) {
		return Robolectric.buildService(NoteMonitorService.class, intent).create().startCommand(0, 1).get();
	}

	/** What the note list shows: its title, both tabs, and each row. */
	static String describe(NoteListActivity list) {
		StringBuilder out = new StringBuilder(list.getTitle() + "\n");
		out.append("[" + text(list, R.id.btnAll) + "] [" + text(list, R.id.btnCurrentApp) + "]\n");
		ListAdapter adapter = list.listView.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, list.listView);
			out.append(String.format("%-5s | %s | %s | %s%s%n", text(row, R.id.modifyDate), text(row, R.id.label),
					text(row, R.id.contentlabel), ((NoteItem) adapter.getItem(i)).getPackageName(),
					row.findViewById(R.id.ivVoice).getVisibility() == View.VISIBLE ? " | voice" : ""));
		}
		return out.toString();
	}

	static String text(Object parent, int id) {
		View view = parent instanceof View ? ((View) parent).findViewById(id) : ((android.app.Activity) parent).findViewById(id);
		return ((TextView) view).getText().toString();
	}

	/**
	 * One process per app run on a device; here tests share one, so the statics the app keeps
	 * across runs start over.
	 */
	static void reset() {
		NoteMonitorService.stopMonitorThread();
		try {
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
		NoteListAdapter.iconCache.clear();
		NoteMonitorService.isExiting = false;
		NoteMonitorService.isMonitoring = true;
		NoteMonitorService.stopRequested = false;
		NoteMonitorService.showIndicator = true;
		NoteMonitorService.corner = 1;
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

	private static void set(Class<?> type, String name, Object value) throws ReflectiveOperationException {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}
}
