/*
 * Robolectric tests for text notes in NoteListActivity and NoteEditActivity: the tabs, adding,
 * editing, deleting, swiping, sending and running a note's app. setUp launches the list with its
 * three first-run notes; the editor is built from the intent the list started for a result, and
 * its result is handed back through receiveResult. Note files live at the path held in
 * getComponentName(), and the list is also saved as the noteList preference, so tests check the
 * file, the preference and the tab counts together.
 */
package info.selmevia.android.AppNoteMini;

import static info.selmevia.android.AppNoteMini.AppHost.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowViewGroup;

@RunWith(RobolectricTestRunner.class)
public class TextNotesTest {
	private NoteListActivity list;

	@Before
	public void setUp() {
		reset();
		list = launch();
		// The launch queues activities such as help, so clearing them makes the next started
		// intent the test's own.
		shadowOf(app()).clearNextStartedActivities();
	}

	@After
	public void tearDown() {
		NoteMonitorService.stopMonitorThread();
	}

	private String tabs(NoteListActivity list) {
		// The second line of describe() holds the two tabs with their counts.
		return describe(list).split("\n")[1];
	}

	@Test
	public void tabsSwitchBetweenAllNotesAndTheFrontAppsNotes() {
		install("com.google.android.gm", "Gmail");
		bringToFront("com.google.android.gm");
		// The gm package has one of the three first-run notes, so its tab holds one row and All
		// holds three.
		NoteListActivity gmail = tapButton();

		assertEquals("[All (3)] [Gmail (1)]", tabs(gmail));
		assertEquals(1, gmail.listView.getAdapter().getCount());
		assertTrue(describe(gmail).contains("Mail note"));

		gmail.findViewById(R.id.btnAll).performClick();
		assertEquals(3, gmail.listView.getAdapter().getCount());
		gmail.findViewById(R.id.btnCurrentApp).performClick();
		assertEquals(1, gmail.listView.getAdapter().getCount());
	}

	@Test
	public void addButtonOpensEditorAndOkSavesTheNote() {
		list.findViewById(R.id.btnAdd).performClick();
		ShadowActivity.IntentForResult request = shadowOf(list).getNextStartedActivityForResult();
		// The editor is told what to do through the "mode" extra; for a new note it is "add".
		assertEquals("add", request.intent.getStringExtra("mode"));
		NoteEditActivity edit = org.robolectric.Robolectric.buildActivity(NoteEditActivity.class, request.intent).setup().get();
		((EditText) edit.findViewById(R.id.txtTitle)).setText("Shopping");
		((EditText) edit.findViewById(R.id.txtContent)).setText("milk, bread");
		shadowOf(edit).clickMenuItem(R.id.miOK);

		assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
		// The editor's result only reaches the list through receiveResult, which adds the note to
		// both tabs, so the counts go from 3 and 2 to 4 and 3.
		shadowOf(list).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
		assertEquals("[All (4)] [App Note Mini (3)]", tabs(list));
		assertTrue(describe(list).contains("Shopping | milk, bread"));
		assertTrue(prefs().getString("noteList", "").contains("milk, bread"));
		// the note folder is named by the package's MD5, each byte two hex digits
		NoteItem saved = ((ApplicationEx) app()).getNoteList().get(3);
		assertEquals("c05e502d7cd5b45346730e5e31042555", new File(saved.getComponentName()).getParentFile().getName());
	}

	@Test
	public void aNoteThatCannotBeWrittenKeepsTheEditorOpen() {
		NoteItem welcome = (NoteItem) list.listView.getAdapter().getItem(1);
		list.listView.performItemClick(null, 1, 1);
		NoteEditActivity edit = org.robolectric.Robolectric
				.buildActivity(NoteEditActivity.class, shadowOf(list).getNextStartedActivityForResult().intent).setup().get();
		((EditText) edit.findViewById(R.id.txtContent)).setText("changed");
		// the note's file can no longer be written: a folder now stands in its place
		File file = new File(welcome.getComponentName());
		// Replacing the file with a folder makes the write fail, with no change to permissions.
		assertTrue(file.delete() && file.mkdir());
		shadowOf(edit).clickMenuItem(R.id.miOK);

		// After a failed save the editor stays open, keeps the typed text, shows a toast, and
		// leaves the list's copy unchanged.
		assertFalse(edit.isFinishing());
		assertEquals("Cannot save the note!", ShadowToast.getTextOfLatestToast());
		assertEquals("changed", ((EditText) edit.findViewById(R.id.txtContent)).getText().toString());
		assertEquals(welcome.getContent(), ((NoteItem) list.listView.getAdapter().getItem(1)).getContent());
	}

