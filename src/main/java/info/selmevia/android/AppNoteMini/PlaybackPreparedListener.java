/*
 * Once media is prepared, shows the controller, starts the video view, disables the playback
 * control and sets autoPlay.
 */
package info.selmevia.android.AppNoteMini;

import android.media.MediaPlayer;

class PlaybackPreparedListener implements MediaPlayer.OnPreparedListener
{
	final TransparentVoicePlayer player;

	PlaybackPreparedListener( TransparentVoicePlayer player )
	{
		this.player = player;
	}

	@Override
	public void onPrepared(MediaPlayer mp)
	{
		player.controller.show();

		player.videoView.start();
		player.setPlaybackEnabled( false );
		
		player.autoPlay = true;
	}
}
