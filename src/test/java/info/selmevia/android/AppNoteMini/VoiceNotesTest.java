/*
 * Drives voice notes in NoteListActivity under Robolectric: recording through the record dialog,
 * playing back by tap or context menu, and mailing the file. setUp mounts external storage, makes
 * every media file report 3000 ms, and collects each MediaPlayer created so a test can read its
 * shadow state. Tests then press buttons, click list items or select menu items, and check
 * dialogs, toasts, saved files, the "recquota" preference and started intents. tearDown clears the
 * recording flag, the static MicrophoneShadow switches and the monitor thread, so none of them
 * carries into the next test.
 */
package info.selmevia.android.AppNoteMini;

import static info.selmevia.android.AppNoteMini.AppHost.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VoiceNotesTest {
	/**
	 * Launched fresh for each test; the list holds 3 notes before recording, so a new voice note
	 * always sits at position and id 3.
	 */
	private NoteListActivity list;
	/**
	 * Filled by the create listener in setUp with every MediaPlayer built during a test, in
	 * creation order.
	 */
	private final List<MediaPlayer> players = new ArrayList<MediaPlayer>();

	@Before
	public void setUp() {
		reset();
		// Without a mounted card the record dialog closes at once with the sdcard_not_ready toast,
		// as the storage test shows.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// the device knows each recording's length; here every one lasts 3 s
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		list = launch();
		// Drops the starts made by launch, so getNextStartedActivity later returns only what the
		// test itself triggered.
		shadowOf(app()).clearNextStartedActivities();
	}

	@After
	public void tearDown() {
		list.recording = false;
		// These flags are static, so a test that sets them would break the tests after it if they
		// were not cleared here.
		MicrophoneShadow.busy = MicrophoneShadow.silent = false;
		NoteMonitorService.stopMonitorThread();
	}

	/**
	 * Narrows the host's application to ApplicationEx so tests can read getNoteList.
	 */
	static ApplicationEx app() {
		return (ApplicationEx) AppHost.app();
	}

	@Test
	public void recordingSavesAVoiceNoteAndUsesOneOfTheQuota() throws Exception {
		NoteItem voice = record(list);

		assertFalse(dialog().isShowing());
		assertTrue(voice.hasVoice());
		// The title comes from the 3000 ms the media-info provider reports: 3000 ms is 3 s, shown
		// as 00:03.
		assertEquals("Voice 00:03", voice.getTitle());
		File file = new File(voice.getComponentName());
		// The first recording is saved as 1.3gp under AppNoteMini on external storage.
		assertEquals(new File(Environment.getExternalStorageDirectory(), "AppNoteMini/1.3gp"), file);
		assertTrue(file.exists());
		// 15 is only the default for a missing key; one saved recording takes it from 15 to 14.
		assertEquals(14, prefs().getInt("recquota", 15));
		assertTrue(describe(list).contains("Voice 00:03 |  | info.selmevia.android.AppNoteMini | voice"));
	}

	@Test
	public void recordingUsesTheQualityChosenInSettings() throws Exception {
		// recQualityIndex is static: index 2 gives HE_AAC and index 0 gives AMR_NB, and leaving it
		// at 0 leaves the default for later tests.
		NoteMonitorService.recQualityIndex = 2;
		record(list);
		// list.recorder.recorder is the MediaRecorder of the most recent recording.
		assertEquals(MediaRecorder.AudioEncoder.HE_AAC, shadowOf(list.recorder.recorder).getAudioEncoder());
		NoteMonitorService.recQualityIndex = 0;
		record(list);
		assertEquals(MediaRecorder.AudioEncoder.AMR_NB, shadowOf(list.recorder.recorder).getAudioEncoder());
	}

	@Test
	@Config(shadows = MicrophoneShadow.class)
	public void aMicrophoneThatFailsIsReleasedAndNothingIsSaved() throws Exception {
		// With busy set, the microphone fails on start; the test expects a rec_error toast, no
		// recording and a released recorder.
		MicrophoneShadow.busy = true;
		list.findViewById(R.id.btnRecord).performClick();
		// The positive button starts recording.
		press(AlertDialog.BUTTON_POSITIVE);
		assertFalse(dialog().isShowing());
		assertFalse(list.recording);
		assertEquals(AppHost.app().getString(R.string.rec_error), ShadowToast.getTextOfLatestToast());
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(list.recorder.recorder).getState());

		// Stop pressed before any audio came in
		MicrophoneShadow.busy = false;
		MicrophoneShadow.silent = true;
		list.findViewById(R.id.btnRecord).performClick();
		press(AlertDialog.BUTTON_POSITIVE);
		// The neutral button is Stop; with silent set, no audio has come in, so nothing is saved
		// and the quota keeps its default of 15.
		press(AlertDialog.BUTTON_NEUTRAL);
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(list.recorder.recorder).getState());
		assertEquals(3, app().getNoteList().size());
		assertEquals(15, prefs().getInt("recquota", 15));
	}

	@Test
	public void cancelRecordsNothing() {
		list.findViewById(R.id.btnRecord).performClick();
		// The negative button cancels before anything is recorded, so the list stays at 3 notes.
		press(AlertDialog.BUTTON_NEGATIVE);
		assertFalse(dialog().isShowing());
		assertEquals(3, app().getNoteList().size());
		assertEquals(15, prefs().getInt("recquota", 15));
	}

	@Test
	public void withoutStorageTheRecordDialogSaysSoAndCloses() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		list.findViewById(R.id.btnRecord).performClick();
		idle();
		assertFalse(dialog().isShowing());
		assertEquals(AppHost.app().getString(R.string.sdcard_not_ready), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void withTheQuotaUsedUpOnlyTheNoticeShows() {
		// With the quota at 0, pressing Record opens no dialog at all and shows only the
		// quota_limit toast.
		prefs().edit().putInt("recquota", 0).commit();
		list.findViewById(R.id.btnRecord).performClick();
		assertNull(ShadowDialog.getLatestDialog());
		assertEquals(AppHost.app().getString(R.string.quota_limit), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void tappingAVoiceNotePlaysItUntilItEndsOrTheScreenIsTapped() throws Exception {
		NoteItem voice = record(list);
		list.listView.performItemClick(null, 3, 3);
		TransparentVoicePlayer player = next(TransparentVoicePlayer.class);
		ShadowVideoView video = shadowOf(player.videoView);
		assertEquals(voice.getComponentName(), video.getVideoURIString());
		// the media stack reports the file ready, then played to its end
		video.getOnPreparedListener().onPrepared(null);
		// Once prepared, playback starts and the controller is pinned visible; completion then
		// finishes the activity.
		assertTrue(player.videoView.isPlaying());
		assertTrue(player.controller.alwaysVisible);
		video.getOnCompletionListener().onCompletion(null);
		assertTrue(player.isFinishing());

		list.listView.performItemClick(null, 3, 3);
		player = next(TransparentVoicePlayer.class);
		shadowOf(player.videoView).getOnPreparedListener().onPrepared(null);
		// Tapping the holder view stops playback and closes the player.
		player.findViewById(R.id.playerHolder).performClick();
		assertFalse(player.videoView.isPlaying());
		assertTrue(player.isFinishing());

		// started with no file, the player just closes
		assertTrue(Robolectric.buildActivity(TransparentVoicePlayer.class).setup().get().isFinishing());
	}

	@Test
	public void contextMenuPlayPlaysInADialogUntilClose() throws Exception {
		record(list);
		// Cleared so index 0 is the player the menu item creates, not one made while recording.
		players.clear();
		list.onContextItemSelected(contextItem(NoteListActivity.MENU_PLAY, 3));
		assertTrue(message(dialog()).startsWith("Playing "));
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(players.get(0)).getState());

		// Closing the dialog takes the player to END, so it is released, not just stopped.
		press(AlertDialog.BUTTON_NEGATIVE);
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
	}

	@Test
	public void aMissingRecordingIsReportedOnPlayAndSend() throws Exception {
		NoteItem voice = record(list);
		// Only the file is deleted; the note stays in the list, so play and send must check for
		// the file themselves.
		new File(voice.getComponentName()).delete();
		String missing = AppHost.app().getString(R.string.voice_file_not_exist);

		list.onContextItemSelected(contextItem(NoteListActivity.MENU_PLAY, 3));
		assertEquals(missing, ShadowToast.getTextOfLatestToast());
		// Cleared so the next assertion proves that send shows its own toast, not the one left
		// over from play.
		ShadowToast.reset();
		list.onContextItemSelected(contextItem(NoteListActivity.MENU_SEND_MAIL, 3));
		assertEquals(missing, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void sendingAVoiceNoteAttachesTheRecording() throws Exception {
		NoteItem voice = record(list);
		list.onContextItemSelected(contextItem(NoteListActivity.MENU_SEND_MAIL, 3));
		// The started activity wraps the send intent in EXTRA_INTENT, which is read out here.
		Intent send = shadowOf(AppHost.app()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(android.net.Uri.fromFile(new File(voice.getComponentName())), send.getParcelableExtra(Intent.EXTRA_STREAM));
		// The subject is the note's title, "Voice 00:03".
		assertEquals("Voice 00:03", send.getStringExtra(Intent.EXTRA_SUBJECT));
	}
}
