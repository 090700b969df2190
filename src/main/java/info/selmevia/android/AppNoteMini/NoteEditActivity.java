/*
 * Edits one note's title and text for a given app package. The note is saved to a file under the
 * app's private data folder, and its record goes into the shared note list, which is also stored
 * as JSON in the default preferences. The launching intent supplies the package name, the mode and
 * the file path. loadNote fills the fields from the in-memory list, and populateHeader shows the
 * package's icon, label and date. OK saves through saveNoteFile, returns RESULT_OK with the
 * caller's "pos" and finishes. On create it also hides the monitor's button and decides whether
 * the banner area is shown.
 */
package info.selmevia.android.AppNoteMini;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;

public class NoteEditActivity extends SherlockFragmentActivity {
	private EditText titleEdit, contentEdit;
	
    private TextView createDateView;
    private String mode;
    private String packageName;
    private Date noteDate;
    private String fileName;
    /**
     * Day, month, four-digit year, then 24-hour time with seconds; used only for the header date.
     */
    private DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
    private PackageManager packageManager; 
    private TextView appNameView;
    private ImageView appIconView;
    
    /**
     * Set in initViews and passed to the static save methods; being static, it holds whatever the
     * latest instance assigned.
     */
    private static ApplicationEx app;
    /**
     * Reassigned from the given context on every saveNoteRecord call.
     */
    private static SharedPreferences prefs;	
    
    private AdView adView;     
    private RelativeLayout adLayout;
    private LinearLayout adAdjustLayout;
				
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupActionBar();
        initViews();
        
        updateMonitor();
        
        // The ad area is kept only when a network is available and the rate prompt is due. Even
        // then, a banner loads only when no market app is installed. In every other case the area
        // is collapsed.
        boolean showRateNowPrompt = false;
                		
        if (AppUtils.isNetworkAvailable(this) == true && AppUtils.shouldShowRatePrompt(this))
        {
        	showRateNowPrompt = true;
        }		        		
        
