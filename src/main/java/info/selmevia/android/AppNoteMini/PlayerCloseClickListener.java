/*
 * Close button of the voice player: stops playback and hides the player, then calls finish on it.
 */
package info.selmevia.android.AppNoteMini;

import android.view.View;

class PlayerCloseClickListener implements View.OnClickListener
{
	final TransparentVoicePlayer player;

	PlayerCloseClickListener( TransparentVoicePlayer player )
	{
		this.player = player;
	}

	@Override
	public void onClick(View v)
	{
		player.stopPlaybackAndHide();

		player.finish();
	}
}
