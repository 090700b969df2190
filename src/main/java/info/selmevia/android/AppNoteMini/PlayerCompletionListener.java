/*
 * MediaPlayer completion callback for the voice player. It hides the controller, turns playback
 * back on through setPlaybackEnabled(true) and then finishes the player.
 */
package info.selmevia.android.AppNoteMini;

import android.media.MediaPlayer;

class PlayerCompletionListener implements MediaPlayer.OnCompletionListener
{
	final TransparentVoicePlayer player;

	PlayerCompletionListener( TransparentVoicePlayer player )
	{
		this.player = player;
	}

	@Override
	public void onCompletion(MediaPlayer mp)
	{
		// Clear the flag set at playback start before hiding the controller, then close once
		// playback ends.
		player.controller.alwaysVisible = false;
		player.controller.hide();

		player.setPlaybackEnabled( true );
		
		player.finish();
	}

}
