/*
 * Plays a voice note in a VideoView with a media controller kept on screen. The note comes in as a
 * "filename" intent extra, and the activity closes when that extra is missing or when the holder
 * layout is tapped. Playback events go to small listener classes that each receive this activity.
 */
package info.selmevia.android.AppNoteMini;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.widget.RelativeLayout;

public class TransparentVoicePlayer extends Activity {
	private Context context = this;
	private RelativeLayout playerHolder;
	VoiceVideoView videoView;
	boolean autoPlay = true;
	private String filename = "";
	AlwaysVisibleMediaController controller;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_transparent_voice_player);
		
		if (getIntent() != null) {
			filename = getIntent().getStringExtra("filename");
			// A null or empty filename finishes the activity at once instead of showing an empty
			// player.
			if (filename != null && !filename.equals("")) {
				playVideo(filename);
			} else {
				finish();
			}			
		}		
	}
	
	protected void playVideo(String videoPath) {
		// player holder
		playerHolder = (RelativeLayout) findViewById(R.id.playerHolder);
		// video view
		videoView = (VoiceVideoView) findViewById(R.id.videoView);

		// alwaysVisible is cleared again only in stopPlaybackAndHide, just before hide().
		controller = new AlwaysVisibleMediaController(context, this);
		controller.alwaysVisible = true;

		controller.setMediaPlayer(videoView);		
		
		if (videoView != null)
		if (videoView.isPlaying()) {
			videoView.stopPlayback();
		}		
		videoView.setVideoURI(Uri.parse(videoPath));
		videoView.setMediaController(controller);
		// VoiceVideoView calls this bridge after each start and pause.
		videoView.setPlaybackListener(new PlayerControlBridge(this));
		videoView.setOnErrorListener(new PlaybackErrorListener(this));
		videoView.setOnCompletionListener(new PlayerCompletionListener(this));
		videoView.setOnPreparedListener(new PlaybackPreparedListener(this));	

		playerHolder.setOnClickListener(new PlayerCloseClickListener(this));
	}

	
    void setPlaybackEnabled(final boolean enable) {

    }    
    
    /**
     * Stops and hides only while something is playing. When playback is paused or finished,
     * neither the video nor the controller is touched.
     */
    final void stopPlaybackAndHide() {
    	if (videoView != null)
    	if (videoView.isPlaying()) {
			videoView.stopPlayback();		
			controller.alwaysVisible = false;
			controller.hide();
		}
    }    	

}