	@Test
	public void dragsInTheNoteFieldStayWithTheField() {
		list.findViewById(R.id.btnAdd).performClick();
		NoteEditActivity edit = org.robolectric.Robolectric
				.buildActivity(NoteEditActivity.class, shadowOf(list).getNextStartedActivityForResult().intent).setup().get();
		View content = edit.findViewById(R.id.txtContent);
		ShadowViewGroup parent = shadowOf((ViewGroup) content.getParent());
		long t = SystemClock.uptimeMillis();
		content.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// Touching the field asks its parent not to intercept, so drags stay in the field; the up
		// event hands them back.
		assertTrue(parent.getDisallowInterceptTouchEvent());
		content.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
		assertFalse(parent.getDisallowInterceptTouchEvent());
	}

	@Test
	public void cancelInTheEditorSavesNothing() {
		list.findViewById(R.id.btnAdd).performClick();
		NoteEditActivity edit = org.robolectric.Robolectric
				.buildActivity(NoteEditActivity.class, shadowOf(list).getNextStartedActivityForResult().intent).setup().get();
		((EditText) edit.findViewById(R.id.txtTitle)).setText("Never");
		shadowOf(edit).clickMenuItem(R.id.miCancel);

		// Cancel returns RESULT_CANCELED, and nothing reaches noteList.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(edit).getResultCode());
		assertFalse(prefs().getString("noteList", "").contains("Never"));
	}

	@Test
	public void tappingATextNoteEditsItInPlace() {
		NoteItem welcome = (NoteItem) list.listView.getAdapter().getItem(1);
		list.listView.performItemClick(null, 1, 1);
		ShadowActivity.IntentForResult request = shadowOf(list).getNextStartedActivityForResult();
		NoteEditActivity edit = org.robolectric.Robolectric.buildActivity(NoteEditActivity.class, request.intent).setup().get();
		EditText content = (EditText) edit.findViewById(R.id.txtContent);
		assertEquals(welcome.getContent(), content.getText().toString());
		content.setText("changed");
		shadowOf(edit).clickMenuItem(R.id.miOK);
		shadowOf(list).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(edit).getResultIntent());

