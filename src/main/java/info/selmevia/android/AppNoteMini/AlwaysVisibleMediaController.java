/*
 * Media controller that stays on screen while alwaysVisible is true, because each hide request
 * becomes a show. Releasing the back key finishes the host activity. A controller built with the
 * attribute constructor has no host activity, so for it back gets only the default handling.
 */
package info.selmevia.android.AppNoteMini;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.MediaController;

public class AlwaysVisibleMediaController extends MediaController
{
	public boolean alwaysVisible = true;  // used to always show the controller
	private Activity hostActivity = null;	// finished when the back key is released
	
	
	
	public AlwaysVisibleMediaController(Context context, Activity activity) 
	{
	    super(context);
	    hostActivity = activity;
	}
	
	public AlwaysVisibleMediaController(Context context, AttributeSet attrib)
	{
		super(context, attrib);
	} 
	
	@Override 
	public void hide() 
	{
	    if ( alwaysVisible )
	    	super.show();
	    else
	        super.hide();
	} 
	
	@Override 
	public boolean dispatchKeyEvent(KeyEvent event) 
	{
		try
		{
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
			{
				if (event.getAction() == KeyEvent.ACTION_UP)
				{
					if (hostActivity != null)
						hostActivity.finish();
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
	    }
	 	 
	    // Back still reaches the controller's own handling after the host is finished, and so does
	    // every other key.
	    return super.dispatchKeyEvent(event);
	}
}
