/*
 * VideoView that also reports start and pause to an optional PlayerControlCallback after the base
 * class has acted. A listener therefore learns of playback changes made through the media
 * controller as well.
 */
package info.selmevia.android.AppNoteMini;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class VoiceVideoView extends VideoView {

	private PlayerControlCallback playbackListener;
	
	public VoiceVideoView(Context context) {
		super(context);
		
	}

	public VoiceVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VoiceVideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * Only one listener is kept, and passing null turns the reports off.
	 */
	public void setPlaybackListener(PlayerControlCallback listener) {
		this.playbackListener = listener;
	}
	
	@Override
	public void pause() {
		super.pause();
		if (playbackListener != null) {
			playbackListener.onPlaybackStop();
		}		
	}
	
	@Override
	public void start() {
		super.start();
		if (playbackListener != null) {
			playbackListener.onPlaybackStart();
		}				
	}
	
}//end class VoiceVideoView
