package info.selmevia.android.AppNoteMini;

import android.view.View;

class CloseClickListener2 implements View.OnClickListener
{
	final TransparentVoicePlayer player;

	CloseClickListener2( TransparentVoicePlayer player )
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
