/*
 * Robolectric tests for the prompts and permission flows around the note list: the draw-over-apps
 * wait in PermissionService6, usage access, the rate and upgrade dialogs, the demo link and the
 * warning about blocked notifications. App-op modes are set through the AppOpsManager shadow
 * before launch(), and each test then reads the next started activity or service, a toast, or the
 * dialog shown, through the AppHost helpers.
 */
package info.selmevia.android.AppNoteMini;

import static info.selmevia.android.AppNoteMini.AppHost.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityRecord;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PromptsTest {

	@Before
	public void setUp() {
		reset();
	}

	@After
	public void tearDown() {
		// One test leaves PermissionService6.running false, and the grant test awaits it true, so
		// tearDown puts it back for the next test.
		PermissionService6.running = true;
		NoteMonitorService.stopMonitorThread();
	}

	private static AppOpsManager appOps() {
		return (AppOpsManager) app().getSystemService(Context.APP_OPS_SERVICE);
	}

	private static void overlay(int mode) {
		// Sets app-op 24 for this app's uid and package; in these tests MODE_ERRORED goes with the
		// draw-over-apps notification and MODE_ALLOWED lets the monitor start.
		shadowOf(appOps()).setMode(24, android.os.Process.myUid(), app().getPackageName(), mode);
	}

	private static Intent nextActivity() {
		return shadowOf(app()).getNextStartedActivity();
	}

	@Test
	public void withoutOverlayPermissionTheAppWaitsForTheGrantThenStartsTheMonitor() throws Exception {
		overlay(AppOpsManager.MODE_ERRORED);
		NoteListActivity list = launch();
		// Without the permission the list finishes at once, after queueing the overlay settings
		// screen and starting PermissionService6.
		assertTrue(list.isFinishing());
		NotificationManager notifications = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(app().getString(R.string.please_grant_permission_draw_over_apps),
				shadowOf(notifications.getActiveNotifications()[0].getNotification()).getContentText());
		Intent settings = nextActivity();
		assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());
		assertEquals(PermissionService6.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());

		// The waiting service is created first, and the grant is given only afterwards, so its
		// checks see the mode change.
		ServiceController<PermissionService6> waiting = Robolectric.buildService(PermissionService6.class).create();
		overlay(AppOpsManager.MODE_ALLOWED);
		// The wait runs on its own timing, so the test polls until the service has stopped itself.
		await(() -> PermissionService6.running && shadowOf(waiting.get()).isStoppedBySelf());
		Intent monitor = shadowOf(app()).getNextStartedService();
		assertEquals(NoteMonitorService.class.getName(), monitor.getComponent().getClassName());
		// Every notification left reads note_list, so the permission notification is gone once the
		// monitor starts.
		for (android.service.notification.StatusBarNotification shown : notifications.getActiveNotifications()) {
			assertEquals(app().getString(R.string.note_list), shadowOf(shown.getNotification()).getContentText());
		}
	}

	@Test
	public void theWaitForTheGrantEndsWithItsService() throws Exception {
		overlay(AppOpsManager.MODE_ERRORED);
		// The service is created and destroyed at once; the sleeps below give its wait time to run
		// checks before and after the grant.
		Robolectric.buildService(PermissionService6.class).create().destroy();
		// the wait's first check, still without the permission
		Thread.sleep(500);
		idle();
		overlay(AppOpsManager.MODE_ALLOWED);
		Thread.sleep(2000);
		idle();
		assertFalse(PermissionService6.running);
		// Even after the grant nothing starts, because destroying the service ended the wait.
		assertNull(shadowOf(app()).peekNextStartedService());
	}

	@Test
	public void grantAndTheMenuItemOpenTheOverlaySettings() {
		NoteListActivity list = launch();
		shadowOf(app()).clearNextStartedActivities();
		shadowOf(list).clickMenuItem(R.id.miDebugOverlayPermission);
		assertEquals(Uri.parse("package:" + app().getPackageName()), nextActivity().getData());

		// The receiver is called directly with an explicit intent; it opens the same overlay
		// settings screen as the menu item, scoped by a package: URI.
		new PermissionReceiver().onReceive(app(), new Intent(app(), PermissionReceiver.class));
		Intent settings = nextActivity();
		assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());
		assertEquals(Uri.parse("package:" + app().getPackageName()), settings.getData());
	}

	@Test
	public void theMonitorsPeriodicCheckAsksForTheOverlayPermissionWhenItGoes() throws Exception {
		launch();
		overlay(AppOpsManager.MODE_ERRORED);
		// The monitor's check is periodic, so the test polls until a started service appears.
		await(() -> shadowOf(app()).peekNextStartedService() != null);
		assertEquals(PermissionService6.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void withoutUsageAccessItsSettingsOpenWithAToast() {
		// Usage access is refused through OPSTR_GET_USAGE_STATS for this app's uid, before launch
		// reads it.
		shadowOf(appOps()).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, app().getApplicationInfo().uid, app().getPackageName(),
				AppOpsManager.MODE_IGNORED);
		launch();
		assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, nextActivity().getAction());
		assertEquals(app().getString(R.string.enable_usage_statistics), ShadowToast.getTextOfLatestToast());
		assertFalse(NoteMonitorService.usageStatsAllowed);
	}

	/**
	 * DAY is 86,400,000 ms, so 14 * DAY is 1,209,600,000 ms.
	 */
	private static final long DAY = 24L * 3600 * 1000;

	@Test
	public void twoWeeksAfterInstallTheRatePromptYesOpensTheStorePage() {
		// A time 13 days back is under the threshold, so no dialog appears.
		launch(System.currentTimeMillis() - 13 * DAY);
		assertNull(dialog());

		reset();
		// 14 days and a minute back is past it, so the rate question shows.
		launch(System.currentTimeMillis() - 14 * DAY - 60000);
		assertEquals(app().getString(R.string.do_you_rate), message(dialog()));
		shadowOf(app()).clearNextStartedActivities();
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals(Uri.parse("market://details?id=" + app().getPackageName()), nextActivity().getData());
		// Answering yes also turns baskrate off, so the question is not asked again.
		assertFalse(prefs().getBoolean("baskrate", true));
	}

	@Test
	public void neverStopsTheRatePrompt() {
		launch(System.currentTimeMillis() - 15 * DAY);
		// No also turns baskrate off; after reset and a new launch, the dialog is not showing.
		press(AlertDialog.BUTTON_NEGATIVE);
		assertFalse(prefs().getBoolean("baskrate", true));

		reset();
		launch(System.currentTimeMillis() - 15 * DAY);
		assertFalse(dialog().isShowing());
	}

	@Test
	public void anInstalledProOffersToUninstallThisOneAndUpgradeOpensTheProStorePage() {
		// Installing the pro package makes the launch offer to uninstall this free package.
		install("info.selmevia.android.AppNoteMiniPro", "App Note Pro");
		NoteListActivity list = launch();
		assertEquals(app().getString(R.string.uninstall_free_desc), message(dialog()));
		shadowOf(app()).clearNextStartedActivities();
		press(AlertDialog.BUTTON_POSITIVE);
		Intent uninstall = nextActivity();
		assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
		assertEquals(Uri.parse("package:info.selmevia.android.AppNoteMini"), uninstall.getData());

		shadowOf(list).clickMenuItem(R.id.miUpgrade);
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals(Uri.parse("market://details?id=info.selmevia.android.AppNoteMiniPro"), nextActivity().getData());
	}

	@Test
	public void demoVideoOpensItsWebPage() {
		NoteListActivity list = launch();
		shadowOf(app()).clearNextStartedActivities();
		shadowOf(list).clickMenuItem(R.id.miDemo);
		Intent video = nextActivity();
		assertEquals(Intent.ACTION_VIEW, video.getAction());
		assertEquals("http", video.getData().getScheme());
	}

	@Test
	public void onSamsungWithNotificationsBlockedAWarningLeadsToAppInfo() {
		ShadowBuild.setManufacturer("samsung");
		// The manufacturer string and app-op 11 ignored for this app together bring up the
		// warning.
		shadowOf(appOps()).setMode(11, app().getApplicationInfo().uid, app().getPackageName(), AppOpsManager.MODE_IGNORED);
		launch();
		assertEquals(app().getString(R.string.samsung_notification_disabled), message(dialog()));
		shadowOf(app()).clearNextStartedActivities();
		// The neutral button is the one that leads to this app's details screen.
		press(AlertDialog.BUTTON_NEUTRAL);
		Intent appInfo = nextActivity();
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, appInfo.getAction());
		assertEquals("package:" + app().getPackageName(), appInfo.getDataString());
	}

	@Test
	public void accessibilityRecordsAreAppendedCountedAndFetched() {
		AccessibilityEvent event = AccessibilityEvent.obtain();
		AccessibilityRecord record = AccessibilityRecord.obtain();
		assertEquals(0, android.support.v4.view.a.a.a(event));
		android.support.v4.view.a.a.a(event, new android.support.v4.view.a.t(record));
		assertEquals(1, android.support.v4.view.a.a.a(event));
		assertSame(record, android.support.v4.view.a.a.a(event, 0).a());
		assertTrue(Build.VERSION.SDK_INT >= 14);
	}
}
