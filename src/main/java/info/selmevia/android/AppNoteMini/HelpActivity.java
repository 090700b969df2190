/*
 * Help screen with no title bar, an OK button and a settings button, each with its own listener.
 * The static isForeground flag is true only between onResume and the next onPause or onDestroy, so
 * other code can check whether help is showing. onPause also finishes the activity, so leaving the
 * screen closes it instead of keeping it in the back stack.
 */
package info.selmevia.android.AppNoteMini;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;

public class HelpActivity extends Activity
{
	private Button okButton, settingButton;
	public static boolean isForeground = false;	
		
	Context context = this;
		
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        initViews();
    }

    private void initViews() {
    	// The platform requires this before setContentView; called after content is added, it
    	// throws.
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
    	setContentView(R.layout.help);    	    		   
    	       
    	okButton = (Button) findViewById(R.id.btnOK);   
    	okButton.setOnClickListener(new HelpCloseClickListener(this));
    	
    	settingButton = (Button) findViewById(R.id.btnSetting);   
    	settingButton.setOnClickListener(new SettingClickListener(this));
    }

    @Override
    protected void onPause() {
    	super.onPause();
    	isForeground = false;
    	try {
    		finish();
    	} catch (Exception e) {
    	}
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    	isForeground = true;
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	isForeground = false;
    }    
    
}
