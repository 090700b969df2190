/*
 * Settings screen for the note indicator overlay: it reads and writes NoteMonitorService's static
 * settings fields and stores them in the default SharedPreferences. onCreate wires the views to
 * separate listener objects. onResume loads stored values into the service fields and widgets, and
 * onPause writes them back and then finishes the activity, so each visit starts again from
 * onCreate. When the service has no overlay button yet, onResume instead finishes and starts
 * NoteMonitorService with a "startbyuser" extra. The Exit menu item sets the "exit" preference
 * flag, every resume clears it, and ScreenReceiver consults it.
 */
package info.selmevia.android.AppNoteMini;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Main settings screen. It builds its views only while NoteMonitorService.addButton exists,
 * and it shares most of its state with NoteMonitorService through static fields.
 */
public class NoteIndicatorActivity extends SherlockFragmentActivity{
	
	public static final String AD_UNIT_ID = "YOUR_AD_UNIT_ID"; // use your ID from AdMob
	public static final String TEST_DEVICE_ID = "YOUR_TEST_DEVICE_ID";
	
	public static final int DIALOG_UPGRADE = 0;
	public static final int DIALOG_HELP = 1;

	public static final String PACKAGE_NAME = "info.selmevia.android.AppNoteMini";
	public static final String PRO_PACKAGE_NAME = "info.selmevia.android.AppNoteMiniPro";
	public static final String TAG = "NoteIndicatorActivity";
	
	public static final String NOTE_EDIT_ACTIVITY = "info.selmevia.android.AppNoteMini.NoteEditActivity";
	public static final String NOTE_LIST_ACTIVITY = "info.selmevia.android.AppNoteMini.NoteListActivity";
	
	public static final int STATE_ALT = 2;
	
	public static final int SPINNER_DEFAULT_INDEX = 1;
	
	// View components
	private ToggleButton indicatorToggle;
	/**
	 * Static so other classes can reach the corner and movable boxes; initMoveHelpCheckBoxes
	 * reassigns them each time a screen is built, so they refer to the views of the latest screen.
	 */
	public static CheckBox topLeftCheckBox;
	public static CheckBox topRightCheckBox;
	public static CheckBox bottomLeftCheckBox;
	public static CheckBox bottomRightCheckBox;
	public static CheckBox movableCheckBox;
	
	private AdView adView;

	private Button selectAppButton;
	
	private TableLayout qualityTable;
	private Spinner qualitySpinner;
	
	boolean running = false;
	private static SharedPreferences prefs;
	/**
	 * Set to this activity in onCreate; the static saveSettings depends on it and does nothing
	 * while it is null.
	 */
	static Context appContext;
	
	public static Boolean adsEnabled = true;

	/**
	 * True from onResume until onPause or onDestroy.
	 */
	public static boolean isForeground = false;
	public static boolean dialogShown = false;
	public static boolean proInstalled = false;

	private Button upgradeButton;
	
	public static boolean serviceRunning = false;
	
	public static boolean isStarted = false;
	
	private TableRow xiaomiWarningRow;
	private TextView xiaomiWarningText;
	
	protected View moveHelpRow;
	
