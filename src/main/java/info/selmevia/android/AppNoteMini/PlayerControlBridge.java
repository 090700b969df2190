/*
 * Passes controller events to the player: on start, it pins the controller visible and disables
 * playback; on stop, it re-enables playback.
 */
package info.selmevia.android.AppNoteMini;

class PlayerControlBridge implements PlayerControlCallback
{
	final TransparentVoicePlayer player;

	PlayerControlBridge( TransparentVoicePlayer player )
	{
		this.player = player;
	}

	@Override
	public void onPlaybackStart()
	{
		player.controller.alwaysVisible = true;
		player.controller.show();
		player.setPlaybackEnabled( false );
	}

	@Override
	public void onPlaybackStop()
	{
		player.setPlaybackEnabled( true );
	}
}
