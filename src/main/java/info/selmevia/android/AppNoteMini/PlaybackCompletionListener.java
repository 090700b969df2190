/*
 * When media playback finishes, dismisses the list activity's open dialogs so none stays on screen
 * afterwards.
 */
package info.selmevia.android.AppNoteMini;

import android.media.MediaPlayer;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
	final NoteListActivity activity;

	PlaybackCompletionListener(NoteListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		activity.dismissDialogs();
	}
}//end class