	TextView helpIndicatorText;
	
	
	/**
	 * The activity registers itself with ApplicationEx on every create but builds views only when
	 * the monitor exists; otherwise no view field is set, and onResume finishes the activity
	 * without touching any of them.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appContext = this;
		
		registerActivity();
		
		if(isMonitorRunning()){
			setupActionBar();
			
			initViews();
			
			// Placed after initViews because setControlsEnabled dereferences the views found
			// there.
			NoteMonitorService.setMonitoring(false, appContext, true);
			setControlsEnabled(true);
			
			NoteMonitorService.setMonitoring(true, appContext, true);
			setControlsEnabled(true);
		}
	}

	private void registerActivity(){
		ApplicationEx application = ((ApplicationEx)getApplication());
		application.setIndicatorActivity(this);
	}
	
	private boolean isMonitorRunning(){
		return (NoteMonitorService.addButton != null);
	}
	
	private void setupActionBar() {
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true); 
		AppUtils.setActionBarTitle(getSupportActionBar(), appContext);
	}
	
	/**
	 * Order matters: initUpgradeButton must run before applyServiceState, which disables
	 * upgradeButton, and indicatorToggle must be set before applyToggleBackground and
	 * applyServiceState use it. The ad is loaded only when the service does not force the
	 * indicator hidden, so adView stays null otherwise.
	 */
	private void initViews() {
		setContentView(R.layout.main);
		helpIndicatorText = (TextView)findViewById(R.id.tvHelpIndicator);
		
		indicatorToggle = (ToggleButton)findViewById(R.id.toggleIndicator);
		
		indicatorToggle.setOnCheckedChangeListener(new IndicatorCheckedListener(this));
		
		selectAppButton = (Button)findViewById(R.id.btnSelectApp); 
		selectAppButton.setOnClickListener(new OpenSelectAppListener(this));
		
		initUpgradeButton();
		
		initMoveHelpCheckBoxes();
		
		// Quality spinner
		initQualitySpinner();
		
	    applyToggleBackground();
		
		showClickableWarning();
		
		showHardwareWarning();
		
		applyServiceState();
		
		if(!NoteMonitorService.forceHideIndicator){
			loadAd();
		}
	}
	
	/**
	 * Runs after both warning methods, so when the indicator is forced hidden the device warning
	 * row is hidden again even if one of them just showed it.
	 */
	private void applyServiceState(){
		if (NoteMonitorService.forceHideIndicator) {
			((LinearLayout)findViewById(R.id.packageWarningForL)).setVisibility(View.VISIBLE);
			indicatorToggle.setEnabled(false);
			xiaomiWarningRow = (TableRow)findViewById(R.id.xiaomiWarningRow);
			xiaomiWarningRow.setVisibility(View.GONE);
			upgradeButton.setEnabled(false);
		}
	}
	
	/**
	 * Reuses the same row and text view as showClickableWarning; on API 16 or later a device
	 * matching isHuaweiDevice gets the hw_warning text, and this method sets no click listener of
	 * its own.
	 */
	private void showHardwareWarning(){
		
		if ((Build.VERSION.SDK_INT >= 16) && AppUtils.isHuaweiDevice()) {
			xiaomiWarningRow = (TableRow)findViewById(R.id.xiaomiWarningRow);
			xiaomiWarningRow.setVisibility(View.VISIBLE);
			
			xiaomiWarningText = (TextView)findViewById(R.id.tvXiaomiWarning);
			xiaomiWarningText.setText(appContext.getString(R.string.hw_warning));
		}
	}
	
	private void showClickableWarning(){
		
		// The underline and the row click listener are added only on API 16 or later for devices
		// matching isXiaomiDevice.
		if ((Build.VERSION.SDK_INT >= 16) && AppUtils.isXiaomiDevice()) {
			xiaomiWarningRow = (TableRow)findViewById(R.id.xiaomiWarningRow);
			xiaomiWarningRow.setVisibility(View.VISIBLE);
			
			xiaomiWarningText = (TextView)findViewById(R.id.tvXiaomiWarning);
			AppUtils.setUnderline(xiaomiWarningText);
			
			xiaomiWarningRow.setOnClickListener(new PackageNameClickListener(this));
			
		}
	}
	
	private void initUpgradeButton(){
		upgradeButton = ((Button)findViewById(R.id.btnUpgrade));
		upgradeButton.setOnClickListener(new ShowDialogClickListener(this));
	}
	
	private void initMoveHelpCheckBoxes(){
		moveHelpRow = (TableRow)findViewById(R.id.moveHelpRow);
		
		topLeftCheckBox = (CheckBox)findViewById(R.id.cbTopLeft);
		topRightCheckBox = (CheckBox)findViewById(R.id.cbTopRight);
		bottomLeftCheckBox = (CheckBox)findViewById(R.id.cbBottomLeft);
		bottomRightCheckBox = (CheckBox)findViewById(R.id.cbBottomRight);
		movableCheckBox = (CheckBox)findViewById(R.id.cbMovable);
		
		topLeftCheckBox.setOnCheckedChangeListener(new ModeOneCheckedListener(this));
		topRightCheckBox.setOnCheckedChangeListener(new ModeTwoCheckedListener(this));
		bottomLeftCheckBox.setOnCheckedChangeListener(new ModeThreeCheckedListener(this));
		bottomRightCheckBox.setOnCheckedChangeListener(new ModeFourCheckedListener(this));
		movableCheckBox.setOnCheckedChangeListener(new ModeFiveCheckedListener(this));
	}
	
