/*
 * Media player error handler: re-enables the player's playback control and returns true, marking
 * the error as handled.
 */
package info.selmevia.android.AppNoteMini;

import android.media.MediaPlayer;

class PlaybackErrorListener implements MediaPlayer.OnErrorListener
{
	final TransparentVoicePlayer player;

	PlaybackErrorListener( TransparentVoicePlayer player )
	{
		this.player = player;
	}

	@Override
	public boolean onError( MediaPlayer mp, int what, int extra )
	{
		player.setPlaybackEnabled( true );

		return true;
	}

}
