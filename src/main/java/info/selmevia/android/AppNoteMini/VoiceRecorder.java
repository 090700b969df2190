/*
 * Records microphone audio into a file under external storage. The constructor resolves the path
 * and deletes any existing file there. startRecording creates the parent folders, then configures
 * and starts the recorder, and stopRecording stops and releases it. The MediaRecorder is created
 * once per instance and released after a stop or a failed start, so each recording needs a new
 * VoiceRecorder.
 */
package info.selmevia.android.AppNoteMini;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;

public class VoiceRecorder
{

	final MediaRecorder recorder = new MediaRecorder();
	final String outputPath;
	
	private Context context;
	
	private String filePath;
	private String relativePath;

	public String getFilePath()
	{
		return filePath;
	}

	public VoiceRecorder( String filePath, Context context )
	{
		this.context = context;
		
		outputPath = resolveFilePath( filePath );
	}

	/**
	 * Adds a leading slash, and a .3gp extension when the name has no dot, keeps that result as
	 * relativePath, then prefixes the external storage root. For example, "notes/a" becomes
	 * "/notes/a.3gp", then the root plus "/notes/a.3gp"; filePath is set as well.
	 */
	private String resolveFilePath( String filePath )
	{
		String _filePath = filePath;
		String _relativeFilePath = "";
		
		if ( !_filePath.startsWith("/"))
			_filePath = "/" + _filePath;
		
		if ( !_filePath.contains( "." ) )
		{
			_filePath = _filePath + ".3gp";
		}
		
		_relativeFilePath = _filePath;
		relativePath = _relativeFilePath;

		
		File file = Environment.getExternalStorageDirectory();

		_filePath = file.getAbsolutePath() + _filePath;
		
		this.filePath = _filePath;
		
		
		
		// Delete the file if it already exists
		File f = new File( _filePath );
		if ( f.exists() )
			f.delete();

		return _filePath;
	}

	public void startRecording() throws IOException
	{
		if ( AppUtils.isExternalStorageMounted() )
		{
			File path = Environment.getExternalStorageDirectory();
			File vfile = new File(path, relativePath );
			File dfile = vfile.getParentFile();

			if ( !dfile.exists() )
			{
				if ( !dfile.mkdirs() )
				{
					throw new IOException( "Path to file could not be created." );
				}
			}
			
			recorder.setAudioSamplingRate( 44100 );
			recorder.setAudioEncodingBitRate( 96000 );
			recorder.setAudioChannels( 1 );
			// The source must be set before the output format, and the format before the encoder.
			recorder.setAudioSource( MediaRecorder.AudioSource.MIC );
			recorder.setOutputFormat( MediaRecorder.OutputFormat.THREE_GPP );

			int sdkVersion = Build.VERSION.SDK_INT;
			
			// Index 0 uses AMR-NB, 1 uses AAC from API 10 and 2 uses HE-AAC from API 16, each
			// falling back to AMR-NB on older releases.
			if ( NoteMonitorService.recQualityIndex == 0 )
			{
				recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			}else if ( NoteMonitorService.recQualityIndex == 1 )
			{
				if ( sdkVersion >= 10 )
				{
					recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
				}else
				{
					recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
				}
			}else if ( NoteMonitorService.recQualityIndex == 2 )
			{
				if ( sdkVersion >= 16 )
				{
					recorder.setAudioEncoder(MediaRecorder.AudioEncoder.HE_AAC);
				}else
				{
					recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
				}
			}
			
			
			recorder.setOutputFile( outputPath );
			try
			{
				recorder.prepare();
				recorder.start();
			}catch ( IOException | RuntimeException e )
			{
				// Released before rethrowing so the native recorder is freed; this instance cannot
				// record again.
				recorder.release();
				throw e;
			}
		}else
		{
			// When storage is not mounted, no recording starts and the user only sees a toast.
			Toast.makeText( context, context.getString( R.string.sdcard_not_ready ), Toast.LENGTH_LONG ).show();
		}
	}

	public void stopRecording()
	{
		try
		{
			recorder.stop();
		}finally
		{
			recorder.release();
		}
	}
}