        if (showRateNowPrompt == false)
		{
			hideAdLayout();
		}
        else
        {
        	if (AppUtils.hasMarketInstalled(this) == false)
    		{
    			loadAd();
    		}
        }
    }
    
    private void setupActionBar()
    {
    	ActionBar actionBar = getSupportActionBar();
    	actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		AppUtils.setActionBarTitle(actionBar, this);
    }
    
    /**
     * Collapses the banner container and removes the padding that reserves room for it, so the
     * editor fills the space.
     */
    private void hideAdLayout()
    {
    	adLayout = (RelativeLayout)findViewById(R.id.adRelativeLayout);
    	adLayout.setVisibility(View.GONE);   
    	
    	adAdjustLayout = (LinearLayout)findViewById(R.id.adAdjmentLayout);
		adAdjustLayout.setPadding( 0, 0, 0, 0 );
    }
    
    @Override
	protected void onNewIntent(Intent intent) 
	{
		super.onNewIntent(intent);
		// The note is not reloaded here, and getIntent still returns the first intent, so the
		// fields keep their first values; only the monitor button is hidden again.
		updateMonitor();
	}
    
    /**
     * Hides the button of the monitor service that registered itself in the application object.
     */
    private void updateMonitor()
	{
    	ApplicationEx appEx = (ApplicationEx) getApplication();
	    if (appEx != null)
	    {
	        NoteMonitorService monitor = appEx.getMonitorService();
	        monitor.hideButton();
	    }
	}
    
    public void initViews() {
    	setContentView(R.layout.editnote);    	    	
    	app = ((ApplicationEx) getApplication());    	
    	       
        titleEdit= (EditText) findViewById(R.id.txtTitle);
        contentEdit= (EditText) findViewById(R.id.txtContent);       
        createDateView = (TextView)findViewById(R.id.txtCreateDate);  
        appNameView = (TextView)findViewById(R.id.txtAppName);
        appIconView = (ImageView)findViewById(R.id.ivAppIcon);
        
        contentEdit.setOnTouchListener(new EditTouchListener(this));
                
        // The extras must be present: "packagename", "mode" ("add", or any other value for
        // editing) and "filename", the note's file path.
        Bundle b = getIntent().getExtras();
        packageName = b.getString("packagename");
        mode = b.getString("mode");
        fileName = b.getString("filename");

        loadNote();        
        populateHeader();
    }
    
    /**
     * Title and body are trimmed before saving. If saving fails, a toast is shown and the activity
     * stays open, so the typed text survives. On success the caller gets back the "pos" extra it
     * sent, or 0 if there was none.
     */
    private void saveNote() {
        String title = titleEdit.getText().toString().trim();
        String body = contentEdit.getText().toString().trim();
        
        if (saveNoteFile(mode, "text", "", fileName, title, body, packageName, this, app) == false)
        {
        	Toast.makeText(this, "Cannot save the note!", Toast.LENGTH_SHORT).show();
        	return;
        }
              	        
        Intent intent = new Intent();
        intent.putExtra("pos", getIntent().getIntExtra("pos", 0));        
        setResult(RESULT_OK, intent);
        finish();
               
    }       
    
    private void cancelEdit() {
    	Intent intent = new Intent();
        setResult(RESULT_CANCELED, intent); 
        finish();
    }
    
    private void loadNote() {                    	
    	File file = new File(fileName);		
		// A path that does not exist on disk forces add mode, even when the caller asked to edit.
		if (file.exists() == false)
		{
			mode = "add";
		}
		
		if (mode.equals("add") == false)
		{
			String title = "";    		
	    	String content = "";
	    	
	    	ApplicationEx appEx = ((ApplicationEx) getApplication());
			if (appEx != null)
			{				
				ArrayList<NoteItem> list = appEx.getNoteList();
					    	
				// The loop does not stop at a match, so if several entries share the path the last
				// one wins; if none matches, the fields stay empty and noteDate stays null.
				for (int i = 0; i != list.size(); i++)
				{
					NoteItem note = list.get(i);
					if (note.getComponentName().equals(fileName) == true)
					{
						title = note.getTitle();
						content = note.getContent();		
						noteDate = note.getCreateTime();
					}
				}
			}		
			
	       	titleEdit.setText(title);
	       	contentEdit.setText(content);
		}
    }       
    
    private void populateHeader()
    {
    	// The icon cache is shared with NoteListAdapter and created on first use. An icon looked
    	// up here from the package manager is not added to the cache.
    	if (NoteListAdapter.iconCache == null)
		{
			NoteListAdapter.iconCache = new Hashtable<String, Drawable>();			
		}
    	
    	Drawable drawable = null;  
		if (NoteListAdapter.iconCache.containsKey(packageName))
		{
			drawable = NoteListAdapter.iconCache.get(packageName);
		}
		else
		{
			packageManager = getPackageManager();					
			ApplicationInfo applicationInfo = null;
			try {
				applicationInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);			
							
				drawable = applicationInfo.loadIcon(packageManager);	
			} catch (NameNotFoundException e1) {			
				e1.printStackTrace();
				
			}
		}
		
		if (drawable != null)
		{
			appIconView.setImageDrawable(drawable);
		}
		
    	// Add mode shows the current time. Edit mode shows the stored creation time, or nothing if
    	// loadNote found none.
    	if (mode.equals("add"))
    	{
    		String noteDateString = dateFormat.format(new Date());
        	createDateView.setText(noteDateString);
    	}
    	else
    	{    		    		    	
        	if (noteDate != null)
        	{
        		String noteDateString = dateFormat.format(noteDate);
            	createDateView.setText(noteDateString);
        	}            	
        	else
        		createDateView.setText("");
    	}       
    	
    	
    	appNameView.setText(getAppLabel(packageName));
    }
    
    /**
     * Only "add" counts as adding; any other mode rewrites fileName in place. Type "text" writes
     * content as UTF-8, and "voice" moves sourceFileName into place. Returns true once the note
     * is saved.
     */
    public static boolean saveNoteFile(String mode, String type, String sourceFileName, String fileName, 
    		String title, String content, String packageName, Context context, ApplicationEx appEx)
    {    	    	    	    	
    	// The path layout is folderPath + hash + "/" + name. A null hash skips all writing, and
    	// the method returns false.
    	boolean add = false;
    	
    	if (mode.equals("add"))
    		add = true;
    	
    	// Each package's notes share one subfolder named after the hash of its package name.
    	String prefix = AppUtils.md5Hash(packageName);		
		File rootFileFolder = Environment.getExternalStorageDirectory();    		
		File dataFolder = context.getDir("data", Context.MODE_PRIVATE);
		// Plain string concatenation: no separator is added between the data folder, appFolder and
		// the hash here.
		String folderPath = dataFolder.getAbsolutePath() + NoteMonitorService.appFolder;
		
		if (prefix != null)
		{
			File file = new File(folderPath);
			if (file.exists() == false)
				file.mkdirs();		
			
			String filePath = "";
			
			// create mode									
			if (add)
			{	
				// check folder exists
				String subFolderPath = folderPath + prefix;
				File subFolderFile = new File(subFolderPath);
				if (subFolderFile.exists() == false)
					subFolderFile.mkdirs();	
				
				
				if (type.equals("text"))
				{
					// nextTextFileName picks an unused name inside the package's subfolder.
					String fileExt = AppUtils.nextTextFileName(folderPath + prefix);
					filePath = folderPath + prefix + "/" + fileExt;
				}				
				else if (type.equals("voice"))
				{
					// Voice recordings in add mode go under appFolder on external storage, not in
					// the private folder, and folderPath is overwritten for that.
					folderPath = rootFileFolder + NoteMonitorService.appFolder;
					String fileExt = AppUtils.nextRecordingName(folderPath);
					filePath = folderPath + "/" + fileExt;		
				}
				else
				{
					// In add mode, any type other than text or voice keeps the given path; nothing
					// is written for it later, and the method returns false.
					filePath = fileName;
				}
			}
			else 
			{
				// edit mode				
				String dirPath = AppUtils.getParentDirName(fileName);	
				
				File dirFolder = new File(folderPath + dirPath);
				if (dirFolder.exists() == false)
					dirFolder.mkdirs();		
				
				filePath = fileName;				
			}			
			
			try
			{
				File noteFile = new File(filePath);
				
				if (type.equals("text"))
				{
					FileOutputStream fileStream = new FileOutputStream(noteFile);
					
					BufferedWriter bw =  new BufferedWriter(new OutputStreamWriter(fileStream, "UTF8"));
					try
					{
						bw.write(content);
					}
					finally
					{
						// Closed in finally, so the file is released even if writing throws. That
						// exception reaches the catch below, and then no record is saved.
						bw.close();
					}
					
					// Text notes are recorded pinned and with an empty activity name.
					saveNoteRecord(add, false, filePath, "", packageName, title, content, true, context, appEx);
					return true;
				}
				else if (type.equals("voice"))
				{
					// save audio file
					
					File sourceFile = new File(sourceFileName);
					
					// A missing source file, or one that cannot be moved, shows a toast and records
					// nothing.
					if (sourceFile.exists() && sourceFile.renameTo(noteFile))
					{
						saveNoteRecord(add, true, filePath, "", packageName, title, content, true, context, appEx);
						return true;
					}
					else
					{
						Toast.makeText(context, "Cannot save the voice file!", Toast.LENGTH_SHORT).show();
					}
				}
			}
			catch (FileNotFoundException e)
			{
				e.printStackTrace();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			
		}   
		// Reached when the hash is null, writing throws, the voice move fails, or the type is
		// neither text nor voice.
		return false;
    }
    
	/**
	 * Builds a record for filePath, merges it into the application's list and stores the whole
	 * list as JSON under "noteList". Voice notes get priority 2 and text notes priority 1. Only an
	 * added note gets a creation time here.
	 */
	private static void saveNoteRecord(boolean add, boolean hasVoice, String filePath, String activityName,
    		String packageName, String title, String content, boolean isPinned, 
    		Context context, ApplicationEx appEx)
    {
    	NoteItem note = new NoteItem();
    	Date dateNow = new Date();    	
    	
    	if (add)
    		note.setCreateTime(dateNow);     	    
    	
    	note.setModifyTime(dateNow);
    	note.setHasVoice(hasVoice);	
    	note.setComponentName(filePath);
    	note.setSortOrder(0);
    	note.setActivityName(activityName);
    	note.setPackageName(packageName);
    	note.setPinned(isPinned);
    	note.setTitle(title);    	    
    	note.setContent(content);
    	
    	if (hasVoice == false)
    		note.setPriority(1);
    	else
    		note.setPriority(2);
    	
    	ArrayList<NoteItem> noteList = appEx.getNoteList();
    	// A null list is replaced by a new one, which setNoteList then stores.
    	if (noteList == null)
        	noteList = new ArrayList<NoteItem>();
    	
    	boolean addedToList = false;
    	
    	// add new
    	if (add)    
    	{    		    		
    		noteList.add(note);
    		addedToList = true;
    	}
    	// edit and find in the list
    	else
    	{
    		// Matches on the component name, which is the file path. A match keeps its creation
    		// time, sort order, package, activity, category, voice flag and pin state, and takes
    		// the new title, content and modify time. With no match the note is appended with no
    		// creation time.
    		for (int i = 0; i != noteList.size(); i++)
    		{
    			NoteItem itemInList = noteList.get(i);
    			if (itemInList.getComponentName().equals(filePath) == true)
    			{
    				note.setCreateTime(itemInList.getCreateTime ());	
    				note.setSortOrder(itemInList.getSortOrder());
    		    	note.setPackageName(itemInList.getPackageName());
    		    	note.setActivityName(itemInList.getActivityName());
    		    	note.setCategory(itemInList.getCategory());
    		    	note.setHasVoice(itemInList.hasVoice());
    		    	note.setPinned(itemInList.isPinned());    		    	
    				    				
    				noteList.set(i, note);
    				
    				addedToList = true;
    				break;
    			}
    		}
			if (addedToList == false)
				noteList.add(note);    		
		}    	
    	
    	      	
    	appEx.setNoteList(noteList);
    	
    	Gson gson = new Gson();    	
		// The whole list is serialised on each save. commit writes synchronously before returning.
		String json = gson.toJson(noteList);
		
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();
    	editor.putString("noteList", json);
		editor.commit();
    }        

    @Override
    protected void onPause()
    {
    	super.onPause();    	    
    	// Both pauseAd and resumeAd do nothing when no banner was created.
    	pauseAd();
    }
    
    @Override
    protected void onResume()
    {
    	super.onResume();    	 
    	resumeAd();
    }
    
    private String getAppLabel(String packageName) {
    	// The fallback label is used when the package is not installed.
    	String appName = "App Note";
    	PackageManager packageManager = getPackageManager();		
    	
    	try {			
			ApplicationInfo info =  packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
			appName =  packageManager.getApplicationLabel(info).toString();		
		} catch (NameNotFoundException e1) {			
			e1.printStackTrace();
		}		
		
		return appName;
	}  
    
    private void loadAd()
	{
		// Load an ad into the AdMob banner view.   
	    if (NoteIndicatorActivity.adsEnabled)
	    {
	    	if ( "YOUR_AD_UNIT_ID".equals("") )
	    	{
	    		this.hideAdLayout();
	    		return;
	    	}    
	    	
	    	try
	    	{	    			    	
				adView = new AdView(this);
				adView.setAdUnitId("YOUR_AD_UNIT_ID");
				adView.setAdSize(AdSize.BANNER);	
	    		
		        RelativeLayout layout = (RelativeLayout)findViewById(R.id.adRelativeLayout);
		        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);		
				layout.setVisibility(View.VISIBLE);				
				layout.addView( adView, 0, lp );
		
		    // Initiate a generic request to load it with an ad.
	        AdRequest adRequest = new AdRequest.Builder().build();
	        adView.loadAd( adRequest );
	    	}
	    	catch (Exception e){}
	    }
	}
    
    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = new MenuInflater(this);
		// The items inflated from editmenu include miOK and miCancel, which onOptionsItemSelected
		// handles.
		inflater.inflate(R.menu.editmenu, menu);

		return true;
	}
    
    @Override
	public boolean onOptionsItemSelected(MenuItem item)
     { 
		boolean result = true;       
        switch (item.getItemId())
        {        
	        case android.R.id.home:
	        	// Finishes without setting a result, which the caller receives as RESULT_CANCELED,
	        	// the same as the cancel item.
	        	finish();
	        	break;           
	            
	        case R.id.miCancel:  
	        	cancelEdit();        	
	            break;
	        case R.id.miOK:       			            
	        	saveNote();        	
	            break;
	        default:
	        	
	        	result = super.onOptionsItemSelected(item);
        }    
        
        return result;
    }
    
    @Override
	protected void onDestroy()
	{
	    super.onDestroy();
	    
	    // destroy Ad
	    destroyAd();
	}
	
	private void destroyAd()
	{
		// Releases the banner when the activity is destroyed. A failure is only logged, so
		// destruction carries on.
		try
	    {	    		
		    if (this.adView != null)
		    {
		    	this.adView.destroy();
		    }
	    }
	    catch (Exception e) 
	    {
	    	e.printStackTrace();
	    }
	}
	
	private void pauseAd()
	{
		try
	    {	    		
		    if (this.adView != null)
		    {
		    	this.adView.pause();
		    }
	    }
	    catch (Exception e) 
	    {
	    	e.printStackTrace();
	    }
	}
	
	private void resumeAd()
	{
		try
	    {	    		
		    if (this.adView != null)
		    {
		    	this.adView.resume();
		    }
	    }
	    catch (Exception e) 
	    {
	    	e.printStackTrace();
	    }
	}    
}
