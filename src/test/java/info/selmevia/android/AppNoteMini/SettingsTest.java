/*
 * Robolectric tests for the settings screen (NoteIndicatorActivity) and the screens opened from
 * the list's menus. setUp saves earlier choices to the preferences before launch(), so each test
 * first checks that the screen shows them and then that a change reaches both the preferences and
 * NoteMonitorService's static state, such as windowParams, recQualityIndex, hideList and
 * overlayLayout.
 */
package info.selmevia.android.AppNoteMini;

import static info.selmevia.android.AppNoteMini.AppHost.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	private NoteListActivity list;

	@Before
	public void setUp() {
		reset();
		// chosen in an earlier session: bottom left, AAC, no button on Maps
		prefs().edit().putInt("corner", 3).putInt("recqualityindex", 1).putString("hidelist", "com.example.maps;").commit();
		list = launch();
		// Clearing the launch's started activities lets each test read only the intents that its
		// own clicks start.
		shadowOf(app()).clearNextStartedActivities();
	}

	@After
	public void tearDown() {
		NoteMonitorService.stopMonitorThread();
	}

	private NoteIndicatorActivity openSettings() {
		// btnSetting starts NoteIndicatorActivity, and next() brings it up.
		list.findViewById(R.id.btnSetting).performClick();
		return next(NoteIndicatorActivity.class);
	}

	private static boolean checked(NoteIndicatorActivity settings, int id) {
		return ((CheckBox) settings.findViewById(id)).isChecked();
	}

	@Test
	public void settingsShowWhatIsSavedAndApplyEachChange() {
		NoteIndicatorActivity settings = openSettings();
		// The saved corner 3 ticks bottom-left and no other corner box.
		assertTrue(checked(settings, R.id.cbBottomLeft));
		assertFalse(checked(settings, R.id.cbTopLeft));
		assertEquals(1, ((Spinner) settings.findViewById(R.id.spinnerQuality)).getSelectedItemPosition());

		// The corner boxes act as one choice: ticking bottom-right unticks bottom-left, saves
		// corner 4 and moves the window to BOTTOM|RIGHT.
		settings.findViewById(R.id.cbBottomRight).performClick();
		assertTrue(checked(settings, R.id.cbBottomRight));
		assertFalse(checked(settings, R.id.cbBottomLeft));
		assertEquals(Gravity.BOTTOM | Gravity.RIGHT, NoteMonitorService.windowParams.gravity);
		assertEquals(4, prefs().getInt("corner", 0));

		// Movable is saved as corner 5, the same value FloatingButtonTest uses for drag mode, and
		// it shows the move help row.
		settings.findViewById(R.id.cbMovable).performClick();
		assertEquals(View.VISIBLE, settings.findViewById(R.id.moveHelpRow).getVisibility());
		assertEquals(5, prefs().getInt("corner", 0));

		((Spinner) settings.findViewById(R.id.spinnerQuality)).setSelection(2);
		// The spinner's selection listener runs from the looper, so idle() lets it run before the
		// checks.
		idle();
		assertEquals(2, NoteMonitorService.recQualityIndex);
		assertEquals(2, prefs().getInt("recqualityindex", 0));
	}

	private static int buttonMargin() {
		return ((android.widget.LinearLayout.LayoutParams) NoteMonitorService.addButton.getLayoutParams()).leftMargin;
	}

	@Test
	@Config(qualifiers = "xxhdpi")
	public void theButtonsMarginIsKeptInDpAcrossSettingsAndRestarts() {
		// Worked numbers: xxhdpi has a density of 3, so a 15 px margin is stored as 5 dp.
		assertEquals(15, buttonMargin());
		openSettings().findViewById(R.id.cbTopRight).performClick();
		assertEquals(5, prefs().getInt("margin", 0));

		// A restarted service rebuilds the button from the stored 5 dp, which gives 15 px again.
		serviceController.destroy();
		startService(new Intent(app(), NoteMonitorService.class));
		assertEquals(15, buttonMargin());
	}

	@Test
	public void theIndicatorSwitchTurnsTheButtonAndMonitorOffAndOn() {
		NoteIndicatorActivity settings = openSettings();
		// Turning the indicator off saves false, stops monitoring, sets the overlay to GONE and
		// disables the other settings controls.
		settings.findViewById(R.id.toggleIndicator).performClick();
		assertFalse(prefs().getBoolean("indicator", true));
		assertFalse(NoteMonitorService.isMonitoring);
		assertEquals(View.GONE, NoteMonitorService.overlayLayout.getVisibility());
		assertFalse(settings.findViewById(R.id.cbTopRight).isEnabled());
		assertFalse(settings.findViewById(R.id.btnSelectApp).isEnabled());

		// A second click reverses every one of those effects and starts a live monitor thread
		// again.
		settings.findViewById(R.id.toggleIndicator).performClick();
		assertTrue(prefs().getBoolean("indicator", false));
		assertTrue(NoteMonitorService.monitorThread.isAlive());
		assertEquals(View.VISIBLE, NoteMonitorService.overlayLayout.getVisibility());
		assertTrue(settings.findViewById(R.id.cbTopRight).isEnabled());
	}

	@Test
	public void hideAppsSavesTheTickedAppsOnOkOnly() {
		install("com.google.android.gm", "Gmail");
		install("com.example.maps", "Maps");
		NoteIndicatorActivity settings = openSettings();
		settings.findViewById(R.id.btnSelectApp).performClick();
		SelectApp select = next(SelectApp.class);
		ListView apps = (ListView) select.findViewById(R.id.lvMain);
		assertEquals(2, apps.getAdapter().getCount());
		// The row for the gm package is looked up by package name, so the test does not depend on
		// the adapter's order.
		int gmail = ((android.content.pm.ResolveInfo) apps.getAdapter().getItem(0)).activityInfo.packageName.equals("com.google.android.gm") ? 0 : 1;
		CheckBox gmailBox = (CheckBox) apps.getAdapter().getView(gmail, null, apps).findViewById(R.id.label);
		CheckBox mapsBox = (CheckBox) apps.getAdapter().getView(1 - gmail, null, apps).findViewById(R.id.label);
		assertEquals("Gmail", gmailBox.getText().toString());
		assertFalse(gmailBox.isChecked());
		// Maps starts ticked because setUp saved its package in hidelist.
		assertTrue(mapsBox.isChecked());

		gmailBox.performClick();
		// Cancel leaves hidelist as it was and returns to the settings screen.
		select.findViewById(R.id.btnCancel).performClick();
		assertEquals("com.example.maps;", prefs().getString("hidelist", ""));
		assertEquals(NoteIndicatorActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());

		// The two clicks toggle the box off and on again, leaving it as it was before Cancel.
		gmailBox.performClick();
		gmailBox.performClick();
		select.findViewById(R.id.btnOk).performClick();
		String saved = prefs().getString("hidelist", "");
		// The check uses contains, so the order of the saved entries does not matter; the same
		// string must reach NoteMonitorService.hideList.
		assertTrue(saved.contains("com.google.android.gm;") && saved.contains("com.example.maps;"));
		assertEquals(saved, NoteMonitorService.hideList);
	}

	@Test
	public void aboutShowsTheAppNameAndVersion() {
		shadowOf(list).clickMenuItem(R.id.miAbout);
		AboutActivity about = next(AboutActivity.class);
		// The label joins the app's name and its version with a space.
		assertEquals("App Note Mini 1.0", ((TextView) about.findViewById(R.id.tvAppname)).getText().toString());
	}

	@Test
	public void helpClosesOnOkAndOpensSettingsOnSetting() {
		shadowOf(list).clickMenuItem(R.id.miHelp);
		HelpActivity help = next(HelpActivity.class);
		// Setting starts the settings screen, and OK finishes help.
		help.findViewById(R.id.btnSetting).performClick();
		assertEquals(NoteIndicatorActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
		help.findViewById(R.id.btnOK).performClick();
		assertTrue(help.isFinishing());
	}

	@Test
	public void upgradeFromSettingsOpensTheProStorePage() {
		NoteIndicatorActivity settings = openSettings();
		settings.findViewById(R.id.btnUpgrade).performClick();
		// The upgrade button asks first, and only yes opens the pro store page.
		press(AlertDialog.BUTTON_POSITIVE);
		Intent store = shadowOf(app()).getNextStartedActivity();
		assertEquals(Uri.parse("market://details?id=info.selmevia.android.AppNoteMiniPro"), store.getData());
	}

	@Test
	public void theAdStandInShowsNothing() {
		NoteIndicatorActivity settings = openSettings();
		android.view.ViewGroup ads = (android.view.ViewGroup) settings.findViewById(R.id.adRelativeLayout);
		// The ad layout's first child is GONE.
		assertEquals(View.GONE, ads.getChildAt(0).getVisibility());
	}

	@Test
	public void exitFromTheSettingsMenuEndsEverything() {
		NoteIndicatorActivity settings = openSettings();
		// withoutExit wraps the click, because exit ends in a process kill.
		withoutExit(() -> shadowOf(settings).clickMenuItem(R.id.miExit));
		assertTrue(prefs().getBoolean("exit", false));
		assertFalse(NoteMonitorService.isMonitoring);
		assertEquals(NoteMonitorService.class.getName(), shadowOf(app()).getNextStoppedService().getComponent().getClassName());
	}
}
