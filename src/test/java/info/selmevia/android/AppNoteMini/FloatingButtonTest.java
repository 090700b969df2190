/*
 * Robolectric tests for the floating add button that NoteMonitorService lays over other apps, and
 * for the service's life cycle around screen, boot and exit events. Most tests call launch(), then
 * stop the monitor thread and feed front-app ticks through tick(), so the button's label and
 * visibility change only when a test asks. The helpers read the service's static fields directly:
 * addButton, windowParams, isLoading, isMonitoring, monitorThread, hideList and corner. The
 * broadcast tests send an Intent and then call idle(), so the receiver has run before the
 * assertions.
 */
package info.selmevia.android.AppNoteMini;

import static info.selmevia.android.AppNoteMini.AppHost.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class FloatingButtonTest {

	@Before
	public void setUp() {
		reset();
	}

	@After
	public void tearDown() {
		// launch() leaves the monitor thread running (StartTest checks that it is alive), so every
		// test stops it afterwards, whichever path the test took.
		NoteMonitorService.stopMonitorThread();
	}

	private static String button() {
		// The label is a note count for the front app, or "+" when that app has no notes, as the
		// first test shows.
		return NoteMonitorService.addButton.getText().toString();
	}

	private static boolean shown() {
		// Only VISIBLE counts as shown, so GONE and INVISIBLE both read as hidden here.
		return NoteMonitorService.addButton.getVisibility() == View.VISIBLE;
	}

	/** One monitor tick for the given front app, as MonitorThread posts it. */
	private static void tick(String packageName) {
		NoteItem front = new NoteItem();
		front.setPackageName(packageName);
		front.setActivityName(packageName);
		// The message has what 2 and carries the NoteItem as obj; idle() then drains the main
		// looper, so the handler has updated the button before the caller asserts anything.
		NoteMonitorService.handler.sendMessage(Message.obtain(NoteMonitorService.handler, 2, front));
		idle();
	}

	private static NotificationManager notifications() {
		return (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Test
	public void theMonitorShowsTheFrontAppsNoteCount() throws Exception {
		launch();
		install("com.google.android.gm", "Gmail");
		bringToFront("com.google.android.gm");
		// The monitor thread is still live here and posts on its own timing, so the test polls
		// with await() instead of checking once; the gm package holds one of the first-run notes.
		await(() -> "1".equals(button()) && shown());

		install("com.example.empty", "Empty");
		bringToFront("com.example.empty");
		await(() -> "+".equals(button()) && shown());
	}

	@Test
	public void theButtonHidesOnHiddenAppsAndInsideThisAppButForSettingsAndHelp() {
		launch();
		// With the thread stopped, only tick() drives the handler, so each assertion sees exactly
		// one update.
		NoteMonitorService.stopMonitorThread();
		idle();
		tick("com.google.android.gm");
		assertTrue(shown());
		assertEquals("1", button());

		// Inside this app the button hides, yet its label reads "3", which is the All count of the
		// three first-run notes.
		tick(app().getPackageName());
		assertFalse(shown());
		assertEquals("3", button());
		// Once HelpActivity is up, a tick for this app's own package shows the button again.
		Robolectric.buildActivity(HelpActivity.class).setup();
		tick(app().getPackageName());
		assertTrue(shown());

		// hideList holds package names, each followed by a semicolon; a listed front app hides the
		// button.
		NoteMonitorService.hideList = "com.google.android.gm;";
		tick("com.google.android.gm");
		assertFalse(shown());
	}

	@Test
	public void aTapOpensTheFrontAppsNotesWhileTheButtonLoads() {
		launch();
		NoteMonitorService.stopMonitorThread();
		install("com.google.android.gm", "Gmail");
		bringToFront("com.google.android.gm");
		// Earlier launches leave started activities queued, so clearing them lets next() return
		// the list that this click opens.
		shadowOf(app()).clearNextStartedActivities();

		NoteMonitorService.addButton.performClick();
		// A click sets isLoading and disables the button until the list comes up; next() brings
		// that list up, which clears isLoading.
		assertTrue(NoteMonitorService.isLoading);
		assertFalse(NoteMonitorService.addButton.isEnabled());
		NoteListActivity gmail = next(NoteListActivity.class);
		assertEquals("[All (3)] [Gmail (1)]", describe(gmail).split("\n")[1]);
		assertFalse(NoteMonitorService.isLoading);

		// no list comes up: the button gives up loading after ten ticks
		service().onAddButtonClicked();
		// Worked count: ticks 1 to 10 leave isLoading true, and the 11th tick clears it and
		// enables the button again.
		for (int i = 0; i < 10; i++) {
			tick("com.google.android.gm");
		}
		assertTrue(NoteMonitorService.isLoading);
		tick("com.google.android.gm");
		assertFalse(NoteMonitorService.isLoading);
		assertTrue(NoteMonitorService.addButton.isEnabled());
	}

	private static void drag(float fromX, float fromY, float toX, float toY) {
		// All three events share down time t; the move comes at t+50 and the up at t+90, both at
		// the target point.
		long t = SystemClock.uptimeMillis();
		View button = NoteMonitorService.addButton;
		button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
		button.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, toX, toY, 0));
		button.dispatchTouchEvent(MotionEvent.obtain(t, t + 90, MotionEvent.ACTION_UP, toX, toY, 0));
	}

	@Test
	public void inMovableModeTheButtonFollowsTheFingerAndKeepsItsPlace() {
		launch();
		NoteMonitorService.stopMonitorThread();
		drag(10, 10, 300, 400);
		// After reset the corner is not 5, so dragging leaves the window where it was, at x 0.
		assertEquals(0, NoteMonitorService.windowParams.x);

		NoteMonitorService.corner = 5;
		drag(10, 10, 300, 400);
		// In corner 5 the window centres on the finger. With a width of 100, half is 50, so x
		// becomes 250 and y 350, and the same values are saved as movexint and moveyint.
		int half = NoteMonitorService.windowParams.width / 2;
		assertEquals(300 - half, NoteMonitorService.windowParams.x);
		assertEquals(400 - half, NoteMonitorService.windowParams.y);
		assertEquals(300 - half, prefs().getInt("movexint", 0));
		assertEquals(400 - half, prefs().getInt("moveyint", 0));

		NoteMonitorService.corner = 1;
		// A fixed corner puts x back to 0, and returning to corner 5 restores the saved drag
		// position.
		NoteMonitorService.updateWindowPosition();
		assertEquals(0, NoteMonitorService.windowParams.x);
		NoteMonitorService.corner = 5;
		NoteMonitorService.updateWindowPosition();
		assertEquals(300 - half, NoteMonitorService.windowParams.x);
	}

	@Test
	public void screenOffStopsTheMonitorAndScreenOnStartsItUnlessExited() {
		launch();
		app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		idle();
		assertFalse(NoteMonitorService.isMonitoring);
		// Screen off both clears isMonitoring and drops the thread reference, rather than only
		// pausing it.
		assertNull(NoteMonitorService.monitorThread);

		app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		idle();
		assertTrue(NoteMonitorService.isMonitoring);
		assertTrue(NoteMonitorService.monitorThread.isAlive());

		app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		idle();
		// The exit flag is set while the screen is off, so the next screen-on leaves monitoring
		// off.
		prefs().edit().putBoolean("exit", true).commit();
		app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		idle();
		assertFalse(NoteMonitorService.isMonitoring);
	}

	@Test
	public void bootStartsTheServiceWhenTheIndicatorIsOn() {
		app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		idle();
		Intent started = shadowOf(app()).getNextStartedService();
		// The boot receiver marks its start with startbyboot; starting the service from that
		// intent shows "+" and opens no list.
		assertTrue(started.getBooleanExtra("startbyboot", false));
		startService(started);
		assertEquals("+", button());
		assertTrue(NoteMonitorService.monitorThread.isAlive());
		assertNull("no list on boot", shadowOf(app()).getNextStartedActivity());
	}

	@Test
	public void bootWithoutOverlayPermissionPostsThePermissionNotification() throws Exception {
		AppOpsManager appOps = (AppOpsManager) app().getSystemService(Context.APP_OPS_SERVICE);
		// With app-op 24 errored for this app, boot starts no service and posts the draw-over-apps
		// notification instead.
		shadowOf(appOps).setMode(24, android.os.Process.myUid(), app().getPackageName(), AppOpsManager.MODE_ERRORED);
		app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		idle();
		assertNull(shadowOf(app()).getNextStartedService());
		assertEquals(app().getString(R.string.please_grant_permission_draw_over_apps),
				shadowOf(notifications().getActiveNotifications()[0].getNotification()).getContentText());
		assertNotNull(notifications().getActiveNotifications()[0].getNotification().vibrate);

		// another boot within half an hour posts it again without vibrating
		Thread.sleep(1100);
		app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		idle();
		assertNull(notifications().getActiveNotifications()[0].getNotification().vibrate);
	}

	@Test
	public void bootWithTheIndicatorOffDoesNothing() {
		// With indicator false, boot neither starts the service nor posts anything.
		prefs().edit().putBoolean("indicator", false).commit();
		app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		idle();
		assertNull(shadowOf(app()).getNextStartedService());
		assertEquals(0, notifications().getActiveNotifications().length);
	}

	@Test
	public void aStoppedServiceTakesItsButtonAndScreenReceiverAlong() {
		launch();
		assertTrue(NoteMonitorService.overlayLayout.isAttachedToWindow());
		// Destroying the service must detach the overlay and unregister ScreenReceiver, which the
		// loop below checks receiver by receiver.
		serviceController.destroy();
		assertFalse(NoteMonitorService.overlayLayout.isAttachedToWindow());
		for (ShadowApplication.Wrapper registered : shadowOf(app()).getRegisteredReceivers()) {
			assertFalse(registered.broadcastReceiver instanceof ScreenReceiver);
		}
	}

	@Test
	public void exitFromTheListMenuEndsEverything() {
		NoteListActivity list = launch();
		// withoutExit wraps the click, because the exit path ends in a process kill that the test
		// then checks through ShadowProcess.
		withoutExit(() -> shadowOf(list).clickMenuItem(R.id.miExit));

		assertTrue(prefs().getBoolean("exit", false));
		assertFalse(NoteMonitorService.isMonitoring);
		assertNull(NoteMonitorService.monitorThread);
		assertEquals(NoteMonitorService.class.getName(), shadowOf(app()).getNextStoppedService().getComponent().getClassName());
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
		// The service's notification lasts until the service is destroyed, so the notification
		// check comes only after destroy().
		serviceController.destroy();
		assertEquals(0, notifications().getActiveNotifications().length);
	}
}
