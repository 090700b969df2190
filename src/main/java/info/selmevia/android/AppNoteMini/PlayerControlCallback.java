/*
 * Callbacks that a player controller fires when playback starts and stops.
 */
package info.selmevia.android.AppNoteMini;

public interface PlayerControlCallback
{
	void onPlaybackStart();

	void onPlaybackStop();
}