		NoteItem saved = (NoteItem) list.listView.getAdapter().getItem(1);
		assertEquals("changed", saved.getContent());
		// Editing keeps the note's file path and creation time, and only its content changes, so
		// the counts stay at 3 and 2.
		assertEquals(welcome.getComponentName(), saved.getComponentName());
		assertEquals(welcome.getCreateTime(), saved.getCreateTime());
		assertEquals("[All (3)] [App Note Mini (2)]", tabs(list));
	}

	@Test
	public void deleteFromContextMenuAsksFirstAndYesDeletes() {
		NoteItem first = (NoteItem) list.listView.getAdapter().getItem(0);
		list.onContextItemSelected(contextItem(NoteListActivity.MENU_DELETE, 0));
		// No leaves all three notes in place.
		press(AlertDialog.BUTTON_NEGATIVE);
		assertEquals("[All (3)] [App Note Mini (2)]", tabs(list));

		list.onContextItemSelected(contextItem(NoteListActivity.MENU_DELETE, 0));
		press(AlertDialog.BUTTON_POSITIVE);
		// Yes removes the first note from both tabs, from its file and from noteList, so the
		// counts fall from 3 and 2 to 2 and 1.
		assertEquals("[All (2)] [App Note Mini (1)]", tabs(list));
		assertFalse(new File(first.getComponentName()).exists());
		assertFalse(prefs().getString("noteList", "").contains(first.getTitle()));
	}

	@Test
	public void swipingARowSidewaysAsksToDeleteIt() {
		// idle() lays out the rows, so getChildAt(1) has a position to touch.
		idle();
		android.view.View row = list.listView.getChildAt(1);
		float y = row.getTop() + row.getHeight() / 2f;
		long t = android.os.SystemClock.uptimeMillis();
		// The finger moves 160 px sideways (from 100 to 260) at a fixed y through the middle of
		// row 1.
		list.listView.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 100, y, 0));
		list.listView.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_MOVE, 250, y, 0));
		list.listView.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 80, android.view.MotionEvent.ACTION_UP, 260, y, 0));

		AlertDialog confirm = dialog();
		assertTrue(confirm.isShowing());
		// The confirm dialog names the swiped row's title before it deletes.
		assertEquals("Welcome", ((android.widget.TextView) confirm.findViewById(R.id.label)).getText().toString());
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("[All (2)] [App Note Mini (1)]", tabs(list));
	}

	@Test
	public void deleteAllEmptiesTheTabThenSaysThereAreNone() {
		list.findViewById(R.id.btnDeleteAll).performClick();
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("[All (0)] [App Note Mini (0)]", tabs(list));
		// Deleting every note saves noteList as an empty JSON-style list.
		assertEquals("[]", prefs().getString("noteList", ""));

		list.findViewById(R.id.btnDeleteAll).performClick();
		// A second Delete All on the empty tab shows the no_message dialog instead of asking.
		assertEquals(app().getString(R.string.no_message), message(dialog()));
	}

	@Test
	public void deleteAllOnTheAppTabTouchesThatAppsNotesOnly() {
		install("com.example", "Example");
		install("com.example.pro", "Example Pro");
		// Notes are added through saveNoteFile for two packages, where one name is a prefix of the
		// other.
		NoteEditActivity.saveNoteFile("add", "text", "", "", "Free", "free", "com.example", app(), (ApplicationEx) app());
		NoteEditActivity.saveNoteFile("add", "text", "", "", "Pro", "pro", "com.example.pro", app(), (ApplicationEx) app());
		// The pro note is the fifth in the list, after the three first-run notes and the
		// com.example note.
		NoteItem pro = ((ApplicationEx) app()).getNoteList().get(4);
		bringToFront("com.example.pro");
		NoteListActivity examplePro = tapButton();
		assertEquals("[All (5)] [Example Pro (1)]", tabs(examplePro));
		assertEquals(1, examplePro.listView.getAdapter().getCount());

		bringToFront("com.example");
		NoteListActivity example = tapButton();
		assertEquals("[All (5)] [Example (1)]", tabs(example));
		example.findViewById(R.id.btnDeleteAll).performClick();
		press(AlertDialog.BUTTON_POSITIVE);
		// Delete All on the com.example tab removes only that package's note, so All falls from 5
		// to 4 and the com.example.pro note and its file stay.
		assertEquals("[All (4)] [Example (0)]", tabs(example));
		assertTrue(((ApplicationEx) app()).getNoteList().contains(pro));
		assertTrue(new File(pro.getComponentName()).exists());
	}

	@Test
	public void sendOffersTheNoteToOtherApps() {
		list.onContextItemSelected(contextItem(NoteListActivity.MENU_SEND_MAIL, 1));
		Intent chooser = shadowOf(app()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps an ACTION_SEND whose subject is the note's title and whose text is its
		// content.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("Welcome", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(app().getString(R.string.default_note_content_1), send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void runStartsTheNotesAppOrSaysItIsMissing() {
		list.onContextItemSelected(contextItem(NoteListActivity.MENU_RUN, 2));
		// Row 2's app is not installed at first, so MENU_RUN shows app_not_available.
		assertEquals(app().getString(R.string.app_not_available), message(dialog()));

		install("com.google.android.gm", "Gmail");
		list.onContextItemSelected(contextItem(NoteListActivity.MENU_RUN, 2));
		// Once the package is installed, the same item starts its launch activity.
		assertEquals("com.google.android.gm.Main", shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theRowsIconRunsItsAppOrSaysItIsMissing() {
		// The row's icon takes the same path as MENU_RUN: a dialog while the app is missing, and
		// its launch activity once it is installed.
		list.listView.getAdapter().getView(2, null, list.listView).findViewById(R.id.imageview).performClick();
		assertEquals(app().getString(R.string.app_not_available), message(dialog()));

		install("com.google.android.gm", "Gmail");
		list.listView.getAdapter().getView(2, null, list.listView).findViewById(R.id.imageview).performClick();
		assertEquals("com.google.android.gm.Main", shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
	}
}
