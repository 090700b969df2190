/*
 * Robolectric tests of the export and import menu items. Each test resets the statics, marks
 * external storage mounted and launches the app. It then drives menus and dialogs through AppHost
 * and checks the toasts, the files in the appnote folder, the list rows and the saved preferences.
 */
package info.selmevia.android.AppNoteMini;

import static info.selmevia.android.AppNoteMini.AppHost.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Environment;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ExportImportTest {
	private NoteListActivity list;
	/**
	 * Export writes a config file and numbered .3gp files here; the tests read and overwrite these
	 * files directly.
	 */
	private final File exportFolder = new File(Environment.getExternalStorageDirectory(), "appnote");

	@Before
	public void setUp() {
		reset();
		// Set before launch, so the app sees mounted storage from its first check onward.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		list = launch();
	}

	@After
	public void tearDown() {
		// Stops the monitor thread that launch started, so it does not run into the next test.
		NoteMonitorService.stopMonitorThread();
	}

	/**
	 * Each menu item opens a confirmation dialog; the positive button is pressed and the looper
	 * drained.
	 */
	private void menu(int item) {
		shadowOf(list).clickMenuItem(item);
		press(AlertDialog.BUTTON_POSITIVE);
	}

	@Test
	public void exportedNotesComeBackOnImport() throws Exception {
		NoteItem voice = record(list);
		// The note at index 1 is kept so its content can be compared with its file after the
		// import.
		NoteItem welcome = ((ApplicationEx) app()).getNoteList().get(1);
		menu(R.id.miExport);
		assertEquals(app().getString(R.string.file_exported_sdcard), ShadowToast.getTextOfLatestToast());
		assertTrue(new File(exportFolder, "config").isFile());
		assertTrue(new File(exportFolder, "1.3gp").isFile());

		list.findViewById(R.id.btnDeleteAll).performClick();
		press(AlertDialog.BUTTON_POSITIVE);
		// Delete All is confirmed, so the import below starts from an empty list.
		assertEquals(0, list.listView.getAdapter().getCount());

		menu(R.id.miImport);
		assertEquals(app().getString(R.string.ok_import_message), ShadowToast.getTextOfLatestToast());
		assertEquals("[All (4)] [App Note Mini (3)]", describe(list).split("\n")[1]);
		assertTrue(describe(list).contains("Voice 00:03 |  | info.selmevia.android.AppNoteMini | voice"));
		// After import, the text note's componentName is a file path whose UTF-8 text equals its
		// content, and the voice note's file holds the three bytes written while recording.
		assertEquals(welcome.getContent(), new String(Files.readAllBytes(new File(welcome.getComponentName()).toPath()), "UTF-8"));
		assertArrayEquals(new byte[] { 1, 2, 3 }, Files.readAllBytes(new File(voice.getComponentName()).toPath()));
		// 14 rather than 15, the default getInt returns when the key is absent.
		assertEquals(14, prefs().getInt("recquota", 15));
	}

	@Test
	public void aBackupThatDoesNotDecryptOrIsMissingChangesNothing() throws Exception {
		// No export has run yet, so import finds no folder and shows the missing-directory toast.
		menu(R.id.miImport);
		assertEquals(app().getString(R.string.export_directory_not_exist), ShadowToast.getTextOfLatestToast());

		menu(R.id.miExport);
		// Overwrites the exported config with four arbitrary bytes, so import has to fail on what
		// it reads.
		Files.write(new File(exportFolder, "config").toPath(), new byte[] { 9, 9, 9, 9 });
		list.findViewById(R.id.btnDeleteAll).performClick();
		press(AlertDialog.BUTTON_POSITIVE);
		menu(R.id.miImport);
		assertEquals(app().getString(R.string.err_import_message), ShadowToast.getTextOfLatestToast());
		assertEquals(0, list.listView.getAdapter().getCount());
		// Failure leaves both the visible list and the stored noteList preference empty.
		assertEquals("[]", prefs().getString("noteList", ""));
	}
}
