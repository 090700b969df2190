/*
 * Lets the user pick among apps that offer a launcher or home activity, and stores the picked
 * package names as a semicolon-terminated list under "hidelist" and in
 * NoteMonitorService.hideList. onCreate builds the views, loads the stored list into the service
 * field, then builds resolvedApps with a parallel checkedStates array marking entries already
 * listed. saveSelection turns checkedStates back into the list. The activity finishes itself
 * whenever it is paused.
 */
package info.selmevia.android.AppNoteMini;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragmentActivity;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class SelectApp extends SherlockFragmentActivity {

	ArrayList<ResolveInfo> resolvedApps = null;
	private final static String LOG_TAG = "appnote";

	private ListView appList;

	private Button okButton, cancelButton;

	private TextView headerText;

	/**
	 * Indexed in step with resolvedApps; static and package-visible, so code outside this class
	 * can read and change the flags by position.
	 */
	static boolean[] checkedStates;

	private String hiddenPackages = "";

	private SharedPreferences prefs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setupActionBar();

		initViews();

		// Must run after initViews, which sets appList, and before loadInstalledApps, which marks
		// entries from NoteMonitorService.hideList.
		loadHiddenList();

		loadInstalledApps();
	}
	
	private void setupActionBar() {
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		AppUtils.setActionBarTitle(getSupportActionBar(), this);
	}

	// Get the list of apps installed on the device and initiate the screen list
	// adapter
	private void loadInstalledApps() {
		PackageManager pManager = getPackageManager();

		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		Intent homeIntent = new Intent(Intent.ACTION_MAIN, null);
		homeIntent.addCategory(Intent.CATEGORY_HOME);

		List<ResolveInfo> homePackages = pManager.queryIntentActivities(homeIntent, 0);
		List<ResolveInfo> mainPackages = pManager.queryIntentActivities(mainIntent, 0);

		resolvedApps = new ArrayList<ResolveInfo>();

		// Records packages already added so each appears once; home apps go in first, so a package
		// with both a home and a launcher activity keeps its home entry.
		Hashtable<String, Boolean> table = new Hashtable<String, Boolean>();

		// Extract the apps resolveInfo from this intent
		for (ResolveInfo ri : homePackages) {
			
			String packageName = ri.activityInfo.applicationInfo.packageName;
			
			// The contains check also drops info.selmevia.android.AppNoteMiniPro, since that name
			// contains PACKAGE_NAME.
			if (!table.containsKey(packageName) && !packageName.contains(NoteIndicatorActivity.PACKAGE_NAME)) {
				resolvedApps.add(ri);
				table.put(packageName, true);
			}
		}

		for (ResolveInfo ri : mainPackages) {
			
			String packageName = ri.activityInfo.applicationInfo.packageName;
			
			if (!table.containsKey(packageName) && !packageName.contains(NoteIndicatorActivity.PACKAGE_NAME)) {
				resolvedApps.add(ri);
				table.put(packageName, true);
			}
		}

		// Set up the adapter

		if (NoteMonitorService.hideList == null) {
			NoteMonitorService.hideList = "";
		}

		checkedStates = new boolean[resolvedApps.size()];

		for (int i = 0; i != checkedStates.length; i++) {
			// Each name is matched with its trailing ";": with hideList "com.a.b;", package
			// com.a.b is checked but com.a is not, since "com.a;" does not occur.
			if (NoteMonitorService.hideList
					.contains(resolvedApps.get(i).activityInfo.applicationInfo.packageName + ";")) {
				checkedStates[i] = true;
			} else {
				checkedStates[i] = false;
			}
		}

		AppListAdapter adapter = new AppListAdapter(this, this,
				R.layout.list_item, resolvedApps, pManager);

		appList.setAdapter(adapter);
	}

	// Init screen
	private void initViews() {
		setContentView(R.layout.select_app);
		appList = (ListView) findViewById(R.id.lvMain);
		okButton = (Button) findViewById(R.id.btnOk);
		cancelButton = (Button) findViewById(R.id.btnCancel);
		okButton.setOnClickListener(new OkClickListener(this));
		
		cancelButton.setOnClickListener(new SelectAppCancelListener(this));
	}
	
	// Return to the main screen
	final void returnToIndicator() {
		// FLAG_ACTIVITY_NO_HISTORY keeps the started settings screen out of the back stack once
		// the user leaves it.
		Intent indicatorIntent = new Intent();
		indicatorIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		indicatorIntent.setClass(this, NoteIndicatorActivity.class);
		startActivity(indicatorIntent);
	}

	// Save the users package selection
	protected void saveSelection() {
		// Builds, for example, "com.a;com.b;" from the checked positions; with nothing checked the
		// list becomes empty. Nothing is saved when the app list was never built.
		String packageName;
		StringBuffer buffer = new StringBuffer();
		if (resolvedApps != null) {
			for (int i = 0; i != checkedStates.length; i++) {
				if (checkedStates[i]) {
					packageName = resolvedApps.get(i).activityInfo.applicationInfo.packageName;
					buffer.append(packageName + ";");
				}
			}
			hiddenPackages = buffer.toString();
			 
			saveHiddenList();
		}
	}

	// Save the user's package selects as a preference
	private void saveHiddenList() {
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		if (hiddenPackages == null) {
			hiddenPackages = "";
		}
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("hidelist", hiddenPackages);
		// The service field is updated along with the preference, so the new list takes effect
		// without reloading preferences.
		NoteMonitorService.hideList = hiddenPackages;
		 
		editor.commit(); 
	}

	// Load the user's package selections
	private void loadHiddenList() {
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		NoteMonitorService.hideList = loadString("hidelist", "");
	}

	// Load string values and handle cases where no value was found
	private String loadString(String key, String defValue) {   
		// A non-string value under the key is replaced by defValue, the same repair the settings
		// screen's loaders make.
		try {  
			return prefs.getString(key, defValue);  
		} catch (Exception e) {  
			SharedPreferences.Editor editor = prefs.edit();  
			editor.putString(key, defValue);  
			editor.commit();
		}  
		return defValue;  
	}

	@Override
	protected void onPause() {
		super.onPause();
		
		// Finishing on pause drops checks that were not saved; the next visit rebuilds
		// checkedStates from hideList.
		try{
			finish();
		}
		catch(Exception ex){
			
		}
	}
}
