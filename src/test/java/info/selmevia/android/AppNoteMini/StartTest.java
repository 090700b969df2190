/*
 * Robolectric test of the first launch from the launcher: launch() starts the note list and the
 * monitor service, seeds the three first-run notes, posts one notification and opens help.
 */
package info.selmevia.android.AppNoteMini;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void setUp() {
		AppHost.reset();
	}

	@After
	public void tearDown() {
		NoteMonitorService.stopMonitorThread();
	}

	@Test
	public void launcherTapStartsServiceAndShowsFirstRunNotes() {
		Application app = RuntimeEnvironment.getApplication();
		// The exit flag is set before launch, to show that a launcher start clears it.
		AppHost.prefs().edit().putBoolean("exit", true).commit();
		NoteListActivity list = AppHost.launch();

		assertEquals("[All (3)] [App Note Mini (2)]", AppHost.describe(list).split("\n")[1]);
		assertEquals(3, list.listView.getAdapter().getCount());
		assertEquals("Upgrade to Pro", ((NoteItem) list.listView.getAdapter().getItem(0)).getTitle());
		assertNotNull(((ApplicationEx) app).getMonitorService());
		assertNotNull(NoteMonitorService.addButton);
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(notifications).size());
		// This reads the default preferences file, package name plus "_preferences", to see that
		// exit is now false.
		assertFalse(app.getSharedPreferences(app.getPackageName() + "_preferences", 0).getBoolean("exit", true));
		// the first run opens help
		assertEquals(HelpActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertTrue(NoteMonitorService.monitorThread.isAlive());
	}
}