	/**
	 * The list has index 2 removed below API 16, so the entries after it move up one place.
	 * recQualityIndex is an adapter position, so the same stored number selects a different
	 * entry on older versions. Below API 10 the whole table is hidden.
	 */
	private void initQualitySpinner(){
		int sdkInt = Build.VERSION.SDK_INT;
		
		qualityTable = (TableLayout)findViewById(R.id.qualityLayout);
		
		
		if (sdkInt >= 10) {
			qualityTable.setVisibility(View.VISIBLE);
		} else {
			qualityTable.setVisibility(View.GONE);
		}
		
		String[] qualityItems = getResources().getStringArray(R.array.quality_array);
		// Copied into an ArrayList because the list from Arrays.asList is fixed-size, and remove
		// on it would throw UnsupportedOperationException.
		ArrayList<String> list = new ArrayList<String>(Arrays.asList(qualityItems));
		if (sdkInt < 16) {
			list.remove(2);
		}

		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
		android.R.layout.simple_spinner_item, list);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		qualitySpinner = (Spinner)findViewById(R.id.spinnerQuality);
		qualitySpinner.setAdapter(dataAdapter);
		
		qualitySpinner.setOnItemSelectedListener(new SpinnerSelectionListener(this));
	}
	
	private void applyToggleBackground(){
		try {
		    // Only API 19 and later get the custom drawable; a failure is printed and the toggle
		    // keeps its default background.
		    if (Build.VERSION.SDK_INT >= 19)
		    	indicatorToggle.setBackgroundResource(R.drawable.btn_toggle_holo_light);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	protected void hook() { 
	}
	
	/**
	 * monitorThread is the service's static thread; it is interrupted, not joined, so this returns
	 * at once.
	 */
	private void interruptMonitorThread() {
		if (NoteMonitorService.monitorThread != null) {
			NoteMonitorService.monitorThread.interrupt();
		}
	}
	
	/**
	 * Leaves indicatorToggle and upgradeButton alone, so the indicator can still be switched back
	 * on while these controls are disabled. Every field used here is set during initViews, which
	 * must have run first.
	 */
	final void setControlsEnabled(boolean isEnabled) {
		topLeftCheckBox.setEnabled(isEnabled);
		topRightCheckBox.setEnabled(isEnabled);
		bottomLeftCheckBox.setEnabled(isEnabled);
		bottomRightCheckBox.setEnabled(isEnabled);
		movableCheckBox.setEnabled(isEnabled);
		selectAppButton.setEnabled(isEnabled);
		qualitySpinner.setEnabled(isEnabled);
	}
	
	 private void loadAd() {
		 // No ad view is created when adsEnabled is false or AD_UNIT_ID is empty, which leaves
		 // adView null for the pause, resume and destroy helpers.
		 if (adsEnabled && !AD_UNIT_ID.equals("")) {
			 
			 try {
			
				 adView = new AdView(appContext);
		            // set the ad unit ID
		            adView.setAdUnitId(AD_UNIT_ID);
		
		            adView.setAdSize(AdSize.BANNER);
		            RelativeLayout layout = (RelativeLayout)findViewById(R.id.adRelativeLayout);
		    		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
		    				        ViewGroup.LayoutParams.WRAP_CONTENT,
		    				        ViewGroup.LayoutParams.WRAP_CONTENT);  
		    		layout.setVisibility(View.VISIBLE);
		    		// Inserted at child index 0 of adRelativeLayout, which is made visible only on
		    		// this path; any exception while building or loading the ad is swallowed.
		    		layout.addView(adView, 0, params);
		
		            AdRequest adRequest = new AdRequest.Builder().build();
		            adView.loadAd(adRequest);
			 } catch (Exception ex) {
				
			}
            
		 }
	    }
	 
	/** Create the menu based on the XML definition */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		MenuInflater inflater = new MenuInflater(this);
		inflater.inflate(R.menu.optionmenu, menu);
		return true;
	}

	/**
	 * When a menu item is selected, call the correct function to handled the
	 * request
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		
		boolean result = true;

		// android.R.id.home comes from the up arrow enabled in setupActionBar; unmatched items go
		// to the superclass, and its result is returned.
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		case R.id.miUpgrade:
			showDialog(DIALOG_UPGRADE);
			break;
		case R.id.miAbout:
			openAbout();
			break;
		case R.id.miExit:
			exitApp();
			break;
		default:
			result = super.onOptionsItemSelected(item);
		}

		
		return result;
	}
	
	// Called when the user select the Exit item (this will exit the app)
	private void exitApp() {
		// The flags are set and committed before teardown: the "exit" preference makes
		// ScreenReceiver ignore screen broadcasts until onResume or StartActivity clears it.
		// commit writes synchronously, so the value is stored before killProcess ends the process.
		NoteMonitorService.isExiting = true;
		
		prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("exit", true);
		editor.commit();

		NoteMonitorService.setMonitoring(false, appContext, false);
		NoteMonitorService.cancelNotification(appContext);
		NoteMonitorService.stopMonitorThread();
		NoteMonitorService.stopMonitorService(appContext);
		
		android.os.Process.killProcess(android.os.Process.myPid());
		
		// force close our process
		System.exit(0);
	}

	private void stopMonitorService() {
		Intent intent = new Intent();
		intent.setClass(appContext, NoteMonitorService.class);
		stopService(intent);
	}

	// Called when the user select the About item (this will open the About
	// screen)
	private void openAbout() {
		Intent aboutIntent = new Intent(this, AboutActivity.class);
		aboutIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		startActivity(aboutIntent);
	}
	
	/**
	 * Reached through onCreateDialog(int, Bundle) below, whose superclass version delegates here
	 * for ids that overload does not handle, such as DIALOG_UPGRADE. Both dialogs are
	 * non-cancelable, so only their button listeners close them.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {

		Dialog dialog;

		switch (id) {

		case DIALOG_UPGRADE:
			
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getString(R.string.upgrade_pro_title))
					.setMessage(getString(R.string.upgrade_pro_desc))
					.setIcon(android.R.drawable.ic_dialog_info)
					.setCancelable(false)
					.setPositiveButton(getString(R.string.yes), new UpgradeYesListener(this))
					.setNegativeButton(getString(R.string.no), new DismissDialogListener(this));
			dialog = builder.create();
			break;
			
		case DIALOG_HELP:

			AlertDialog.Builder helpBuilder = new AlertDialog.Builder(this);
			helpBuilder.setTitle(getString(R.string.help_title))
					.setMessage(getString(R.string.help_desc))
					.setIcon(android.R.drawable.ic_dialog_info)
					.setCancelable(false)
					.setPositiveButton(getString(R.string.ok), new HelpDialogOkListener(this));
			dialog = helpBuilder.create();

			break;
			
		default:
			dialog = super.onCreateDialog(id);
			break;
		}

		return dialog;
	}

	/**
	 * Settings are saved only when the monitor exists, the same condition under which views were
	 * built and onResume loaded them. Because of the finish at the end, leaving this screen ends
	 * it, and onDestroy then runs its cleanup.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		
		isForeground = false;
		
		if (isMonitorRunning()) {
			saveSettings();
			
			serviceRunning = false;
			NoteMonitorService.serviceStarted = false;
		}
		
		pauseAd();
		
		try{
			finish();
		}
		catch(Exception ex){
			
		}
    }

    /**
     * The "exit" flag is cleared on every resume, which lets ScreenReceiver act again after an
     * earlier Exit.
     */
    @Override
    protected void onResume() {
    	
    	dialogShown = false;
    	
    	isForeground = true;
    	
    	prefs = PreferenceManager.getDefaultSharedPreferences(this);  
	    SharedPreferences.Editor editor = prefs.edit();  
	    editor.putBoolean("exit", false);
	    editor.commit();
    	
		// Without the service's button there are no views to fill, so the activity finishes and
		// starts NoteMonitorService with the same "startbyuser" extra that StartActivity sends.
		if (isMonitorRunning()) {
			loadSettings();
			
			serviceRunning = true;
		}
		else{
			finish();
			
			Intent serviceIntent = new Intent();
			serviceIntent.setClass(this, NoteMonitorService.class);
			serviceIntent.putExtra("startbyuser", true);
			startService(serviceIntent);
		}
		
		// Set true in both branches, after onPause cleared it.
		NoteMonitorService.serviceStarted = true;
		
		resumeAd();
		
    	
		super.onResume();
	}
	
	/**
	 * Keys here must match those read in loadSettings; "hidenotify" is written, but loadSettings
	 * sets hideNotification to true instead of reading it. Static, so it can be called without an
	 * activity instance.
	 */
	public static void saveSettings() {
		if (appContext != null) {
			prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
		    SharedPreferences.Editor editor = prefs.edit();  
		    editor.putInt("corner", NoteMonitorService.corner);  
		    editor.putInt("textcolor", NoteMonitorService.textColor);
			editor.putInt("margin", NoteMonitorService.marginDp);
		    editor.putBoolean("indicator", NoteMonitorService.showIndicator);
		    editor.putString("hidelist", NoteMonitorService.hideList);
		    editor.putBoolean("hidenotify", NoteMonitorService.hideNotification);
		    editor.putInt("movexint", NoteMonitorService.moveX);
		    editor.putInt("moveyint", NoteMonitorService.moveY);
		    editor.putInt("recqualityindex", NoteMonitorService.recQualityIndex);
		    editor.putBoolean("baskrate", NoteMonitorService.askRate);
		    
		    editor.commit();
		}
	}
	
	/**
	 * Each read falls back to the service's current field value, so a missing key leaves that
	 * field unchanged. initViews must have run, because this drives qualitySpinner, the corner
	 * boxes and indicatorToggle.
	 */
	private void loadSettings() {
		prefs = PreferenceManager.getDefaultSharedPreferences(this);  
		
		NoteMonitorService.askRate = loadBoolean("baskrate", NoteMonitorService.askRate);
		
		NoteMonitorService.corner = loadInt("corner", NoteMonitorService.corner);
		NoteMonitorService.textColor = loadInt("textcolor", NoteMonitorService.textColor);
		NoteMonitorService.marginDp = loadInt("margin", NoteMonitorService.marginDp);

		NoteMonitorService.showIndicator = loadBoolean("indicator", NoteMonitorService.showIndicator);
		
		NoteMonitorService.hideList = loadString("hidelist", NoteMonitorService.hideList);

		NoteMonitorService.moveX = loadInt("movexint", NoteMonitorService.moveX);
		NoteMonitorService.moveY = loadInt("moveyint", NoteMonitorService.moveY);
		
		NoteMonitorService.recQualityIndex = loadInt("recqualityindex", NoteMonitorService.recQualityIndex);
		// The stored value is used directly as an adapter position in the list built by
		// initQualitySpinner.
		qualitySpinner.setSelection(NoteMonitorService.recQualityIndex);
		
		NoteMonitorService.hideNotification = true;
		
		// load the note list 
		String noteListString = loadString("noteList", "[]");
		// The note list is stored as a JSON array string under "noteList"; the default "[]" parses
		// to an empty list, and the result replaces ApplicationEx's list.
		Gson gson = new Gson();
		Type listType = new IndicatorNoteListTypeToken(this).getType();
		ArrayList<NoteItem> noteArrayList = gson.fromJson(noteListString, listType);
		
		ApplicationEx application = ((ApplicationEx)getApplication());
		application.setNoteList(noteArrayList);
		  
		// Corners 1 to 4 check the matching box, and any other value, such as 0, checks top-left;
		// for example corner 3 checks bottomLeftCheckBox. Boxes are only checked here, never
		// cleared.
		switch (NoteMonitorService.corner) { 
		    case 1:  
		    	topLeftCheckBox.setChecked(true);  
		        break;  
		    case 2:  
		    	topRightCheckBox.setChecked(true);
		        break;  
		    case 3:  
		    	bottomLeftCheckBox.setChecked(true);
		        break;
		    case 4:  
		    	bottomRightCheckBox.setChecked(true);
		        break;   
		    default:
		    	topLeftCheckBox.setChecked(true);
		    	break;
		}  
		
		
		// The toggle, the enabled state of the other controls and the service's monitoring all
		// follow the same stored showIndicator value.
		indicatorToggle.setChecked(NoteMonitorService.showIndicator);
		setControlsEnabled(NoteMonitorService.showIndicator);
		
		NoteMonitorService.setMonitoring(NoteMonitorService.showIndicator, appContext, true);  
	}

	/**
	 * showDialog(DIALOG_HELP) requests id 1, which onCreateDialog(int, Bundle) answers with the
	 * uninstall-free dialog.
	 */
	public void checkProInstalled(){
		boolean installed = AppUtils.isPackageInstalled(PRO_PACKAGE_NAME, this);
		if(installed){
			proInstalled = true;
			this.showDialog(DIALOG_HELP);
		}
		else{
			proInstalled = false;
		}
	}
	
	/**
	 * Activity.showDialog calls this overload first, so id 1 is built here as the uninstall-free
	 * prompt; other ids go to the superclass, which hands them to onCreateDialog(int).
	 */
	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {
		Dialog dialog;

		switch (id) {
		case 1:

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getString(R.string.uninstall_free_title))
					.setMessage(getString(R.string.uninstall_free_desc))
					.setIcon(android.R.drawable.ic_dialog_info)
					.setCancelable(false)
					.setPositiveButton(getString(R.string.yes), new IndicatorUninstallClickListener(this))
					.setNegativeButton(getString(R.string.no), new CloseDialogListener(this));
			dialog = builder.create();

			break;
			
		default:
			dialog = super.onCreateDialog(id, args);
			break;

		}
		return dialog;
	}

	// Load a boolean setting preference and handle cases where the preference cannot be loaded
	private boolean loadBoolean(String key, boolean defValue) {   
		// SharedPreferences throws ClassCastException when the key holds another type; the catch
		// overwrites the key with the default so later reads succeed. For example, if "indicator"
		// was stored as a string, this writes defValue as a boolean and returns it.
		try {  
			return prefs.getBoolean(key, defValue);  
		} catch (Exception e) {  
			SharedPreferences.Editor editor = prefs.edit();  
			editor.putBoolean(key, defValue);
			editor.commit();
		}  
		return defValue;  
	}
	 
	 // Load an integer setting preference and handle cases where the preference cannot be loaded
	private int loadInt(String key, int defValue) {   
		// Same repair as loadBoolean: a "corner" value stored as a string, for example, is
		// replaced by the int default.
		try {  
			return prefs.getInt(key, defValue);  
		} catch (Exception e) {  
			SharedPreferences.Editor editor = prefs.edit();  
			editor.putInt(key, defValue);  
			editor.commit();
		}
		return defValue; 
	}
	 
	 // Load a string setting preference and handle cases where the preference cannot be loaded
	 private String loadString(String key, String defValue) {   
		// A non-string value under the key is overwritten with defValue, which is then returned.
		try {  
			return prefs.getString(key, defValue);
		} catch (Exception e) {  
			SharedPreferences.Editor editor = prefs.edit();  
			editor.putString(key, defValue);  
			editor.commit();
		}
		return defValue; 
	}

	/**
	 * Runs once the finish in onPause takes effect; it interrupts the service's monitor thread and
	 * releases the ad.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		 
	    isForeground = false;

	    interruptMonitorThread();
	    
	    destroyAd();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
	
	public void moveToBackground(){
		// Passing true moves the whole task to the back even when this activity is not its root.
		moveTaskToBack(true);
	}
	
	private void destroyAd(){
		try{
			// adView is null when loadAd never created one; this and the pause and resume helpers
			// print errors and carry on.
			if(adView != null){
				adView.destroy(); 
			}
		}
		catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	private void pauseAd(){
		try{
			if(adView != null){
				adView.pause();
			}
		}
		catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	private void resumeAd(){
		try{
			if(adView != null){
				adView.resume();
			}
		}
		catch(Exception ex){
			ex.printStackTrace();
		}
	}
}
