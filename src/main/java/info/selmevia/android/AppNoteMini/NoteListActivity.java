/*
 * Shows and manages the notes kept in the application-wide list from ApplicationEx.getNoteList(),
 * which is stored as Gson JSON under the "noteList" key in the default SharedPreferences. Two tabs
 * filter that list: every note, or only the notes whose package equals the "packagename" extra of
 * the current intent. Each change goes through the same path: update the shared list, write the
 * JSON back, then reloadCurrentTab rebuilds the adapter from a filtered copy. Editing runs in
 * NoteEditActivity through startActivityForResult, voice notes come from the record dialog and
 * VoiceRecorder, and export/import encrypt or decrypt the preferences XML and copy voice files to
 * and from the app directory. Many methods read this.intent's extras, so readIntentPackage has to
 * run before any count, load or delete call.
 */
package info.selmevia.android.AppNoteMini;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.google.gson.Gson;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.lang.reflect.Type;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.ListIterator;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.apache.commons.io.FileUtils;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class NoteListActivity extends SherlockFragmentActivity
{
	/**
	 * Item ids for the per-row context menu built in onCreateContextMenu and handled in
	 * onContextItemSelected. Menu.NONE is 0, so these run from 0 to 5.
	 */
	public static final int MENU_DELETE = Menu.NONE;
	public static final int MENU_EDIT = Menu.NONE + 1;
	public static final int MENU_ADD = Menu.NONE + 2;
	public static final int MENU_RUN = Menu.NONE + 3;
	public static final int MENU_PLAY = Menu.NONE + 4;
	public static final int MENU_SEND_MAIL = Menu.NONE + 5;
	
	public static final int TAB_ALL = Menu.NONE + 0;
	public static final int TAB_APP = Menu.NONE + 1;
	
	/**
	 * Ids for managed dialogs passed to showDialog. They are built once in onCreateDialog and
	 * refreshed before each showing in onPrepareDialog.
	 */
	public final static int DIALOG_RECORD = Menu.NONE + 100;
	public final static int DIALOG_PLAY = Menu.NONE + 101;
	public final static int DIALOG_UPGRADE = Menu.NONE + 102;
	public final static int DIALOG_EXPORT = Menu.NONE + 104;
	public final static int DIALOG_IMPORT = Menu.NONE + 105;
	
	/**
	 * DIALOG_UNINSTALL is a dialog id and REQUEST_EDIT_NOTE is an activity request code, so they
	 * do not collide. startNewNote uses Menu.FIRST itself as its request code, which keeps
	 * new-note results apart from REQUEST_EDIT_NOTE results in onActivityResult.
	 */
	public final static int DIALOG_UNINSTALL = Menu.FIRST;
	public static final int REQUEST_EDIT_NOTE = Menu.FIRST + 1;
	
	Context context = this;

	ListView listView;
	
	/**
	 * The filtered list currently bound to noteAdapter. Context-menu positions index into this
	 * list, so loadNotesForPackage always replaces it together with the adapter.
	 */
	ArrayList<NoteItem> notes = new ArrayList<NoteItem>();
	
	private NoteListAdapter noteAdapter;
	
	/**
	 * Filled by deleteNotes with the files that belong to the notes being cleared.
	 */
	private ArrayList<File> voiceFiles = new ArrayList<File>();
	
	private Button btnAll;
	private Button btnCurrentApp;
	private Button btnCancel;
	
	private Button btnDeleteAll;
	
	private ImageView btnAdd;
	
	private ImageView btnRecord;
	
	/**
	 * Either "all" or "app". showAllNotes and loadAppNotes set it, and reloadCurrentTab and
	 * updateTabStyles branch on it.
	 */
	String currentTab = "all";

	/**
	 * The intent whose "packagename" and "appName" extras drive the app tab. onNewIntent replaces
	 * it, and readIntentPackage may add missing extras to it.
	 */
	public Intent intent;
	
	/**
	 * The record dialog. It is kept, like playDialog, so onPause can dismiss whichever one is
	 * showing.
	 */
	private Dialog activeDialog;
	private Dialog playDialog;
	
	/**
	 * Tells onPause whether a recording must be stopped and saved. onPrepareDialog resets it to
	 * false, and stopRecording clears it.
	 */
	boolean recording;
	String appName;
	VoiceRecorder recorder;
	/**
	 * Elapsed recording time in seconds. onPrepareDialog resets it, and stopRecording passes it to
	 * saveVoiceNote to build the voice note's title.
	 */
	static int recordSeconds = 0;
	private MediaPlayer player;
	
	private SharedPreferences prefs;
	private String packageName;
	
	private ImageView btnSetting;
	
	// recording quota for free version
	private int recQuota = 15;
	
	/**
	 * Used as the default in isFirstRun when the "firstrun" preference has never been written.
	 */
	private boolean firstRun = true;
	
	/**
	 * The recording timer thread. stopRecording interrupts it. recordDialog is the record dialog
	 * that onPrepareDialog captured.
	 */
	Thread recordingThread;
	AlertDialog recordDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		AppUtils.removePermanentMenuKey(this.context);
		// Without overlay permission nothing is set up here. onResume then sees the same check
		// fail and calls handleOverlayMissing, which finishes the activity.
		if (NoteMonitorService.canDrawOverlays(context))
		{
			// exitApp writes the "exit" flag. While it is set, this activity hands over to
			// StartActivity and finishes instead of building its views.
			if (this.isNotExited() == true)
			{
				initActionBar();

				NoteMonitorService.loadAskRate(context);
				
				initViews();
				
				refreshMonitor();

				// Default notes are only seeded on a first run. addDefaultNotes also checks that
				// the list is empty, so existing notes are never duplicated.
				if (isFirstRun())
				{
					addDefaultNotes();
				}
			}
			else
			{
				Intent i = new Intent();
				i.setClass(this, StartActivity.class);
				startActivity(i);
				finish();
			}
		}
	}
	
	/**
	 * Seeds three text notes through NoteEditActivity.saveNoteFile in "add" mode: two are tied to
	 * this app's own package and one to another package name. It then rebuilds the visible tab and
	 * the tab counts. A null list is left alone.
	 */
	private void addDefaultNotes()
	{
		ApplicationEx app = (ApplicationEx) getApplication();
		final ArrayList<NoteItem> notes = app.getNoteList();
		if (notes != null)
			if (notes.size() == 0)
			{
				String title = getString(R.string.upgrade_to_pro);
				String desc = getString(R.string.upgrade_pro_desc) + getString(R.string.press_menu_upgrade);
				packageName = this.getPackageName();
				NoteEditActivity.saveNoteFile("add", "text", "", "", title, desc, this.packageName, this, app);
				
				NoteEditActivity.saveNoteFile("add", "text", "", "", getString(R.string.default_note_title_1), getString(R.string.default_note_content_1), this.packageName, this, app);
				NoteEditActivity.saveNoteFile("add", "text", "", "", getString(R.string.default_note_title_2), getString(R.string.default_note_content_2), "com.google.android.gm", this, app);
				
				reloadCurrentTab();
				
				updateTabTitles();
			}
	}
	
	/**
	 * Also leaves the prefs field set, which later helpers such as getStringPref read without
	 * assigning it.
	 */
	private boolean isNotExited()
	{
		boolean bExit = false;
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		bExit = prefs.getBoolean("exit", false);
		return !bExit;
	}
	
	/**
	 * Minutes are not wrapped into hours. For example, 125 seconds gives "02:05" and 3700 seconds
	 * gives "61:40".
	 */
	protected String formatTime(int seconds)
	{
		int rem_seconds = seconds % 60;
		int rem_minutes = seconds / 60;

		String s1 = String.format("%02d", rem_minutes);
		String s2 = String.format("%02d", rem_seconds);
		return s1 + ":" + s2;
	}
	
	private void initActionBar()
	{
		AppUtils.setActionBarTitle(getSupportActionBar(), this.context);
	}
	
	/**
	 * Order matters here: the tab buttons and btnDeleteAll must be looked up before
	 * readIntentPackage runs, because that call already sets their text and enabled state through
	 * the tab loading methods.
	 */
	private void initViews()
	{
		setContentView(R.layout.notelist);

		listView = (ListView) findViewById(R.id.lvNote);
		
		registerForContextMenu(listView);
		
		btnAll = (Button) findViewById(R.id.btnAll);
		btnCurrentApp = (Button) findViewById(R.id.btnCurrentApp);
		btnCancel = (Button) findViewById(R.id.btnCancel);
		
		btnAdd = (ImageView) findViewById(R.id.btnAdd);
		btnSetting = (ImageView) findViewById(R.id.btnSetting);
		btnRecord = (ImageView) findViewById(R.id.btnRecord);
		
		btnSetting.setOnClickListener(new OpenIndicatorListener(this));
		
		btnAdd.setOnClickListener(new AddNoteClickListener(this));
		
		btnDeleteAll = (Button) findViewById(R.id.btnDeleteAll);
		btnDeleteAll.setOnClickListener(new DeleteAllClickListener(this));
		
		btnCancel.setOnClickListener(new CloseClickListener(this));
		
		btnAll.setOnClickListener(new AllTabClickListener(this));
		
		btnCurrentApp.setOnClickListener(new AppTabClickListener(this));
		
		btnRecord.setOnClickListener(new QuotaCheckClickListener(this));
		
		setupListTouch();
		
		// Captured before readIntentPackage, which reads and may fill the extras of this field.
		intent = getIntent();
		
		readIntentPackage();
		
		checkPackageWarning();
		
		// The rate reminder is only considered when no notification-permission warning was shown,
		// so the user never gets both dialogs at once.
		if (!NotificationPermissionHelper.showWarningIfBlocked(context))
		{
			checkRateReminder();
		}
	}

	/**
	 * Shows the rate dialog only when the askRate flag is set, the install time is known (-1 means
	 * it is not), and at least 14 whole days have passed. Any exception is printed and nothing is
	 * shown.
	 */
	private void checkRateReminder()
	{
		try
		{
			if (NoteMonitorService.askRate)
			{
				long installedTime = AppUtils.getFirstInstallTime(context);
				if (installedTime != -1)
				{
					Calendar cal = Calendar.getInstance();
					Date currentDate = cal.getTime();
					
					Calendar cal2 = Calendar.getInstance();
					cal2.setTimeInMillis(installedTime);
					Date installDate = cal2.getTime();
					
					long daysBetween = AppUtils.daysBetween(currentDate, installDate);
					
					if (daysBetween >= 14)
					{
						// only show when >= 14 days
						showRateDialog();
					}
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * The positive and negative buttons go to RateAppClickListener and NeverAskRateClickListener.
	 * Both get this activity so they can act on it.
	 */
	private void showRateDialog()
	{
		String sTitle = context.getString(R.string.rate);
		String sMessage = context.getString(R.string.do_you_rate);
		String sPositive = context.getString(R.string.yes);
		String sNegative = context.getString(R.string.never_show);

		RateAppClickListener positiveClick = new RateAppClickListener(this);
		NeverAskRateClickListener negativeClick = new NeverAskRateClickListener(this);
		
		AppUtils.showConfirmDialog(context, sTitle, sMessage, sPositive, sNegative, positiveClick, negativeClick);
	}

	/**
	 * The same forceHideIndicator flag also hides the demo, help and upgrade menu items in
	 * onCreateOptionsMenu.
	 */
	private void checkPackageWarning()
	{
		if (NoteMonitorService.forceHideIndicator)
		{
			showPackageWarning();
		}
	}

	private void showPackageWarning()
	{
		String sTitle = context.getString(R.string.package_warning_short);
		String sMessage = context.getString(R.string.package_warning);
		String sPositive = context.getString(R.string.ok);
		SilentClickListener positiveClick = new SilentClickListener(this);

		AppUtils.showMessageDialog(context, sTitle, sMessage, sPositive, positiveClick);
	}

	/**
	 * Only on API 12 and later does a single TouchScrollListener serve as both the touch and the
	 * scroll listener, forwarding item choices to ListChoiceListener. On older versions the list
	 * relies only on the item click listener set in loadNotesForPackage.
	 */
	private void setupListTouch()
	{
		if (Build.VERSION.SDK_INT >= 12)
		{
			ListChoiceListener itemChoiceClick = new ListChoiceListener(this);
			TouchScrollListener listener = new TouchScrollListener(listView, itemChoiceClick);
			listView.setOnTouchListener(listener);
			listView.setOnScrollListener(listener.getScrollListener());
		}
	}
	
	/**
	 * If the intent has no extras, getExtras returns null and bundle.getString throws. The catch
	 * then falls back to this app's own package and name and writes them back into the intent, so
	 * every later reader of the intent's extras finds them.
	 */
	private void readIntentPackage()
	{
		try
		{
			Bundle bundle = intent.getExtras();
			packageName = bundle.getString("packagename");
			appName = bundle.getString("appName");
		}
		catch (Exception e)
		{
			packageName = this.getPackageName();
			appName = context.getString(R.string.app_name);
			intent.putExtra("packagename", this.packageName);
			intent.putExtra("appName", this.appName);
		}
		
		// A substring match: any package name containing this app's package string opens the all
		// tab, and every other package opens its own app tab.
		if (packageName.indexOf("info.selmevia.android.AppNoteMini") > -1 || packageName.indexOf("info.selmevia.android.AppNoteMiniPro") > -1)
		{
			showAllNotes();
		}
		else
		{
			loadAppNotes();
		}
		updateTabTitles();
	}
	
	/**
	 * Labels take the form "name (count)". For example, appName "Mail" with 3 matching notes gives
	 * "Mail (3)". The app count uses the intent's package, not the packageName field.
	 */
	final void updateTabTitles()
	{
		btnCurrentApp.setText(appName + " (" + getPackageNoteCount() + ")");
		btnAll.setText(getString(R.string.all_note) + " (" + getAllCount() + ")");
	}

	/**
	 * Re-reading the new intent switches the tabs to whatever package launched the activity this
	 * time. This only happens when the overlay permission is granted.
	 */
	@Override
	protected void onNewIntent(Intent newIntent)
	{
		super.onNewIntent(newIntent);	
		
		if (NoteMonitorService.canDrawOverlays(this))
		{
			refreshMonitor();
			this.intent = newIntent;
			readIntentPackage();
		}		
	}

	/**
	 * An empty filename and a pos of -1 mark the editor's session as a new note. The Menu.FIRST
	 * request code sends the result to the first case of onActivityResult.
	 */
	final void startNewNote()
	{
		Intent intent = new Intent();
		intent.setClass(this, NoteEditActivity.class);
		intent.putExtra("packagename", this.packageName);
		intent.putExtra("mode", "add");
		intent.putExtra("filename", "");
		intent.putExtra("pos", -1);
		intent.putExtra("appName", this.appName);
		startActivityForResult(intent, Menu.FIRST);
	}
	
	/**
	 * A new note reloads the tab and scrolls to the bottom, where the new entry is expected. An
	 * edited note reloads the tab and scrolls back to the "pos" the editor returns, with 0 as the
	 * default.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		int position = 0;
		switch (requestCode)
		{
			case Menu.FIRST:
				if (resultCode == RESULT_OK)
				{
					reloadCurrentTab();
					refreshListAsync();
					updateTabTitles();
				}

				break;
				
			case REQUEST_EDIT_NOTE:
				if (resultCode == RESULT_OK)
				{
					reloadCurrentTab();
					position = data.getIntExtra("pos", 0);
					scrollToPosition(position);
				}
				break;

			default:
				super.onActivityResult(requestCode, resultCode, data);
				break;
		}
	}

	/**
	 * Posting to the list's message queue lets ScrollToBottomTask run after the current call
	 * returns, that is, after the adapter was just replaced. Exceptions from posting are printed
	 * and ignored.
	 */
	private void refreshListAsync()
	{
		if (listView != null)
		{
			try
			{
				listView.post(new ScrollToBottomTask(this));
			}
			catch (Exception e)
			{				
				e.printStackTrace();
			}			
		}		
	}
	
	/**
	 * The position is clamped to the list's range before a SetSelectionTask is posted. For
	 * example, with 5 rows a position of 9 becomes 4 and a position of -3 becomes 0. With an empty
	 * list the clamp gives -1.
	 */
	void scrollToPosition(int position)
	{
		ListView v = this.listView;
		
		try
		{		
			if (v != null)
			{
				if (position < 0)
					position = 0;
				else if (position >= listView.getCount())
					position = listView.getCount() - 1;
				
				listView.post(new SetSelectionTask(this, position));
			}		
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Back sends the whole task to the background instead of finishing, so the activity and its
	 * tab state stay alive. All other keys go to the default handling.
	 */
	@Override
	public boolean onKeyDown(int iKeyCode, KeyEvent event)
	{
		boolean bProcessed = false;
		switch (iKeyCode)
		{
			case KeyEvent.KEYCODE_BACK:
				moveTaskToBack(true);
				bProcessed = true;
				break;
		}

		if (bProcessed == false)
		{
			bProcessed = super.onKeyDown(iKeyCode, event);
		}

		return bProcessed;
	}

	final void openNoteIndicator()
	{
		Intent i = new Intent();
		i.setClass(this, NoteIndicatorActivity.class);
		startActivity(i);		
	}

	/**
	 * Reads the package from the intent again on every call, so the app tab always follows the
	 * current intent rather than an earlier value of the field.
	 */
	protected void loadAppNotes()
	{
		Bundle bundle = this.intent.getExtras();
		packageName = bundle.getString("packagename");
		currentTab = "app";
		
		
		loadNotesForPackage(packageName);
		setTitle("Notes for " + packageName);
		
		updateTabStyles();
	}

	final void showRecordDialog()
	{
		showDialog(DIALOG_RECORD);
	}

	/**
	 * Parses "noteList" (default "[]") into NoteItem objects using the type token, lets each note
	 * migrate its legacy package, and installs the result as the shared list. The re-serialized
	 * list is then written back, so the migrated values persist. Finally it reapplies the monitor
	 * service settings and reloads the tab. getStringPref reads the prefs field, so that field
	 * must already be set when this runs.
	 */
	public void loadNotesFromPrefs()
	{
		ApplicationEx app = ((ApplicationEx) getApplication());
		
		Gson gson = new Gson();
		String jsonOutput = getStringPref("noteList", "[]");		
		Type listType = new NoteListTypeToken(this).getType();
		ArrayList<NoteItem> myList = gson.fromJson(jsonOutput, listType);
		
		for (int i = 0; i != myList.size(); i++)
		{
			NoteItem note = myList.get(i);
			note.migrateLegacyPackage();
		}
		
		app.setNoteList(myList);
				
		// Reassigned here because the earlier read went through the existing prefs field.
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		
		String jString = gson.toJson(myList);
		SharedPreferences.Editor edt = prefs.edit();
		edt.putString("noteList", jString);
		edt.commit();
				
		NoteMonitorService.applySettings();
		NoteMonitorService.updateWindowPosition();
		NoteMonitorService.updateMargin(context);
		
		if (currentTab == "all")
		{
			showAllNotes();
		}
		else
		{
			loadAppNotes();
		}
		
		updateTabTitles();
	}

	/**
	 * Managed dialogs are created once per id and reused afterwards. The export and import
	 * messages are therefore computed only on the first showing, while onPrepareDialog handles the
	 * per-showing state of the record and play dialogs.
	 */
	@Override
	protected Dialog onCreateDialog(int id, Bundle bundle)
	{
		Dialog dialog;
		AlertDialog.Builder builder;
		switch (id)
		{
			case DIALOG_RECORD:
				builder = new AlertDialog.Builder(this);
				builder.setTitle(getString(R.string.rec_title))
						.setMessage(getString(R.string.rec_desc))
						.setIcon(android.R.drawable.ic_dialog_info)
						.setCancelable(false)
						.setPositiveButton(getString(R.string.rec), new SilentDialogListener(this))
						.setNeutralButton(getString(R.string.stop), new SilentOkListener(this))
						.setNegativeButton(getString(R.string.cancel), new SilentCancelListener(this));

				AlertDialog alert = builder.create();

				// The alert is passed to its own show listener, which receives the dialog it needs
				// to act on.
				alert.setOnShowListener(new RecordDialogShowListener(this, alert));
				
				dialog = alert;
				break;

			case DIALOG_PLAY:
				builder = new AlertDialog.Builder(this);
				builder.setTitle(getString(R.string.play_voice_title))
						.setMessage(getString(R.string.play_voice_desc))
						.setIcon(android.R.drawable.ic_dialog_info)
						.setCancelable(false)
						.setNegativeButton(getString(R.string.close), new PlayDialogCloseListener(this));

				dialog = builder.create();
				break;
				
			case DIALOG_UPGRADE:
				builder = new AlertDialog.Builder(this);
				builder.setTitle(getString(R.string.upgrade_pro_title))
						.setMessage(getString(R.string.upgrade_pro_desc))
						.setIcon(android.R.drawable.ic_dialog_info)
						.setCancelable(false)
						.setPositiveButton(getString(R.string.yes), new UpgradeYesListener(this))
						.setNegativeButton(getString(R.string.no), new CancelDialogListener(this));

				dialog = builder.create();
				break;
			
			case DIALOG_EXPORT:
				// getExportInfo builds a message that includes the backup date when an "info" file
				// can be read.
				String exportMessage = getExportInfo();
				
				builder = new AlertDialog.Builder(this);
				builder.setTitle(getString(R.string.export_title))
					.setMessage(exportMessage)
					.setIcon(android.R.drawable.ic_dialog_info)
					.setCancelable(true)
					.setPositiveButton(getString(R.string.yes), new ExportYesListener(this))
					.setNegativeButton(getString(R.string.no), new DismissOnlyListener(this));
				dialog = builder.create();
				break;
				
			case DIALOG_IMPORT:
				String message = getImportInfo();
				
				builder = new AlertDialog.Builder(this);
				builder.setTitle(getString(R.string.import_title))
					.setMessage(message)
					.setIcon(android.R.drawable.ic_dialog_info)
					.setCancelable(true)
					.setPositiveButton(getString(R.string.yes), new ImportYesListener(this))
					.setNegativeButton(getString(R.string.no), new CancelOnlyListener(this));
				dialog = builder.create();
				break;			
			
			// Shown from checkProInstalled when the other package is found to be installed.
			case DIALOG_UNINSTALL:
				builder = new AlertDialog.Builder(this);
				builder.setTitle(getString(R.string.uninstall_free_title))
						.setMessage(getString(R.string.uninstall_free_desc))
						.setIcon(android.R.drawable.ic_dialog_info)
						.setCancelable(false)
						.setPositiveButton(getString(R.string.yes), new UninstallClickListener(this))
						.setNegativeButton(getString(R.string.no), new CancelClickListener(this));

				dialog = builder.create();
				break;
				
			default:
				dialog = super.onCreateDialog(id, bundle);
		}

		return dialog;
	}

	private void showExportDialog()
	{
		showDialog(DIALOG_EXPORT);
	}
	
	private void showImportDialog()
	{
		showDialog(DIALOG_IMPORT);
	}
	
	/**
	 * Runs only if the app directory can be prepared, and clears that directory first so files
	 * from an older export do not remain. Voice data is copied only after the encrypted
	 * preferences were written. The two copy steps always return true, so once the preferences are
	 * written the success toast is shown.
	 */
	final void exportNotes()
	{
		if (AppUtils.ensureAppDirectory(true))
		{
			clearExportDir();

			boolean b1 = this.exportPreferences();
			if (b1)
			{
				this.restoreVoiceData();
				this.copyVoiceFilesToExport();
				Toast.makeText(context, getString(R.string.file_exported_sdcard), Toast.LENGTH_LONG).show();
			}
			else
			{
				Toast.makeText(context, getString(R.string.export_error), Toast.LENGTH_LONG).show();
			}
		}
		else
		{
			Toast.makeText(context, getString(R.string.sdcard_not_ready), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Recursively deletes the app directory and recreates it empty. If the path is missing or is
	 * not a directory, nothing happens. Errors are printed only.
	 */
	private void clearExportDir()
	{
		String sPath;
		File f = null;
		try
		{
			sPath = AppUtils.getAppDirectoryPath();

			f = new File(sPath);

			if (f.exists())
			{
				if (f.isDirectory())
				{
					FileUtils.deleteDirectory(f);
					f = new File(sPath);
					f.mkdirs();
				}
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	/**
	 * For each voice note, looks in macFolderName for the file name AppUtils.getBaseFileName
	 * derives from the note's path, and copies it into the AppNoteMini folder in external storage.
	 * Existing targets are deleted first so the copy replaces them. Per-file copy errors are
	 * printed and skipped. f is never null, so the method always returns true.
	 */
	private boolean exportVoiceFiles(String macFolderName)
	{
		boolean bSuccess = false;
		String sPath = Environment.getExternalStorageDirectory() + "/AppNoteMini";
		String sPath2 = null;
		File f = new File(sPath);
		if (!f.exists())
			f.mkdirs();
		if (!f.isDirectory())
			f.mkdirs();
		
		String sFileName = null;
		File f2 = null;
		File f3 = null;
		if (f != null)
		{
			ApplicationEx app = ((ApplicationEx) getApplication());
			final ArrayList<NoteItem> notes = app.getNoteList();
			NoteItem note;
			
			for (int i = 0; i != notes.size(); i++)
			{
				note = notes.get(i);
				if (note.hasVoice())
				{
					// The source is looked up inside the given folder, but the copy keeps only
					// f2's last path element as its name under sPath.
					sFileName = macFolderName + "/" + AppUtils.getBaseFileName(note.getComponentName());
					
					f2 = new File(sFileName);
					
					sPath2 = sPath + "/" + f2.getName();
					
					f3 = new File(sPath2);							
					
					if (f2.exists())
					{
						if (f3.exists())
						{
							f3.delete();
						}
						
						try
						{
							AppUtils.copyFile(f2, f3);
						}
						catch (IOException e)
						{
							e.printStackTrace();
						}										
					}
				}
			}				
			
			bSuccess = true;
		}
			
			
		return bSuccess;
	}

	/**
	 * Requires mounted storage and an existing app directory. The preferences are restored first,
	 * and voice files are only handled if that succeeds. The success toast needs both voice steps
	 * to report true.
	 */
	final void importNotes()
	{
		// check sd card
		if (AppUtils.isExternalStorageMounted())
		{
			String sPath = AppUtils.getAppDirectoryPath();
			File f = new File(sPath);
			if (f.exists())
			{
				if (f.isDirectory())
				{
					String sMessage = context.getString(R.string.ok_import_message);
					String sFailMessage = context.getString(R.string.err_import_message);
					
					// import notes
					boolean bImportPref = this.importPreferencesBackup();
					if (bImportPref)
					{
						// disable indicator
						if (NoteMonitorService.showIndicator)
						{
							// The indicator flag is turned off while files are replaced and then
							// set to true afterwards, whatever its value was before the import.
							NoteMonitorService.showIndicator = false;
						}
						
						// import voice
						boolean b2 = this.importVoiceFolder();
						
						// export voice
						boolean b3 = this.exportVoiceFiles(sPath);
						
						if (b3 && b2)
						{
							Toast.makeText(context, sMessage, Toast.LENGTH_LONG).show();
						}
						else
						{
							Toast.makeText(context, sFailMessage, Toast.LENGTH_LONG).show();
						}
						
						// enable indicator
						NoteMonitorService.showIndicator = true;
					}
					else
					{
						Toast.makeText(context, sFailMessage, Toast.LENGTH_LONG).show();
					}
				}
				else
				{
					Toast.makeText(context, getString(R.string.export_directory_not_exist), Toast.LENGTH_LONG).show();
				}
			}
			else
			{
				Toast.makeText(context, getString(R.string.export_directory_not_exist), Toast.LENGTH_LONG).show();
			}
		}
		else
		{
			// sd card is not ready
			Toast.makeText(context, getString(R.string.sdcard_not_ready), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Deletes the current private notes folder (the private "data" dir plus
	 * NoteMonitorService.appFolder). It then copies the backup's "AppNoteMini" folder into the
	 * private data dir, where copyDirectoryToDirectory creates it as a subfolder of the same name.
	 * It returns false only when that copy fails. A missing backup folder still returns true.
	 */
	private boolean importVoiceFolder()
	{
		boolean bSuccess = false;
		String sPath = null;
		File folder = null;
		
		File filesDir = context.getDir("data", Context.MODE_PRIVATE);
		sPath = filesDir.getAbsolutePath() + NoteMonitorService.appFolder;
		folder = new File(sPath);
		if (folder.exists())
			if (folder.isDirectory())
			{
				try
				{
					FileUtils.deleteDirectory(folder);
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		
		sPath = filesDir.getAbsolutePath();
		folder = new File(sPath);
		
		String sPath02 = AppUtils.getAppDirectoryPath() + "/AppNoteMini";
		File folder02 = new File(sPath02);
		if (folder02.exists())
			if (folder02.isDirectory())
			{	
				if (folder.exists())
					if (folder.isDirectory())
					{
						try
						{
							FileUtils.copyDirectoryToDirectory(folder02, folder);
						}
						catch (IOException e)
						{
							e.printStackTrace();
							return bSuccess;
						}
					}
			}	
		
		bSuccess = true;
		return bSuccess;
	}

	/**
	 * Decrypts the exported "config" file with the derived key. If decryption fails, sData stays
	 * empty and the "noteList" check below returns false. Otherwise ints, booleans and strings are
	 * written in that order in one commit, and loadNotesFromPrefs rebuilds the shared list from
	 * the restored JSON.
	 */
	private boolean importPreferencesBackup()
	{
		boolean bSuccess = false;
		String packageName = context.getPackageName();
		String sPath = "/data/data/" + packageName;

		String sPrefsPath = sPath + "/shared_prefs/" + packageName + "_preferences.xml";

		String sDstPath = AppUtils.getAppDirectoryPath() + "/config";

		File f = new File(sDstPath);

		if (f.exists())
		{
			try
			{
				String sData = "";
				byte[] btData = AesUtil.deriveAesKey("YOUR_BACKUP_KEY");
				byte[] btDataDecrypted;
				try
				{
					btDataDecrypted = readEncryptedFile(sDstPath, btData);
					sData = new String(btDataDecrypted);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}

				// The decrypted text must contain the "noteList" key. Output that does not mention
				// it is never applied to the preferences.
				if (sData.contains("noteList"))
				{
					prefs = PreferenceManager.getDefaultSharedPreferences(this);
					SharedPreferences.Editor edt = prefs.edit();
					
					putBackupPrefs(sData, 0, edt);
					putBackupPrefs(sData, 1, edt);
					putBackupPrefs(sData, 2, edt);
					
					edt.commit();
					loadNotesFromPrefs();	
					
					Log.d("appnote", sData);
					
					bSuccess = true;
				}
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}

		return bSuccess;
	}

	// copies int, boolean or string entries of a preferences XML into the editor
	private void putBackupPrefs(String sData, int iType, SharedPreferences.Editor edt)
	{
		// The default SharedPreferences XML stores each entry as an element named after its type,
		// so each XPath selects one type. Only int, boolean and string entries are copied, and any
		// other entry types are not restored.
		String sXPath = null;
		if (iType == 0)
			sXPath = "//int";
		else if (iType == 1)
			sXPath = "//boolean";
		else if (iType == 2)
			sXPath = "//string";
		
		XPath xPath =  XPathFactory.newInstance().newXPath();
	    InputSource inputSource = new InputSource( new StringReader( sData ) );
	    try
		{
			NodeList nodes = (NodeList) xPath.evaluate(sXPath, inputSource, XPathConstants.NODESET);
			for (int i = 0; i < nodes.getLength(); i ++)
			{
				Element eElement = (Element) nodes.item(i);
				String text01 = eElement.getAttribute("name");
				// Int and boolean values are held in the "value" attribute, while string values
				// are the element's text, so text03 is only used for strings.
				String text02 = eElement.getAttribute("value");
				String text03 = eElement.getTextContent();
				
				if (iType == 0)
				{
					// Non-numeric values are skipped. For example, name="recquota" value="15"
					// becomes putInt("recquota", 15).
					if (AppUtils.isNumeric(text02))
					{
						edt.putInt(text01, Integer.parseInt(text02));
					}
				}
				else if (iType == 1)
				{
					// Only the exact text "true" gives true; any other value, including an empty
					// one, is stored as false.
					if (text02.equals("true"))
					{
						edt.putBoolean(text01, true);
					}
					else
					{
						edt.putBoolean(text01, false);
					}
					
				}
				else if (iType == 2)
				{
					edt.putString(text01, text03);
				}					
			}				
		}
		catch (XPathExpressionException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * A voice note's component name is the path of its audio file. Each file that exists is copied
	 * into the app directory root under its own file name, replacing any file already there, so
	 * two notes with the same file name end up as one file. Copy errors are printed and the method
	 * always returns true.
	 */
	private boolean copyVoiceFilesToExport()
	{
		boolean bSuccess = false;
		String sPath = AppUtils.getAppDirectoryPath() + "/";
		String sSrc = null;
		String sDst = null;
		File f = null;
		File fDst = null;
		
		ApplicationEx app = ((ApplicationEx) getApplication());
		final ArrayList<NoteItem> notes = app.getNoteList();
		
		NoteItem note;
		
		for (int i = 0; i != notes.size(); i++)
		{
			note = notes.get(i);
			if (note.hasVoice())
			{
				sSrc = note.getComponentName();
				
				f = new File(sSrc);
				
				sDst = sPath + f.getName();
				fDst = new File(sDst);
				
				if (f.exists())
				{
					if (fDst.exists())
					{
						fDst.delete();	
					}
					try
					{
						AppUtils.copyFile(f, fDst);
					}
					catch (IOException e)
					{
						e.printStackTrace();
					}										
				}
			}
		}
		
		bSuccess = true;
		return bSuccess;
	}

	/**
	 * Copies the private notes folder (the private "data" dir plus appFolder) into the app
	 * directory as a subfolder, but only when both directories exist. Copy errors are printed, and
	 * the method always returns true.
	 */
	private boolean restoreVoiceData()
	{
		String packageName = context.getPackageName();
		String sPath = "/data/data/" + packageName;

		File filesDir = context.getDir("data", Context.MODE_PRIVATE);
		String sNotes = filesDir.getAbsolutePath() + NoteMonitorService.appFolder;

		String sVoiceDirPath = AppUtils.getAppDirectoryPath();

		File f = new File(sVoiceDirPath);
		File fNotes = null;
		if (f.exists())
		{
			if (f.isDirectory())
			{
				fNotes = new File(sNotes);

				if (fNotes.exists())
				{
					if (fNotes.isDirectory())
					{
						try
						{
							FileUtils.copyDirectoryToDirectory(fNotes, f);
						}
						catch (IOException e)
						{
							e.printStackTrace();
						}
					}
				}
			}
		}

		return true;
	}

	/**
	 * Reads the default preferences file from the standard path
	 * <dataDir>/shared_prefs/<package>_preferences.xml, encrypts its bytes, and writes them to
	 * "config" in the app directory after deleting any old copy. It returns false when the
	 * preferences file is missing or any step throws.
	 */
	private boolean exportPreferences()
	{
		boolean bSuccess = false;
		String packageName = context.getPackageName();
		String sPath = context.getApplicationInfo().dataDir;

		File fprefs = new File(sPath + "/shared_prefs/" + packageName + "_preferences.xml");
		
		if (fprefs.exists())
		{
			try
			{
				String sDstPath = AppUtils.getAppDirectoryPath() + "/config";

				File f = new File(sDstPath);

				if (f.exists())
				{
					f.delete();
				}					

				// The key is derived from the same passphrase that importPreferencesBackup,
				// getExportInfo and getImportInfo use, so the files written here decrypt there.
				byte[] bBuffer = AesUtil.deriveAesKey("YOUR_BACKUP_KEY");
				byte[] buffer = AesUtil.readFileBytes(fprefs.getPath());
				byte[] byteEncrypted = AesUtil.encrypt(bBuffer, buffer);

				BufferedOutputStream outputStream = new BufferedOutputStream(new FileOutputStream(sDstPath));
				try
				{
					outputStream.write(byteEncrypted);

					outputStream.flush();
				}
				finally
				{
					// Closing in finally releases the file even when the write or flush throws.
					// The exception then reaches the outer catch and bSuccess stays false.
					outputStream.close();
				}

				bSuccess = true;
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
				Log.d("appnote", "Cannot export pref. Please try again later.");
			}
		}

		return bSuccess;
	}
	
	/**
	 * Starts with the plain export description. If an "info" file exists, decrypts to text
	 * containing "date:" and has at least two lines, the text after "date:" on the first line goes
	 * into the dated message. For example, a first line "build date:X" yields sDate "X". Read
	 * failures keep the default message.
	 */
	private String getExportInfo()
	{
		String message = getString(R.string.export_title_desc);
		
		if (AppUtils.isExternalStorageMounted())
		{
			String sPath = AppUtils.getAppDirectoryPath() + "/info";
			
			File f = new File(sPath);
			
			if (f.exists())
			{
				String sData = "";
				byte[] btDataDecrypted;
				boolean bActiveInfo = false;
				
				try
				{					
					btDataDecrypted = readEncryptedFile(sPath, AesUtil.deriveAesKey("YOUR_BACKUP_KEY"));
					sData = new String(btDataDecrypted);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				
				try
				{
					bActiveInfo = sData.contains("date:");
					if (!bActiveInfo)
					{
						btDataDecrypted = readEncryptedFile(sPath, AesUtil.deriveAesKey("YOUR_BACKUP_KEY"));
						sData = new String(btDataDecrypted);
						Log.d("appnote", sData);
						
						bActiveInfo = sData.contains("date:");
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				
				if (bActiveInfo)
				{
					// Splitting accepts both \n and \r\n line endings.
					String[] lines = sData.split("\\r?\\n");
					if (lines != null)
					{
						if (lines.length > 1)
						{
							String itemLine = lines[0];
							String[] details = itemLine.split("date:");
							String sDate = details[1];
							
							message = getString(R.string.export_title_version_desc, sDate);
							
							Log.d("appnote", sDate);
						}
					}
				}
			}
		}
		
		return message;
	}
	
	/**
	 * Works exactly like getExportInfo but fills the import strings, reading the same "info" file
	 * with the same key.
	 */
	private String getImportInfo()
	{
		String message = getString(R.string.import_title_desc);
		
		if (AppUtils.isExternalStorageMounted())
		{
			String sPath = AppUtils.getAppDirectoryPath() + "/info";
			
			File f = new File(sPath);
			
			if (f.exists())
			{
				String sData = "";
				byte[] btDataDecrypted;
				boolean bActiveInfo = false;
				
				try
				{					
					btDataDecrypted = readEncryptedFile(sPath, AesUtil.deriveAesKey("YOUR_BACKUP_KEY"));
					sData = new String(btDataDecrypted);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				
				try
				{
					bActiveInfo = sData.contains("date:");
					if (!bActiveInfo)
					{
						btDataDecrypted = readEncryptedFile(sPath, AesUtil.deriveAesKey("YOUR_BACKUP_KEY"));
						sData = new String(btDataDecrypted);
						Log.d("appnote", sData);
						
						bActiveInfo = sData.contains("date:");
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				
				if (bActiveInfo)
				{
					String[] lines = sData.split("\\r?\\n");
					if (lines != null)
					{
						if (lines.length > 1)
						{
							String itemLine = lines[0];
							String[] details = itemLine.split("date:");
							String sDate = details[1];
							
							message = getString(R.string.import_title_version_desc, sDate);
							
							Log.d("appnote", sDate);
						}
					}
				}
			}
		}
		
		return message;
	}
	
	/**
	 * Reads the whole file and decrypts it in memory. Crypto exceptions reach the caller, and each
	 * caller catches them.
	 */
	private byte[] readEncryptedFile(String sPath, byte[] bBuffer) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException
	{
		byte[] buffer = AesUtil.readFileBytes(sPath);
		return AesUtil.decrypt(bBuffer, buffer);
	}

	/**
	 * Order matters: the recording is stopped and saved before the flag is cleared and the timer
	 * is stopped through handler message 1 and a thread interrupt. The list, titles and quota are
	 * updated last. If any step throws, for example with a null recorder, the remaining steps are
	 * skipped, so no note is saved and the quota is not reduced.
	 */
	final void stopRecording()
	{
		try
		{
			recorder.stopRecording();
			saveVoiceNote(recorder.getFilePath(), recordSeconds);
			recording = false;
			Toast.makeText(this, getString(R.string.recording_end), Toast.LENGTH_SHORT).show();
			if (handler != null)
			{
				handler.sendEmptyMessage(1);
			}
			
			if (recordingThread != null)
			{
				recordingThread.interrupt();
			}
			
			refreshListAsync();
			updateTabTitles();
			
			decrementRecQuota();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * The title is the voice_file string plus the duration. For example, 65 seconds ends in
	 * "01:05". The note goes to the intent's package, so a recording made on the all tab is still
	 * tied to that package.
	 */
	private void saveVoiceNote(String sFileName, int iSeconds)
	{
		ApplicationEx app = ((ApplicationEx) getApplication());
		String title = getString(R.string.voice_file) + " " + formatTime(iSeconds);
		Bundle bundle = this.intent.getExtras();
		String sPackage = bundle.getString("packagename");
		NoteEditActivity.saveNoteFile("add", "voice", sFileName, "", title, "", sPackage, this, app);
		
		reloadCurrentTab();		
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog, Bundle bundle)
	{

		switch (id)
		{
			// Runs before every showing, so each showing gets a new VoiceRecorder and a zero
			// timer. Only Rec and Cancel start enabled, and Stop stays disabled until a recording
			// starts.
			case DIALOG_RECORD:
				if (recorder != null)
				{
					recorder = null;
				}

				String fileName = "test";
				recorder = new VoiceRecorder(fileName, this);
				recording = false;
				recordSeconds = 0;

				recordDialog = (AlertDialog) dialog;
				recordDialog.setMessage(getString(R.string.rec_desc));
				
				Button btnRec = recordDialog.getButton(DialogInterface.BUTTON_POSITIVE);
				Button btnStop = recordDialog.getButton(DialogInterface.BUTTON_NEUTRAL);
				Button btnCancel = recordDialog.getButton(DialogInterface.BUTTON_NEGATIVE);

				btnRec.setEnabled(true);
				btnStop.setEnabled(false);
				btnCancel.setEnabled(true);

				activeDialog = dialog;
				
				// Shows the remaining recording quota as read by the latest canRecord call.
				Toast.makeText(this, getString(R.string.free_version_quota) + " " + recQuota, Toast.LENGTH_SHORT).show();
				break;

			case DIALOG_PLAY:
				// The bundle comes from showDialog(DIALOG_PLAY, bundle) in the context menu, which
				// always puts "filename" in it. Playback starts before the dialog text is set.
				String filename = bundle.getString("filename");
				playVoiceFile(filename);
				((AlertDialog) dialog).setMessage(getString(R.string.playing) + " " + filename);

				playDialog = dialog;
				break;

			default:
				super.onPrepareDialog(id, dialog, bundle);
		}
	}

	final void showAllNotes()
	{
		currentTab = "all";
		loadNotesForPackage("all");
		this.setTitle(getString(R.string.all_note));
		
		updateTabStyles();
	}
	
	/**
	 * The selected tab gets the yellow highlight and the other one gray. Only the selected tab's
	 * label is recounted here.
	 */
	private void updateTabStyles()
	{
		if (currentTab.equals("all"))
		{
			btnAll.setBackgroundColor(Color.argb(255, 249, 240, 101));
			btnAll.setTextColor(Color.BLACK);
			btnCurrentApp.setBackgroundColor(Color.GRAY);
			btnCurrentApp.setTextColor(Color.DKGRAY);
			
			btnAll.setText(getString(R.string.all_note) + " (" + getAllCount() + ")");
		}
		else
		{
			btnAll.setBackgroundColor(Color.GRAY);
			btnAll.setTextColor(Color.BLACK);
			btnCurrentApp.setBackgroundColor(Color.argb(255, 249, 240, 101));
			btnCurrentApp.setTextColor(Color.DKGRAY);
			
			btnCurrentApp.setText(appName + " (" + getPackageNoteCount() + ")");
		}
	}

	/**
	 * Hides the floating button through the monitor service when the service is available. This is
	 * called from onCreate, onNewIntent and onPause.
	 */
	final void refreshMonitor()
	{
		ApplicationEx app = (ApplicationEx) this.getApplication();
		if (app != null)
		{
			NoteMonitorService service = app.getMonitorService();		
			if (service != null)
			{
				service.hideButton();
			}
		}
	}
	
	/**
	 * Shows the add button. For packages other than this app's own, it also sends the indicator
	 * activity to the background when that activity exists.
	 */
	final void refreshIndicator()
	{
		ApplicationEx app = (ApplicationEx) this.getApplication();
		if (app != null)
		{
			app.getMonitorService().showAddButton();

			Bundle bundle = this.intent.getExtras();
			String sPackage = bundle.getString("packagename");
			if (sPackage.indexOf("info.selmevia.android.AppNoteMini") > -1 || sPackage.indexOf("info.selmevia.android.AppNoteMiniPro") > -1)
			{				
			}
			else
			{
				NoteIndicatorActivity indicator = app.getIndicatorActivity();
				if (indicator != null)
				{
					indicator.moveToBackground();				
				}				
			}
		}		
	}
	
	/**
	 * The old adapter is detached before a new one is built over a freshly filtered list, and the
	 * item click listener is set again each time. Delete-all is enabled only when the active tab's
	 * count is above zero. For the app tab that count uses the intent's package, which is the same
	 * as the filter whenever loadAppNotes supplied it.
	 */
	private void loadNotesForPackage(String filter)
	{
		notes = filterNotes(filter);
		listView.setAdapter(null);
		noteAdapter = new NoteListAdapter(this, notes);		
		
        listView.setChoiceMode(ListView.CHOICE_MODE_NONE);        
		listView.setAdapter(noteAdapter);		
        
        listView.setOnItemClickListener(new NoteItemClickListener(this));
        
        int count = 0;
        if (currentTab.equals("app"))
        {
        	count = getPackageNoteCount();
        }
        else
        {
        	count = getAllCount();
        }
        if (count == 0)
        {
        	btnDeleteAll.setEnabled(false);
        }
        else
        {
        	btnDeleteAll.setEnabled(true);
        }
	}
	
	/**
	 * The player is nulled after release, so playVoiceFile and later calls never touch a released
	 * instance. stop is only called while the player is playing.
	 */
	final void releasePlayer()
	{
		if (player != null)
		{
			try
			{
				if (player.isPlaying())
				{
					player.stop();
				}
				player.release();
				player = null;
			}
			catch (IllegalStateException e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * Any previous player is released before a new one is made. Preparation is synchronous, and
	 * the completion listener is attached before start so the end of playback is reported. A
	 * missing file only shows a toast, and media errors are printed.
	 */
	private void playVoiceFile(String sFileName)
	{
		try
		{
			File file = new File(sFileName);
			if (file.exists())
			{
				if (player != null)
				{
					if (player.isPlaying())
					{
						player.stop();
					}
					player.release();
					player = null;
				}

				player = new MediaPlayer();
				player.setDataSource(sFileName);
				player.prepare();
				player.setOnCompletionListener(new PlaybackCompletionListener(this));
				
				player.start();
			}
			else
			{
				Toast.makeText(this, getString(R.string.voice_file_not_exist), Toast.LENGTH_SHORT).show();
			}
		}
		catch (IllegalArgumentException e)
		{
			e.printStackTrace();
		}
		catch (IllegalStateException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * A stored "recquota" replaces the field, and the field's current value, initially 15, is the
	 * default. Recording is allowed while at least one is left. For example, a stored 1 gives
	 * true, and after one recording the stored 0 gives false.
	 */
	final boolean canRecord()
	{
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		
		recQuota = prefs.getInt("recquota", recQuota);
		return (recQuota >= 1);
	}
	
	/**
	 * Decrements the in-memory value and stores it, so it depends on canRecord having loaded the
	 * stored value first. No lower bound is applied here.
	 */
	private void decrementRecQuota()
	{
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor edt = prefs.edit();
		recQuota--;
		edt.putInt("recquota", recQuota);
		edt.commit();
	}

	final void deleteNotes()
	{
		ApplicationEx app = ((ApplicationEx) getApplication());
		packageName = this.intent.getExtras().getString("packagename");		
		// On the all tab every note's file that exists is deleted, not only voice files. The JSON
		// is reset to an empty array and the shared list is replaced with a new empty one.
		if (currentTab == "all")
		{
			voiceFiles = getVoiceFiles("all");
			
			for (int i = 0; i != voiceFiles.size(); i++)
			{
				File v = voiceFiles.get(i);
				if (v.exists())
				{
					v.delete();
				}
			}
			
			prefs = PreferenceManager.getDefaultSharedPreferences(this);
			SharedPreferences.Editor edt = prefs.edit();
			
			edt.putString("noteList", "[]");
			edt.commit();
			
			final ArrayList<NoteItem> newList = new ArrayList<NoteItem>();
			app.setNoteList(newList);
			showAllNotes();
		}		
		else
		{
			if (app != null)
			{
				ArrayList<NoteItem> notes = app.getNoteList();				
				NoteItem note;
				
				String sFileName;
				
				// Files are deleted in a first pass and the notes are removed in a second pass
				// with a ListIterator. Removing inside the indexed loop would shift the entries
				// that follow and skip some of them.
				for (int i = 0; i != notes.size(); i++)
				{
					note = notes.get(i);
					sFileName = note.getComponentName();
					
					if (note.getPackageName().equals(packageName))
					{
						File f = new File(sFileName);
						if (f.exists())
						{
							f.delete();
						}
					}
				}
				
				final ListIterator<NoteItem> iterator = notes.listIterator();
				while (iterator.hasNext())
				{
					if (iterator.next().getPackageName().equals(packageName))
					{
						iterator.remove();
					}
				}
				
				final Gson gson = new Gson();
				final String jString = gson.toJson(notes);
				
				prefs = PreferenceManager.getDefaultSharedPreferences(this);
				SharedPreferences.Editor edt = prefs.edit();
				edt.putString("noteList", jString);
				edt.commit();				
				app.setNoteList(notes);
				
				loadAppNotes();
			}
		}
	}
	
	/**
	 * The note's component name is the key the editor uses to find the note, and pos comes back in
	 * the result so onActivityResult can scroll to the row.
	 */
	void openEditNote(NoteItem note, int pos)
	{		
		Intent intent = new Intent();
		intent.setClass(this, NoteEditActivity.class);
		intent.putExtra("packagename", note.getPackageName());
		intent.putExtra("mode", "edit");
		intent.putExtra("filename", note.getComponentName());
		intent.putExtra("appName", this.appName);
		intent.putExtra("pos", pos);
		startActivityForResult(intent, REQUEST_EDIT_NOTE);				
	}
	
	/**
	 * "all" returns every note. Any other filter keeps notes whose package equals it exactly and
	 * is not blank. The result is a new ArrayList holding the same NoteItem objects as the shared
	 * list.
	 */
	private ArrayList<NoteItem> filterNotes(String filter)
	{
		boolean bShowAll = true;
		if (filter.equals("all"))
			bShowAll = true;
		else
			bShowAll = false;
		
		final ArrayList<NoteItem> result = new ArrayList<NoteItem>();
		ApplicationEx app = ((ApplicationEx) getApplication());
		if (app != null)
		{
			final ArrayList<NoteItem> notes = app.getNoteList();
			
			if (notes != null)
			{			
				NoteItem note;
				String sPackageName;
				
				for (int i = 0; i != notes.size(); i++)
				{
					note = notes.get(i);
					sPackageName = note.getPackageName();
					
					if (bShowAll)
					{
						result.add(note);
					}
					else
					{
						if (filter.equals(sPackageName))
						{
							if (!sPackageName.trim().equals(""))
							{
								result.add(note);
							}
						}
					}
				}
			}
		}

		return result;
	}
	
	/**
	 * Applies the same filter as filterNotes but returns only the paths that exist on disk, for
	 * text and voice notes alike.
	 */
	private ArrayList<File> getVoiceFiles(String filter)
	{
		boolean bShowAll = true;
		if (filter.equals("all"))
			bShowAll = true;
		else
			bShowAll = false;
		
		final ArrayList<File> result = new ArrayList<File>();
		ApplicationEx app = ((ApplicationEx) getApplication());
		if (app != null)
		{
			final ArrayList<NoteItem> notes = app.getNoteList();						
			NoteItem note;
			String sFileName;
			String sPackageName;
			
			for (int i = 0; i != notes.size(); i++)
			{
				note = notes.get(i);
				sFileName = note.getComponentName();
				sPackageName = note.getPackageName();
				
				if (bShowAll)
				{
					File f = new File(sFileName);
					if (f.exists())
					{
						result.add(f);
					}
				}
				else
				{
					if (filter.equals(sPackageName))
					{
						if (!sPackageName.trim().equals(""))
						{
							File f = new File(sFileName);
							if (f.exists())
							{
								result.add(f);
							}
						}
					}
				}
			}
		}

		return result;
	}
	
	/**
	 * Receives the recording timer messages. stopRecording sends it message 1.
	 */
	public Handler handler = new RecordingTimerHandler(this);

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Interrupts the service's shared monitor thread when this activity is destroyed.
		stopMonitorThread();
	}

	private void stopMonitorThread()
	{
		if (NoteMonitorService.monitorThread != null)
		{
			NoteMonitorService.monitorThread.interrupt();
		}
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		
		// An active recording is stopped and saved as a note, so leaving the screen does not lose
		// it. Playback and open dialogs are then released so they do not outlive the visible
		// activity.
		if (this.recording)
		{
			this.stopRecording();
		}
		
		releasePlayer();
		
		dismissDialogs();

		refreshMonitor();
	}

	final void dismissDialogs()
	{
		if (this.playDialog != null && this.playDialog.isShowing())
		{
			this.playDialog.dismiss();
		}
		
		if (this.activeDialog != null && this.activeDialog.isShowing())
		{
			this.activeDialog.dismiss();
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		// When the overlay permission is granted, the permission notification and the overlay are
		// cleared. The first-run flag is only cleared when usage access is available and the other
		// package is not installed. checkProInstalled reads the flag to decide whether to open
		// help before markFirstRunDone clears it.
		if (NoteMonitorService.canDrawOverlays(this))
		{
			NoteMonitorService.cancelPermissionNotification(context);
			
			NoteMonitorService.hideOverlay();

			if (checkUsageAccess())
			{
				if (!checkProInstalled())
				{
					markFirstRunDone();
				}
			}
		}
		else
		{
			handleOverlayMissing();
		}
	}

	/**
	 * The activity finishes first. The settings screen is then started with FLAG_ACTIVITY_NEW_TASK
	 * and the permission service is started, so the permission can be granted while no activity of
	 * this app is showing.
	 */
	private void handleOverlayMissing()
	{
		NoteMonitorService.cancelPermissionNotification(context);
		NoteMonitorService.showPermissionNotification(context, false);
		finish();
		openOverlaySettings();
		NoteMonitorService.startPermissionService(context);
	}

	private void openOverlaySettings()
	{
		try
		{
			Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
					Uri.parse("package:" + getPackageName()));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	/**
	 * Below API 21 the result is always true. On later versions the result is stored in the
	 * service's static flag, and if access is missing the usage settings screen is opened and
	 * false is returned. An exception leaves the result true.
	 */
	private boolean checkUsageAccess()
	{
		boolean result = true;
		try
		{
			if (Build.VERSION.SDK_INT >= 21)
			{
				NoteMonitorService.usageStatsAllowed = AppUtils.hasUsageStatsPermission(context);
				if (!NoteMonitorService.usageStatsAllowed)
				{
				    startActivity(new Intent(android.provider.Settings.ACTION_USAGE_ACCESS_SETTINGS));				    
				    Toast.makeText(context, context.getString(R.string.enable_usage_statistics), Toast.LENGTH_LONG).show();
				    result = false;
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return result;
	}
	
	private void reloadCurrentTab()
	{
		if (currentTab.equals("all"))
		{
			showAllNotes();
		}
		else
		{
			loadAppNotes();
		}		
	}

	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		boolean processed = false;

		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		// The position indexes the filtered notes list behind the adapter, not the shared list.
		int pos = info.position;
		NoteItem note;

		switch (item.getItemId())
		{
			case MENU_DELETE:
				if (notes != null)
				{
					note = notes.get(pos);
					showDeleteConfirm(note, pos);
				}
				processed = true;
				break;

			case MENU_EDIT:
				if (notes != null)
				{
					note = notes.get(pos);
					openEditNote(note, pos);
				}
				processed = true;
				break;

			case MENU_ADD:
				startNewNote();
				processed = true;
				break;

			case MENU_RUN:
				if (notes != null)
				{
					note = notes.get(pos);
					runNoteApp(note);
				}
				processed = true;
				break;

			case MENU_PLAY:
				if (notes != null)
				{
					note = notes.get(pos);
					String filename = note.getComponentName();
					Bundle bundle = new Bundle();
					bundle.putString("filename", filename);
					showDialog(DIALOG_PLAY, bundle);
				}
				processed = true;
				break;
				
			case MENU_SEND_MAIL:
				if (notes != null)
				{
					note = notes.get(pos);
					String filename = note.getComponentName();
					// Voice notes attach their audio file as EXTRA_STREAM through a file Uri, and
					// text notes send only the subject and body. Both use the text/plain type and
					// a chooser.
					if (note.hasVoice())
					{
						File f = new File(filename);
						if (f.exists())
						{
							String title = note.getTitle();
							String content = note.getContent();
							Uri uriTempFile = Uri.fromFile(f);

							Intent intent = new Intent(Intent.ACTION_SEND);
							intent.putExtra(Intent.EXTRA_SUBJECT, title);
							intent.putExtra(Intent.EXTRA_TEXT, content);
							intent.putExtra(Intent.EXTRA_STREAM, uriTempFile);
							intent.setType("text/plain");
							startActivity(Intent.createChooser(intent, getString(R.string.send_mail)));
						}
						else
						{
							Toast.makeText(this, getString(R.string.voice_file_not_exist), Toast.LENGTH_SHORT).show();
						}	
					}
					else
					{
						String title = note.getTitle();
						String content = note.getContent();
						
						Intent intent = new Intent(Intent.ACTION_SEND);
						intent.putExtra(Intent.EXTRA_SUBJECT, title);
						intent.putExtra(Intent.EXTRA_TEXT, content);
						intent.setType("text/plain");
						startActivity(Intent.createChooser(intent, getString(R.string.send_mail)));	
					}									
				}
				processed = true;
				break;
		}

		if (!processed)
		{
			processed = super.onContextItemSelected(item);
		}

		return processed;
	}
	
	/**
	 * Installed packages get their launcher activity started. Otherwise a dialog reports that the
	 * app is not available.
	 */
	private void runNoteApp(NoteItem note)
	{
		if (note != null)
		{
			String sPackage = note.getPackageName();
			
			if (isPackageInstalled(sPackage, getPackageManager()))
			{
				launchAppMainActivity(this.context, sPackage);
			}
			else
			{
				String sMessage = getString(R.string.app_not_available);
				
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage(sMessage)
						.setTitle(getString(R.string.run))
						.setCancelable(true)
						.setPositiveButton(getString(R.string.ok), new SilentItemListener(this));

				AlertDialog alert = builder.create();								
				alert.show();
			}											
		}
	}
	
	/**
	 * A package counts as installed when getPackageInfo does not throw NameNotFoundException.
	 */
	private static boolean isPackageInstalled(String packagename, PackageManager pm) 
	{
	    boolean bExists = true;
	    try 
	    {
	        pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
	    } 
	    catch (PackageManager.NameNotFoundException e) 
	    {
	    	bExists = false;
	    }
	    
	    return bExists;
	}
	
	final void showDeleteConfirm(NoteItem note, int pos)
	{
		// The icon is the plain app icon for this app's own notes and for packages that are not
		// installed, and the target app's icon otherwise. If getApplicationInfo throws, icon_row
		// stays as the icon.
		PackageManager pMan = context.getPackageManager();
		String sPackage = note.getPackageName();
		Drawable drawable = getResources().getDrawable(R.drawable.icon_row);
		try
		{
			if (sPackage.contains("info.selmevia.android.AppNoteMini"))
			{
				drawable = context.getResources().getDrawable(R.drawable.ic_launcher_plain);
			}
			else
			{
				if (isPackageInstalled(sPackage, pMan))
				{					
					ApplicationInfo appInfo = pMan.getApplicationInfo(sPackage, PackageManager.GET_META_DATA);
					drawable = appInfo.loadIcon(pMan);
				}
				else
				{
					drawable = context.getResources().getDrawable(R.drawable.ic_launcher_plain);
				}
			}
				
		}
		catch (PackageManager.NameNotFoundException e1)
		{
			e1.printStackTrace();
		}
		
		LinearLayout linearLayout = new LinearLayout(context);
		LayoutInflater factory = getLayoutInflater();
		
		View view = factory.inflate(R.layout.confirm_delete, linearLayout);
		
		ImageView imageView = (ImageView) view.findViewById(R.id.imageview);
		imageView.setImageDrawable(drawable);
		
		ImageView imageVoice = (ImageView) view.findViewById(R.id.ivVoice);		
		if (!note.hasVoice())
		{
			imageVoice.setVisibility(View.GONE);
		}
		
		TextView label = (TextView) view.findViewById(R.id.label);
		TextView contentLabel = (TextView) view.findViewById(R.id.contentlabel);
		
		String text01 = note.getTitle().trim();
		String text02 = note.getContent().trim();
		// When the title is blank, the content moves up to the title line and the second line is
		// cleared. If both are blank, the no_title string is shown.
		if (text01 == null || text01.trim().equals("") == true)
		{
			text01 = note.getContent().trim();	
			if (text01.equals(""))
			{
				text01 = getString(R.string.no_title);
			}
			
			text02 = "";
		}
		
		label.setText(text01);
		contentLabel.setText(text02);
		
		TextView labelDate = (TextView) view.findViewById(R.id.modifyDate);
		Date modifyDate = note.getModifyTime();
		if (modifyDate != null)
		{
			labelDate.setText(NoteListAdapter.dateFormat.format(modifyDate));
		}
		else
		{
			labelDate.setText("-");
		}
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(view)
			.setTitle(getString(R.string.delete_notes) + "?")
			.setCancelable(true)
			.setPositiveButton(context.getString(R.string.yes), new DeleteNoteConfirmListener(this, note, pos))
			.setNegativeButton(context.getString(R.string.no), new CancelDeleteListener(this));

		AlertDialog alert = builder.create();
		alert.show();
	}
	
	/**
	 * Notes are identified by component name. The file is deleted first, then only the first
	 * matching entry is removed, and the list is written back to JSON and to the application list.
	 * Nothing in this method refreshes the visible list.
	 */
	final void deleteNote(NoteItem target)
	{
		ApplicationEx app = ((ApplicationEx) getApplication());
		ArrayList<NoteItem> notes = app.getNoteList();
		
		String sFileName = target.getComponentName();
		int pos = -1;
		NoteItem note = null;
		
		File f = new File(sFileName);
		
		if (f.exists())
		{
			f.delete();
		}		
		
		for (int i = 0; i != notes.size(); i++)
		{
			note = notes.get(i);
			if (note.getComponentName().equals(sFileName))
			{
				pos = i;
				break;
			}
		}
		
		if (pos != -1)
		{
			notes.remove(pos);
		}
		
		final Gson gson = new Gson();
		final String jString = gson.toJson(notes);
		
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor edt = prefs.edit();
		edt.putString("noteList", jString);
		edt.commit();
					
		app.setNoteList(notes);
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo)
	{
		super.onCreateContextMenu(menu, view, menuInfo);

		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		int pos = info.position;
		NoteItem note;
		
		if (notes != null)
		{
			note = notes.get(pos);

			// Voice notes get Play and text notes get Edit, in place of each other. Delete, Add
			// and Send are always offered.
			if (note.hasVoice())
			{
				menu.add(Menu.NONE, MENU_PLAY, 0, R.string.play);
			}
			else
			{
				menu.add(Menu.NONE, MENU_EDIT, 0, R.string.edit);
			}
			
			menu.add(Menu.NONE, MENU_DELETE, 0, R.string.delete);
			menu.add(Menu.NONE, MENU_ADD, 0, R.string.add);
			menu.add(Menu.NONE, MENU_SEND_MAIL, 0, R.string.send_mail);
			
			// no run option for this app or for launchers
			if (note.getPackageName().contains("info.selmevia.android.AppNoteMini") ||
					note.getPackageName().toLowerCase().contains("launcher"))
			{
			}
			else
			{
				menu.add(Menu.NONE, MENU_RUN, 0, R.string.run);
			}
		}
	}

	/**
	 * Counts every note across all packages, matching the all tab.
	 */
	final int getAllCount()
	{
		ApplicationEx app = ((ApplicationEx) getApplication());
		return app.getNoteList().size();
	}
	
	/**
	 * Counts exact package matches against the intent's "packagename" extra. Unlike filterNotes it
	 * does not exclude blank package names.
	 */
	final int getPackageNoteCount()
	{
		int appCount = 0;
		Bundle bundle = this.intent.getExtras();
		String filter = bundle.getString("packagename");
		
		ApplicationEx app = ((ApplicationEx) getApplication());
		final ArrayList<NoteItem> notes = app.getNoteList();
				
		NoteItem note;
		String sPackage;
		
		for (int i = 0; i != notes.size(); i++)
		{
			note = notes.get(i);
			sPackage = note.getPackageName();
			
			if (sPackage.equals(filter))
			{
				appCount++;
			}
		}	
		
		return appCount;
	}

	// launches the launcher activity of the given package
	private static void launchAppMainActivity(Context context, String packageName)
	{
		PackageManager packageManager = context.getPackageManager();

		try
		{
			// Lists every launcher activity and starts each one whose package equals the target
			// and is not this app, so a package with several launcher entries has each of them
			// started. A SecurityException from the query is printed.
			Intent intent = new Intent(Intent.ACTION_MAIN, null);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			List<ResolveInfo> resolves = packageManager.queryIntentActivities(intent, 0);
			for (final ResolveInfo app : resolves)
			{
				final String thisPackage = app.activityInfo.applicationInfo.packageName;
				if (!thisPackage.contains("info.selmevia.android.AppNoteMini") && packageName.equals(thisPackage))
				{
					try
					{
						Intent myIntent = new Intent(Intent.ACTION_MAIN);
						myIntent.setComponent(new ComponentName(packageName, app.activityInfo.name));
						context.startActivity(myIntent);
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			}
		}
		catch (SecurityException e1)
		{
			e1.printStackTrace();
		}
	}	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		MenuInflater inflater = new MenuInflater(this);
		inflater.inflate(R.menu.mainmenu, menu);
		
		// Under forceHideIndicator the demo, help and upgrade entries are hidden, matching the
		// warning shown from checkPackageWarning.
		if (NoteMonitorService.forceHideIndicator)
		{
			com.actionbarsherlock.view.MenuItem miDemo = menu.findItem(R.id.miDemo);
			com.actionbarsherlock.view.MenuItem miHelp = menu.findItem(R.id.miHelp);
			com.actionbarsherlock.view.MenuItem miUpgrade = menu.findItem(R.id.miUpgrade);
			
			miDemo.setVisible(false);
			miHelp.setVisible(false);
			miUpgrade.setVisible(false);
		}
		
		return true;
	}
	
	private void exitApp()
	{
		// The "exit" flag is committed before the process is killed, because commit writes
		// synchronously. The next onCreate then sees the flag and goes to StartActivity.
		// Monitoring, the notification, the thread and the service are all stopped before the
		// process ends.
		NoteMonitorService.isExiting = true;
		
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor edt = prefs.edit();
		edt.putBoolean("exit", true);
		edt.commit();
		
		NoteMonitorService.setMonitoring(false, context, false);
		
		NoteMonitorService.cancelNotification(context);
		NoteMonitorService.stopMonitorThread();
		NoteMonitorService.stopMonitorService(context);

		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);
	}
	
	private void openAbout()
	{
		Intent intent = new Intent(this, AboutActivity.class);
		startActivity(intent);
	}
	
	@Override
	public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item)
	{
		boolean bProcessed = false;
		switch (item.getItemId())
		{
			case R.id.miDemo:
				this.openDemoVideo();
				bProcessed = true;
				break;
				
			case R.id.miUpgrade:
				showDialog(DIALOG_UPGRADE);
				bProcessed = true;
				break;
				
			case R.id.miHelp:
				this.openHelp();
				bProcessed = true;
				break;
				
			case R.id.miExport:
				this.showExportDialog();
				bProcessed = true;
				break;
				
			case R.id.miImport:
				this.showImportDialog();
				bProcessed = true;
				break;

			case R.id.miDebugOverlayPermission:
				openOverlayPermission();
				bProcessed = true;
				break;

			case R.id.miAbout:
				openAbout();
				bProcessed = true;
				break;
				
			case R.id.miExit:
				exitApp();
				bProcessed = true;
				break;
		}
		
		if (!bProcessed)
		{
			bProcessed = super.onOptionsItemSelected(item);
		}

		return bProcessed;
	}
	
	private void openOverlayPermission()
	{
		// The overlay settings screen is only opened on Marshmallow or later, and failures to open
		// it are printed.
		if (AppUtils.isMarshmallowOrLater())
		{
			try
			{
				Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}
	}

	public void openDemoVideo()
	{
		// Opens a fixed web address with ACTION_VIEW.
		String sDemoVideo = "http://www.youtube.com/watch?v=8IIFJ55Gc-4";
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(sDemoVideo));
		startActivity(intent);
	}
	
	private void openHelp()
	{
		Intent intent = new Intent();
		intent.setClass(this, HelpActivity.class);
		// FLAG_ACTIVITY_NEW_TASK is set so help can also be started during onResume, from
		// checkProInstalled.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}
	
	private void markFirstRunDone()
	{
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor edt = prefs.edit();
		edt.putBoolean("firstrun", false);
		edt.commit();
	}
	
	/**
	 * Reads "firstrun" into the field through getBooleanPref and also sets the prefs field that
	 * getBooleanPref uses.
	 */
	private boolean isFirstRun()
	{
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		firstRun = getBooleanPref("firstrun", firstRun);
		return firstRun;
	}
	
	/**
	 * If reading throws, for example because the key holds another type, the stored value is
	 * replaced with the default and the default is returned.
	 */
	private boolean getBooleanPref(String sPref, boolean bDefault)
	{
		boolean bResult = false;
		try
		{
			bResult = prefs.getBoolean(sPref, bDefault);
		}
		catch (Exception ex)
		{
			SharedPreferences.Editor edt = prefs.edit();
			edt.putBoolean(sPref, bDefault);
			edt.commit();
			bResult = bDefault;
		}
		
		return bResult;
	}
	
	/**
	 * Returns true and shows the uninstall dialog when the other package is installed. Otherwise,
	 * unless the indicator is force-hidden, it opens help on a first run and returns false, which
	 * lets onResume clear the first-run flag.
	 */
	public boolean checkProInstalled()
	{
		boolean bInstalled = true;
		if (AppUtils.isPackageInstalled("info.selmevia.android.AppNoteMiniPro", this)) 
		{
			// show alert
			showDialog(DIALOG_UNINSTALL);
		}
		else
		{
			if (!NoteMonitorService.forceHideIndicator)
			{
				if (isFirstRun())
				{
					openHelp();
				}
			}
			
			bInstalled = false;
		}
		
		return bInstalled;
	}

	/**
	 * Same recovery as getBooleanPref, for strings. It uses the prefs field, which must be set
	 * before the call.
	 */
	private String getStringPref(String sPref, String sValue)
	{
		String sResult = "";
		try
		{
			sResult = prefs.getString(sPref, sValue);
		}
		catch (Exception ex)
		{
			SharedPreferences.Editor edt = prefs.edit();
			edt.putString(sPref, sValue);
			edt.commit();
			sResult = sValue;
		}
		
		return sResult;
	}
}
