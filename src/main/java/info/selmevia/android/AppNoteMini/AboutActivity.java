/*
 * Shows an about screen with an action bar that has an up button, and a text view showing the app
 * name followed by its version name. onCreate sets up the action bar before the layout is
 * inflated. The text view can only be looked up after setContentView, so setupContent inflates the
 * layout first. Selecting the home item finishes the activity, and any other item goes to the
 * superclass.
 */
package info.selmevia.android.AppNoteMini;

import android.os.Bundle;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;

public class AboutActivity extends SherlockFragmentActivity
{
	private TextView appNameView;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupActionBar();
        setupContent();
    }

    private void setupActionBar()
    {
    	ActionBar actionBar = getSupportActionBar();
    	actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		AppUtils.setActionBarTitle(actionBar, this);
    }
    
    private void setupContent() {				
		setContentView(R.layout.about);		
		
		String versionName = AppUtils.getAppVersionName(this);
		appNameView = (TextView)findViewById(R.id.tvAppname);
		appNameView.setText(getString(R.string.app_name) + " " + versionName);
    }
	
    @Override
	public boolean onOptionsItemSelected(MenuItem item)
     { 
		boolean result = true;       
        switch (item.getItemId())
        {        
	        case android.R.id.home:
	        	finish();
	        	break;           
	        default:
	        	
	        	result = super.onOptionsItemSelected(item);
        }    
        
        return result;
    }
    
}
