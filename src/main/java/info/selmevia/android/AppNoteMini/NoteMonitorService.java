/*
 * Runs as a foreground Android service that keeps a small floating "+" button drawn over other
 * apps; when the button is tapped, it works out which app is in front and opens NoteListActivity
 * for that package. onCreate stores the service in the static serviceContext, registers screen
 * on/off receivers, builds the overlay, reads saved preferences and starts a MonitorThread unless
 * the "exit" preference is set. onStart reloads the note list from JSON in preferences and
 * promotes the service to the foreground. Most state sits in static fields shared with other
 * classes, so static helpers such as setMonitoring, hideOverlay and updateWindowPosition act on
 * whatever overlay and window parameters onCreate built last. Notifications follow a pre-18 legacy
 * path or an ongoing foreground path, plus a separate notification asking for the draw-over-apps
 * permission.
 */
package info.selmevia.android.AppNoteMini;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

public class NoteMonitorService extends Service {

    /**
     * Set in onCreate and again in initApplication. Static helpers that take no Context, such as
     * exitApp, restartMonitorThread, updateWindowPosition and setButtonBackground, read it, so
     * they only work once onCreate has run.
     */
    static Context serviceContext;
    /**
     * Null means no monitor thread. Each stop path interrupts the thread, sets stopRequested and
     * sets this back to null, which lets the start guards in setMonitoring and toggleMonitoring
     * pass again.
     */
    public static Thread monitorThread;
    public static WindowManager windowManager;
    public static WindowManager.LayoutParams windowParams;
    public static LinearLayout overlayLayout;
    public static Button addButton;
    /**
     * Both button sizes are in dp and are converted to pixels with AppUtils.dpToPx in layoutButton
     * and updateMargin.
     */
    public static final int DEFAULT_BUTTON_WIDTH = 30;   //default size 30 x 30
    public static final int DEFAULT_BUTTON_HEIGHT = 30;  //default size 30 x 30
    public static PowerManager powerManager;
    public static NotificationManager notificationManager;
    /**
     * When true, loadPreferences replaces the stored "indicator" value with false.
     */
    public static boolean forceHideIndicator = false;
    public static int loadingPhase = 0;
    public static int retryCount = 0;
    public static boolean isExiting = false;
    public static boolean showIndicator = true;
    public static boolean isDialogShowing = false;
    public static boolean isMonitoring = true;
    public static boolean urlSearchMode = false;
    public static boolean hideNotification = false;
    /**
     * Selects the window gravity in updateWindowPosition: 1 top-left, 2 top-right, 3 bottom-left,
     * 4 bottom-right, 5 top-left shifted by moveX/moveY. Any other value falls back to top-left.
     */
    public static int corner = 1;
    public static int textColor = 1;
    /**
     * dp value loaded from the "margin" preference; updateMargin copies it into marginDp before
     * sizing the window.
     */
    public static int margin = 5;
    public static final int MESSAGE_UPDATE = 2;
    /**
     * Posted to handler at the end of initOverlay, after the button has been built.
     */
    public static final int MESSAGE_READ_NOTES = 3;
    public static int marginDp = 12;
    /**
     * Before layoutButton or updateMargin recompute them in pixels, both sizes hold the raw sum 12
     * * 2 + 30 = 54.
     */
    public static int windowWidth = marginDp * 2 + DEFAULT_BUTTON_HEIGHT;
    public static int windowHeight = marginDp * 2 + DEFAULT_BUTTON_HEIGHT;
    /**
     * Set to true together with every interrupt of monitorThread.
     */
    static boolean stopRequested = false;
    public static final int MESSAGE_NONE = 0;
    public static SharedPreferences prefs;

    public static String appShortName = "ANM";
    /**
     * Filled lazily by openNoteList from getPackageName on first use.
     */
    private static String ownPackageName = "";
    public static String currentPackageName = "";
    public static final String SECRET_KEY = "YOUR_SECRET_KEY";
    public static boolean isProVersion = false;
    public static String appFolder = "/AppNoteMini/";
    // external folder that export writes to and import reads from
    public static final String EXPORT_FOLDER = "appnote";
    public static int downX = 0;
    public static int downY = 0;
    public static boolean overlayPermissionGranted = false;
    public static boolean serviceStarted = false;
    public static boolean usageStatsAllowed = false;
    public static int clickCount = 0;

    /**
     * True from the moment openNoteList disables the button until resetButton or hideButton
     * enables it again.
     */
    public static boolean isLoading = false;

    public static String hideList = ""; // list with applications not to be monitored

    /**
     * Replaced by a fresh empty NoteItem each time startMonitorThread runs.
     */
    static NoteItem currentNote = new NoteItem();
    /**
     * Pixel offsets that saveMovePosition stores under "movexint" and "moveyint"; they are applied
     * only when corner is 5.
     */
    public static int moveX = 0;
    public static int moveY = 0;

    public static int recQualityIndex = 0;
    public static boolean askRate = true;

    /**
     * These three flags are evaluated once, when the class loads.
     */
    public static boolean isMarshmallowOrLater = AppUtils.isMarshmallowOrLater();
    public static boolean isXiaomi = AppUtils.isXiaomiDevice();
    public static boolean isHuawei = AppUtils.isHuaweiDevice();

    /**
     * Set in initApplication; getNoteCount and countNotes read the note list through it, so they
     * need onCreate to have run.
     */
    public static ApplicationEx app;

    /**
     * One receiver object is registered for both the screen-on and screen-off filters. The single
     * unregisterReceiver call in onDestroy removes it for both.
     */
    private ScreenReceiver screenReceiver;
    private IntentFilter screenOnFilter;
    private IntentFilter screenOffFilter;

    /**
     * Separate id, so the permission notification can be posted and cancelled without touching id
     * 0 or the R.string.app_name id used by the other notifications.
     */
    private static final int PERMISSION_NOTIFICATION_ID = 12345;

    /**
     * One Notification object that showOngoingNotification mutates in place; onStart hands the
     * same object to startForeground.
     */
    private static Notification foregroundNotification;
    /**
     * Limits the vibrate setting of the permission notification to once per 1800 seconds.
     */
    private static Date lastVibrateTime;
    /**
     * Last package found by getForegroundApp. It is returned again when the usage events in the
     * 10-second window give nothing, or when the query throws.
     */
    private static String lastForegroundPackage = "";

    public static Handler handler = new MonitorMessageHandler();

    /**
     * Cached lazily by getAppLabel and getForegroundApp.
     */
    private static PackageManager packageManager = null;

    /**
     * Each start request parses the whole note list from the "noteList" preference again and
     * replaces the application's list; a missing key yields "[]", an empty list. The service then
     * goes foreground. If the intent carries "startbyuser" true, the note list for the current
     * front app opens at once. Any exception is printed and not rethrown.
     */
    @Override
    public void onStart(Intent intent, int startId)
    {
        super.onStart(intent, startId);

        try
        {
            boolean startByUser = false;

            // A null intent is treated as not started by the user.
            if (intent != null)
                startByUser = intent.getBooleanExtra("startbyuser", false);

            prefs = PreferenceManager.getDefaultSharedPreferences(this);

            String noteListStr = readString("noteList", "[]");

            Gson gson = new Gson();
            // The Type from getType tells Gson the element type of the ArrayList it builds.
            Type type = new MonitorNoteListTypeToken(this).getType();
            ArrayList<NoteItem> list = gson.fromJson(noteListStr, type);
            ((ApplicationEx) this.getApplication()).setNoteList(list);

            if (Build.VERSION.SDK_INT <= 17)
                this.startForeground(R.string.app_name, new Notification());
            else
            {
                // On versions above 17, onCreate has usually built the notification through
                // updateNotification already; that object is reused as is.
                if (foregroundNotification == null)
                {
                    updateNotification(false, serviceContext.getString(R.string.app_name), serviceContext);
                }

                // Uses the same id that showOngoingNotification passes to notify, so later updates
                // replace the foreground notification instead of adding a second one.
                this.startForeground(R.string.app_name, foregroundNotification);
            }

            if (startByUser)
            {
                openNoteList();
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    @Override
	public IBinder onBind(Intent intent) {
		// Null means no client can bind; the service is only started and stopped.
		return null;
	}

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(screenReceiver);
        // The overlay added in createOverlay goes with the service.
        if (overlayLayout != null && overlayLayout.getParent() != null)
            windowManager.removeView(overlayLayout);
    }

    /**
     * The order matters. The exit flag is written with commit, which is synchronous, so it is
     * stored before the process is killed; on the next start readExitFlag sees it and onCreate
     * skips the overlay and the thread. Monitoring is stopped without re-posting the notification,
     * id 0 is cancelled and the service is stopped, all before the process ends. Afterwards all
     * static state is gone.
     */
    protected static void exitApp() {
		isExiting = true;

	    prefs = PreferenceManager.getDefaultSharedPreferences(serviceContext);
	    SharedPreferences.Editor editor = prefs.edit();
        {
            editor.putBoolean("exit", true);
            editor.commit();
        }

		// False keeps the notification from being posted again just before cancelNotification
		// removes it.
		setMonitoring(false, serviceContext, false);
        cancelNotification(serviceContext);

        stopMonitorThread();
        stopMonitorService(serviceContext);

        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
	}

    /**
     * Returns true for the package installer on Marshmallow or later, and for any name found
     * anywhere in hideList. The match is a substring test: with hideList "com.a.b,com.c", the name
     * "com.a" also returns true. A null packageName throws NullPointerException.
     */
    protected static boolean isHidden(String packageName) {
        if ((isMarshmallowOrLater &&  packageName.contains(".android.packageinstaller"))
                ||  hideList.contains(packageName))
            return true;
        else
            return false;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        Log.d("appnote", "####### PROCESS RESTARTED #######");
        serviceContext=this;

        prepare();
        initApplication();
        registerScreenReceiver();

        if (canDrawOverlays(serviceContext)) {
            boolean exit = readExitFlag();

            if (exit == false) {
                // The overlay is built before loadPreferences, because that method ends in
                // updateWindowPosition and updateMargin, which use windowParams and addButton.
                createOverlay();
                loadPreferences();

                // In a fresh process isMonitoring starts true and monitorThread is null. This call
                // therefore only changes isMonitoring (to false when showIndicator is false), and
                // the next line starts the thread.
                setMonitoring(showIndicator, serviceContext, true);
                startMonitorThread(serviceContext);
            }

            // The legacy path uses true to cancel id 0 before posting. The ongoing path ignores
            // the flag.
            updateNotification(true, serviceContext.getString(R.string.app_name), serviceContext);
        } else {
            Log.d("appnote", "cannot start service");
            // While addButton is still null, the button block in openNoteList is skipped.
            openNoteList();
        }
    }

    private void registerScreenReceiver() {
        screenOnFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);    //screen on action
        screenOffFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);  //screen off action
        screenReceiver = new ScreenReceiver();
        registerReceiver(screenReceiver, screenOnFilter);
        registerReceiver(screenReceiver, screenOffFilter);
    }

    /**
     * Hands the service to ApplicationEx through setMonitorService, alongside the static app
     * reference.
     */
    private void initApplication() {
        serviceContext=this;

        app = (ApplicationEx)getApplication();
        app.setMonitorService(serviceContext);
    }

    /**
     * True only after exitApp has stored the flag; a missing key reads as false.
     */
    private boolean readExitFlag() {
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        return prefs.getBoolean("exit", false);
    }

    private void loadPreferences() {

        //load preferences
        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        corner = readInt("corner", corner);

        textColor = readInt("textcolor", textColor);

        margin = readInt("margin", margin);

        showIndicator = readBoolean("indicator", showIndicator);

        hideNotification = true;

        hideList = readString("hidelist", hideList);

        hideList = readString("hidelist", hideList);

        moveX = readInt("movexint", moveX);

        moveY = readInt("moveyint", moveY);

        recQualityIndex = readInt("recqualityindex", recQualityIndex);

        askRate = readBoolean("baskrate", askRate);

        // forceHideIndicator overrides the stored "indicator" value.
        if (forceHideIndicator) {
            showIndicator = false;
        }

        applySettings();
        updateWindowPosition();

        // updateMargin recomputes windowWidth and windowHeight but does not call updateViewLayout.
        // The new size reaches the window only at the next showOverlay or updateWindowPosition.
        updateMargin(serviceContext);


    }

    /**
     * Unlike readBoolean, a stored value of another type throws ClassCastException to the caller
     * here; the key is not overwritten.
     */
    public static void loadAskRate(Context context) {

        //load preferences
        prefs = PreferenceManager.getDefaultSharedPreferences(context);

        askRate = prefs.getBoolean("baskrate", askRate);

    }

    /**
     * Writes askRate back synchronously with commit.
     */
    public static void saveAskRate(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        {
            editor.putBoolean("baskrate", askRate);
            editor.commit();
        }
    }

    /**
     * getBoolean throws when the stored value has another type. The catch overwrites the key with
     * the default so later reads succeed. Example: "indicator" stored as the string "true" throws,
     * gets replaced by the boolean default, and the default is returned.
     */
    private boolean readBoolean(String key, boolean defaultValue)
    {
        boolean result = defaultValue;

        try
        {
            result = prefs.getBoolean(key, defaultValue);
        }
        catch (Exception e)
        {
            SharedPreferences.Editor editor = prefs.edit();

            editor.putBoolean(key, result);
            editor.commit();
        }

        return result;
    }

    /**
     * Same recovery as readBoolean. Example: "corner" stored as the string "3" throws
     * ClassCastException, is rewritten as the int default (1 on a fresh process), and 1 is
     * returned.
     */
    private int readInt(String key, int defaultValue)
    {
        int result = defaultValue;

        try
        {
            result = prefs.getInt(key, defaultValue);
        }
        catch (Exception e)
        {
            SharedPreferences.Editor editor = prefs.edit();

            editor.putInt(key, result);
            editor.commit();
        }

        return result;
    }

    /**
     * Same recovery as readBoolean: a value of another type under the key is replaced by
     * defaultValue, which is returned.
     */
    private String readString(String key, String defaultValue) {
        String result = defaultValue;

        try {
            result = prefs.getString(key, defaultValue);
        }
        catch (Exception e)
        {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(key, result);
            editor.commit();
        }

        return result;
    }

    private void createOverlay() {
        initOverlay();
    }

    /**
     * Builds a system-alert window holding a LinearLayout. FLAG_NOT_TOUCH_MODAL passes touches
     * outside the small window to the windows behind it. FLAG_NOT_FOCUSABLE keeps key input with
     * the app below. The layout is attached only when the permission check passes; otherwise it
     * stays detached, and later updateViewLayout calls are guarded by the same check.
     */
    private void initOverlay() {

        boolean isShowing = canDrawOverlays(serviceContext);

        overlayLayout = new LinearLayout(this.getApplicationContext());
        windowManager = (WindowManager) this.getApplicationContext().getSystemService(WINDOW_SERVICE);

        windowParams = new WindowManager.LayoutParams();
        windowParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;

        windowParams.format = PixelFormat.RGBA_8888;
        windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

        // Replaced by updateWindowPosition when loadPreferences runs.
        windowParams.gravity = Gravity.TOP | Gravity.RIGHT;

        // Holds whatever the last sizing computed (54 in a fresh process); layoutButton and
        // updateMargin recompute the fields in pixels later.
        windowParams.width = windowWidth;
        windowParams.height = windowHeight;

        if (isShowing)
            windowManager.addView(overlayLayout, windowParams);


        addButton = new Button(this.getApplicationContext());
        addButton.setTextColor(Color.BLACK);

        setButtonBackground();

        addButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        addButton.setText("+");
        addButton.setLines(1);
        addButton.setSingleLine();

        centerButtonText();
        if (AppUtils.isLollipopOrLater())
        {
            addButton.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
        }

        // touch and click listeners
        addButton.setOnTouchListener(new MonitorTouchListener(this));
        addButton.setOnClickListener(new MonitorClickListener(this));

        // Must run before addView, so the button joins the layout with its dp-sized LayoutParams
        // and margins.
        layoutButton();

        overlayLayout.addView(addButton);

        // Posted only after the button exists and has been added to the layout.
        Message msg = new Message();
        msg.what = MESSAGE_READ_NOTES;
        handler.sendMessage(msg);
    }

    @SuppressLint("NewApi")
    private void centerButtonText()
    {
        // setTextAlignment exists from API 17; older versions keep the default alignment.
        if (Build.VERSION.SDK_INT >= 17)
        {
            addButton.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        }
    }

    final void onAddButtonClicked()
    {
        // Feedback comes before the list is opened; clickCount is reset only afterwards.
        AppUtils.vibrateDevice(serviceContext, 50);

        openNoteList();

        clickCount = 0;
    }

    private void openNoteList()
    {
        String packageName;

        String appName = "";

        String[] fieldArray;
        String packageActivity;

        if (ownPackageName.equals(""))
            ownPackageName = serviceContext.getPackageName();

        String globalTopPackage = getForegroundApp(this);
        // Besides the SecurityException path, "##" also comes back when the usage-event path finds
        // no package: "" + "#" + "" + "#" + "" is exactly "##".
        if (globalTopPackage.equals("##"))
        {
            // nothing found: use this app itself
            packageName = ownPackageName;
            packageActivity = ownPackageName;

            appName = getAppLabel(serviceContext, ownPackageName);
        }
        else
        {
            // package#activity#label; keep empty trailing parts
            fieldArray = globalTopPackage.split("#", -1);
            packageName = fieldArray[0];

            packageActivity = fieldArray[1];

            appName = fieldArray[2];
        }

        // no "loading" toast for the app itself
        if (!(packageName.equals("info.selmevia.android.AppNoteMini")
                || packageName.equals("info.selmevia.android.AppNoteMiniPro"))
            )
            Toast.makeText(getApplicationContext(), serviceContext.getString(R.string.loading), Toast.LENGTH_SHORT).show();


        startNoteListActivity(packageName, packageActivity, appName);

        if (addButton != null)
        {
            isLoading = true;

            setLoadingBackground();

            addButton.setText("");
            addButton.setEnabled(false);
            addButton.setVisibility(View.GONE);

            // Setting the same LayoutParams again makes the view request a new layout.
            ViewGroup.LayoutParams lp = addButton.getLayoutParams();
            addButton.setLayoutParams(lp);
        }
    }

    /**
     * The window is the button plus the margin on each side. With marginDp 12, the width is 2 *
     * dpToPx(12) + dpToPx(30) pixels, and the height is the same.
     */
    private void layoutButton()
    {
        int marginPixel = AppUtils.dpToPx(marginDp, serviceContext);

        windowWidth = marginPixel * 2 + AppUtils.dpToPx(DEFAULT_BUTTON_WIDTH, serviceContext);
        windowHeight = marginPixel * 2 + AppUtils.dpToPx(DEFAULT_BUTTON_HEIGHT, serviceContext);

        LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
                AppUtils.dpToPx(DEFAULT_BUTTON_WIDTH, serviceContext),
                AppUtils.dpToPx(DEFAULT_BUTTON_HEIGHT, serviceContext)
        );
        mLayoutParams.setMargins(marginPixel, marginPixel, marginPixel, marginPixel);
        addButton.setLayoutParams(mLayoutParams);

        addButton.setPadding(0, 0, 0, 0);
    }

    /**
     * Restores visibility and the full size stored in windowWidth and windowHeight. Failures are
     * printed, for example the IllegalArgumentException from updateViewLayout when the layout was
     * never attached.
     */
    static void showOverlay()
    {
        try
        {
            if (addButton != null)
                addButton.setVisibility(View.VISIBLE);

            if (overlayLayout != null)
                overlayLayout.setVisibility(View.VISIBLE);

            if (windowParams != null)
            {
                windowParams.width = windowWidth;
                windowParams.height = windowHeight;

                if (windowManager != null)
                    windowManager.updateViewLayout(overlayLayout,windowParams);
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Shrinks the window to 1 x 1 pixel instead of removing it, so showOverlay can restore it with
     * updateViewLayout without adding the view again.
     */
    public static void hideOverlay()
    {
        try
        {
            if (addButton != null)
                addButton.setVisibility(View.GONE);

            if (overlayLayout != null)
                overlayLayout.setVisibility(View.GONE);

            if (windowParams != null)
            {

                windowParams.width = 1;
                windowParams.height = 1;

                if (windowManager != null)
                    windowManager.updateViewLayout(overlayLayout,windowParams);
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    private void startNoteListActivity(String packageName, String packageActivity, String appName) {

        Intent intent = new Intent();
        intent.setClass(this, NoteListActivity.class);
        // Needed because a Service is not an Activity context and cannot start an activity into an
        // existing task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        intent.putExtra("packagename", packageName);
        intent.putExtra("packageActivity", packageActivity);
        intent.putExtra("appName", appName);

        startActivity(intent);
    }

    /**
     * Stopping acts only when a thread exists. Starting acts only when not monitoring and no
     * thread exists, so repeated calls never start a second thread. overlayLayout must already
     * exist, since it is used without a null check. refreshNotification decides whether the
     * notification is refreshed.
     */
    public static void setMonitoring(boolean enabled, Context context, boolean refreshNotification) {
        if (!enabled) {
            isMonitoring = false;

            // Stopping the thread also hides the layout; the window keeps its size.
            if (monitorThread != null) {
                stopRequested = true;
                monitorThread.interrupt();
                monitorThread = null;

                overlayLayout.setVisibility(View.GONE);

                if (refreshNotification)
                    updateNotification(true, context.getString(R.string.app_name), context);
            }
        } else {
            if (!isMonitoring && monitorThread == null) {
                isMonitoring = true;
                startMonitorThread(context);

                overlayLayout.setVisibility(View.VISIBLE);

                if (refreshNotification)
                    updateNotification(true, context.getString(R.string.app_name), context);
            }
        }
    }

    /**
     * Same as the disable branch of setMonitoring, but it never touches the notification.
     */
    public static void stopMonitorThread() {
        isMonitoring = false;
        if (monitorThread != null) {
            stopRequested = true;
            monitorThread.interrupt();
            monitorThread = null;

            overlayLayout.setVisibility(View.GONE);
        }
    }

    public static void stopMonitorService(Context context) {
        if (context != null)
        {
            Intent stopintent = new Intent(context, NoteMonitorService.class);
            // stopService leads to onDestroy, which unregisters the receiver and detaches the
            // overlay.
            context.stopService(stopintent);
        }
    }

    /**
     * Acts only while showIndicator is true; with the indicator off, calls leave the thread as it
     * is. False stops and true starts, under the same guards as setMonitoring, and both branches
     * always refresh the notification.
     */
    public static void toggleMonitoring(boolean isPowerOn, Context context) {
        if (showIndicator) {
            if (!isPowerOn) {
                isMonitoring = false;

                if (monitorThread != null) {
                    stopRequested = true;
                    monitorThread.interrupt();
                    monitorThread = null;

                    overlayLayout.setVisibility(View.GONE);

                    updateNotification(true, context.getString(R.string.app_name), context);

                    Log.d("AppNoteMini", "Thread OFF");
                }
            } else {
                if (!isMonitoring && monitorThread == null) {
                    isMonitoring = true;
                    startMonitorThread(context);

                    overlayLayout.setVisibility(View.VISIBLE);

                    updateNotification(true, context.getString(R.string.app_name), context);

                    Log.d("AppNoteMini", "Thread ON");
                }
            }
        }
    }

    public static void updateNotification(boolean isPowerOn, String title, Context context) {

        // Versions up to 17 use the legacy id-0 notification; later versions use the shared
        // foreground notification.
        if (Build.VERSION.SDK_INT <= 17)
        {
            showLegacyNotification(isPowerOn, context);
        }
        else
        {
            showOngoingNotification(isPowerOn, context);
        }
    }

    private static void showLegacyNotification(boolean isPowerOn, Context context) {

        notificationManager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);

        // Because loadPreferences forces hideNotification to true, this branch is the only one
        // taken once preferences are loaded.
        if (hideNotification) {
            notificationManager.cancel(0);

        } else {
            CharSequence from = context.getString(R.string.app_name);

            Notification notification = new Notification();
            notification.icon = R.drawable.ic_stat_notify;
            notification.tickerText = context.getString(R.string.app_name); //Status Bar

            notification.when = System.currentTimeMillis();
            notification.flags = Notification.FLAG_ONGOING_EVENT;

            Intent notificationIntent = new Intent(context, NoteListActivity.class);

            notificationIntent.setAction(Long.toString(System.currentTimeMillis())); // unique action per call
            // Intents that differ in action are not equal for PendingIntent matching, so each call
            // gets its own PendingIntent instead of updating one created earlier.
            PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            notification.setLatestEventInfo(context, from, context.getString(R.string.note_list), contentIntent);

            // With isPowerOn true, the old notification is removed before the new one is posted.
            if (isPowerOn) notificationManager.cancel(0);

            notificationManager.notify(0, notification);
        }
    }

    @SuppressLint("NewApi")
    private static void showOngoingNotification(boolean isPowerOn, Context context) {
        if (notificationManager == null)
            notificationManager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);

        if (foregroundNotification == null)
            foregroundNotification = new Notification();

        foregroundNotification.icon = R.drawable.ic_stat_notify;
        foregroundNotification.tickerText = context.getString(R.string.app_name); //Status Bar

        foregroundNotification.when = 0;
        foregroundNotification.flags = Notification.FLAG_ONGOING_EVENT;
        foregroundNotification.priority = Notification.PRIORITY_MIN;

        Intent notificationIntent = new Intent(context, NoteListActivity.class);

        notificationIntent.setAction(Long.toString(System.currentTimeMillis())); // unique action per call
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        String title = context.getString(R.string.app_name);

        String content = context.getString(R.string.note_list);

        foregroundNotification.setLatestEventInfo(context, title, content, contentIntent);

        notificationManager.notify(R.string.app_name, foregroundNotification);
    }

    /**
     * Cancels only id 0, the legacy id; the foreground notification posted under R.string.app_name
     * is not touched here.
     */
    public static void cancelNotification(Context context) {
        notificationManager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
        notificationManager.cancel(0);
    }

    /**
     * Starts a new thread unconditionally. setMonitoring and toggleMonitoring check that
     * monitorThread is null before calling this.
     */
    public static void startMonitorThread(Context context) {
        Log.d("appnote", "++++++ THREAD STARTED +++++++++++++++++++++++++");

        updateNotification(false, context.getString(R.string.app_name), context);

        currentNote = new NoteItem();

        monitorThread = new MonitorThread(context);
        monitorThread.start();
    }

    /**
     * Uses serviceContext and starts a thread only while showIndicator is true.
     */
    static void restartMonitorThread() {
        if (showIndicator) {
            startMonitorThread(serviceContext);
        }

    }

    /**
     * Persists the current drag offsets for corner mode 5. Does nothing before onCreate has set
     * serviceContext.
     */
    final void saveMovePosition()
    {

        if (serviceContext !=  null) {
            //load preferences
            if ((prefs == null))
                prefs = PreferenceManager.getDefaultSharedPreferences(serviceContext);

            SharedPreferences.Editor editor = prefs.edit();
            {
                editor.putInt("movexint", moveX);
                editor.putInt("moveyint", moveY);
                editor.commit();
            }
        }
    }

    /**
     * Corners 1 to 4 pin the window flush into that corner with zero offsets. Corner 5 measures
     * moveX and moveY in pixels from the top-left edge; moveX 100 and moveY 250 place it 100 px
     * from the left and 250 px from the top. Restoring windowWidth and windowHeight here also
     * undoes a 1 x 1 shrink from hideOverlay.
     */
    public static void updateWindowPosition() {

        boolean isShowing = canDrawOverlays(serviceContext);

        if (windowParams != null) {
            switch (corner) {
                case 1:
                    windowParams.gravity = Gravity.TOP | Gravity.LEFT;

                    windowParams.x = 0;
                    windowParams.y = 0;
                    break;

                case 2:
                    windowParams.gravity = Gravity.TOP | Gravity.RIGHT;

                    windowParams.x = 0;
                    windowParams.y = 0;
                    break;

                case 3:
                    windowParams.gravity = Gravity.BOTTOM | Gravity.LEFT;

                    windowParams.x = 0;
                    windowParams.y = 0;
                    break;

                case 4:
                    windowParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;

                    windowParams.x = 0;
                    windowParams.y = 0;
                    break;
                case 5:
                    // saved position
                    windowParams.gravity = Gravity.TOP | Gravity.LEFT;

                    windowParams.x = moveX;
                    windowParams.y = moveY;

                    break;
                default:
                    windowParams.gravity = Gravity.TOP | Gravity.LEFT;

                    windowParams.x = 0;
                    windowParams.y = 0;
                    break;
            }
            windowParams.width = windowWidth;
            windowParams.height = windowHeight;

            if (isShowing)
                windowManager.updateViewLayout(overlayLayout, windowParams);
        }
    }

    public static void applySettings() {
    }

    /**
     * Example with the default margin of 5: marginDp becomes 5 and each side becomes 2 * dpToPx(5)
     * + dpToPx(30). Requires addButton to be non-null.
     */
    public static void updateMargin(Context context) {

        marginDp = margin;
        int marginPixel = AppUtils.dpToPx(marginDp, context);

        windowWidth = marginPixel * 2 + AppUtils.dpToPx(DEFAULT_BUTTON_WIDTH, context);
        windowHeight = marginPixel * 2 + AppUtils.dpToPx(DEFAULT_BUTTON_HEIGHT, context);

        LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
                AppUtils.dpToPx(DEFAULT_BUTTON_WIDTH, context),
                AppUtils.dpToPx(DEFAULT_BUTTON_HEIGHT, context)
        );
        mLayoutParams.setMargins(marginPixel, marginPixel, marginPixel, marginPixel);
        addButton.setLayoutParams(mLayoutParams);
    }

    /**
     * Changes only the button's visibility, not the window size.
     */
    public void showAddButton() {
        addButton.setVisibility(View.VISIBLE);

    }

    /**
     * Ends the loading state set by openNoteList: normal background, enabled, visible. The window
     * size is left as is.
     */
    public static void resetButton()
    {
        if (addButton != null)
        {
            setButtonBackground();

            addButton.setEnabled(true);
            addButton.setVisibility(View.VISIBLE);

            isLoading = false;
        }
    }

    /**
     * Lollipop and later use the button_5 drawable; older versions use addnote. Any failure falls
     * back to addnote, so addButton must be non-null.
     */
    @SuppressLint("NewApi")
    public static void setButtonBackground()
    {
        try
        {

            if (AppUtils.isLollipopOrLater())
            {
                addButton.setBackgroundDrawable(serviceContext.getResources().getDrawable(R.drawable.button_5));
            }
            else
            {
                addButton.setBackgroundResource(R.drawable.addnote);
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();

            addButton.setBackgroundResource(R.drawable.addnote);
        }
    }

    @SuppressLint("NewApi")
    private void setLoadingBackground()
    {

        if (addButton != null)
        {

            if (AppUtils.isLollipopOrLater())
            {
                addButton.setBackgroundDrawable(serviceContext.getResources().getDrawable(R.drawable.button_loading_5));
            }
            else
            {
                addButton.setBackgroundResource(R.drawable.loading);
            }
        }
    }

    /**
     * Like hideOverlay, but it also clears the loading state and restores the normal background;
     * overlayLayout itself stays visible.
     */
    public void hideButton() {
        if (addButton != null) {
            setButtonBackground();

            addButton.setEnabled(true);
            addButton.setVisibility(View.GONE);

            isLoading = false;

            //resize the window to a tiny size
            if (windowParams != null) {
                boolean isShowing = canDrawOverlays(serviceContext);
                windowParams.width = 1;
                windowParams.height = 1;

                windowManager = (WindowManager) this.getApplicationContext().getSystemService(WINDOW_SERVICE);
                if (isShowing)
                    windowManager.updateViewLayout(overlayLayout, windowParams);
            }
        }
    }

    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    public static String getForegroundApp(Context context) {

        String packageName = "";
        String packageActivity = "";
        String packageLabel = "";

        String resultGlobalTopPackage = "";

        boolean done = false;

        if (AppUtils.isLollipop()) {

            Field processStateField = null;
            try {

                // If the lookup fails the field stays null, every state is null, and the loop
                // returns nothing.
                processStateField = ActivityManager.RunningAppProcessInfo.class.getDeclaredField("processState");

            } catch (Exception ignored) {
            }

            ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> processList = mActivityManager.getRunningAppProcesses();

            for (ActivityManager.RunningAppProcessInfo process : processList) {

                // Only foreground processes with an unknown importance reason are considered.
                if ((process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) && (process.importanceReasonCode == ActivityManager.RunningAppProcessInfo.REASON_UNKNOWN)) {

                    Integer state = null;
                    try {
                        state = processStateField == null ? null : processStateField.getInt(process);

                    } catch (Exception ignored) {

                    }
                    // process state 2: top
                    if (state != null && state == 2) {

                        packageName = process.processName;
                        packageActivity = process.processName;

                        packageLabel = getAppLabel(serviceContext, process.processName);

                        return packageName + "#" + packageActivity + "#" + packageLabel;
                    }
                }
            }

            // Setting done makes the next condition fail, so Lollipop continues into the
            // usage-event branch.
            done = true;
        }

        if ((Build.VERSION.SDK_INT < 22) && !done) {

            try {
                // older versions: top task from ActivityManager.getRunningTasks
                ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                ComponentName componentInfo = mActivityManager.getRunningTasks(1).get(0).topActivity;

                packageName = componentInfo.getPackageName();
                packageActivity = componentInfo.getClassName();

                lastForegroundPackage = packageName;

                if (packageManager == null)
                    packageManager = context.getPackageManager();

                try {
                    packageLabel = packageManager.getApplicationLabel(packageManager.getApplicationInfo(componentInfo.getPackageName(), PackageManager.GET_META_DATA)).toString();
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                    // A label of "#" yields "pkg#cls##", which openNoteList splits into an empty
                    // app name.
                    packageLabel = "#";
                }

                resultGlobalTopPackage = packageName + "#" + packageActivity + "#" + packageLabel;
            }
            catch (SecurityException ignored)
            {
                // The "##" sentinel that openNoteList treats as no front app found.
                resultGlobalTopPackage = "##";
            }
        }
        else
        {
            try
            {
                // usage events: latest MOVE_TO_FOREGROUND within the last 10 seconds
                final UsageStatsManager usageStatsManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
                long endTime = System.currentTimeMillis();
                // The window covers the 10,000 ms before now.
                long beginTime = endTime - 10000;
                List <UsageEvents.Event> events = new ArrayList <UsageEvents.Event>();
                UsageEvents eventResults;
                eventResults = usageStatsManager.queryEvents(beginTime, endTime);

                if ( (eventResults != null))
                {
                    while (eventResults.hasNextEvent())
                    {

                        // A new Event is needed on each pass, because getNextEvent fills the
                        // object it is given; reusing one object would leave every list entry as
                        // the same last event.
                        final UsageEvents.Event event = new UsageEvents.Event();
                        eventResults.getNextEvent(event);

                        final int eventType = event.getEventType();
                        if (UsageEvents.Event.MOVE_TO_FOREGROUND ==  eventType) {
                            events.add(event);
                        }

                    }
                }

                if (( events != null))
                {
                    if (events.size() == 0)
                    {
                        // On the first call lastForegroundPackage is still empty, so the result
                        // starts with "##" and is exactly "##" when the label is empty too.
                        packageName = lastForegroundPackage;
                        packageActivity = lastForegroundPackage;

                        packageLabel = getAppLabel(serviceContext, lastForegroundPackage);

                        resultGlobalTopPackage = packageName + "#" + packageActivity + "#" + packageLabel;

                        return resultGlobalTopPackage;
                    }

                    String mResult;
                    // Keyed by timestamp, so lastKey is the newest event. Two events with the same
                    // timestamp keep only the later one in the stream, because put overwrites.
                    SortedMap <Long, UsageEvents.Event> mySortedMap = new TreeMap <Long, UsageEvents.Event>();
                    for (UsageEvents.Event evt : events)
                    {
                        long beginTimeLong = evt.getTimeStamp();

                        if (beginTimeLong > endTime) continue;

                        mySortedMap.put(beginTimeLong, evt);
                    }

                    if ((mySortedMap != null) && !mySortedMap.isEmpty())
                    {
                        mResult = mySortedMap.get(mySortedMap.lastKey()).getPackageName();
                    }
                    else
                    {
                        mResult = "";
                    }


                    packageName = mResult;
                    packageActivity = mResult;

                    // Stored even when empty, and used by the fallbacks above.
                    lastForegroundPackage = packageName;

                    packageLabel = getAppLabel(serviceContext, mResult);

                    resultGlobalTopPackage = packageName + "#" + packageActivity + "#" + packageLabel;

                }

            }
            catch (Exception ex)
            {
                ex.printStackTrace();

                // Any failure in the usage query falls back to the last known package.
                packageName = lastForegroundPackage;
                packageActivity = lastForegroundPackage;

                packageLabel = getAppLabel(serviceContext, lastForegroundPackage);

                resultGlobalTopPackage = packageName + "#" + packageActivity + "#" + packageLabel;
            }
        }

        return resultGlobalTopPackage;
    }

    /**
     * Returns "" when the package is not installed or the name is empty. Exceptions other than
     * NameNotFoundException propagate.
     */
    public static String getAppLabel(Context context, String packageName) {
        String name = "";

        try {
            if (packageManager == null)
                packageManager = context.getPackageManager();
            name = packageManager.getApplicationLabel(packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)).toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return name;
    }

    static int getNoteCount()
    {
        ArrayList<NoteItem> noteList = app.getNoteList();
        return noteList.size();
    }

    /**
     * Counts notes whose package name equals packageKey exactly; a note with a null package name
     * throws NullPointerException.
     */
    static int countNotes(String packageKey)
    {
        int i;

        ArrayList<NoteItem> noteList = app.getNoteList();
        int result = 0;

        for (i = 0; i != noteList.size(); i++)
        {
            if (noteList.get(i).getPackageName().equals(packageKey))
            {
                result++;
            }
        }

        return result;
    }

    private void prepare() {

    }

    public static boolean canDrawOverlays(Context context)
    {
        // For the device class flagged at load time, the permission check is skipped and true is
        // returned.
        if (isXiaomi)
            return true;

        return checkOverlayPermission(context);
    }

    @SuppressWarnings("rawtypes")
    @SuppressLint("NewApi")
    public static boolean checkOverlayPermission(Context context)
    {
        if (Build.VERSION.SDK_INT >= 23)
        {
            try
            {
                Object systemService = context.getSystemService(Context.APP_OPS_SERVICE);
                @SuppressWarnings("unchecked")
                Method method = AppOpsManager.class.getMethod("checkOp", int.class, int.class, String.class);
                // op 24: draw over other apps
                int mode = (Integer) method.invoke(systemService, 24, Binder.getCallingUid(), context.getApplicationContext().getPackageName());
                return (mode == AppOpsManager.MODE_ALLOWED || mode == AppOpsManager.MODE_DEFAULT);
            }
            catch (Exception ex)
            {
                return false;
            }
        }

        return true;
    }

    private static void stopPermissionService(Context context)
    {
        try
        {
            // Stops the service held in ApplicationEx.permissionService, if there is one; failures
            // are printed.
            if (ApplicationEx.permissionService != null)
            {
                ApplicationEx.permissionService.stopSelf();

            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    public static void startPermissionService(Context context)
    {
        // A null context is ignored.
        if (context != null)
        {
            Intent intent = new Intent();
            intent.setClass(context, PermissionService6.class);
            context.startService(intent);
        }
    }

    @SuppressLint("NewApi")
    public static void showPermissionNotification(Context context, boolean force)
    {
        if (Build.VERSION.SDK_INT >= 23)
        {
            if (notificationManager == null)
                notificationManager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);

            Notification notification = new Notification();
            Intent grantIntent = new Intent();
            grantIntent.setClass(context, PermissionReceiver.class);
            PendingIntent grantPendingIntent = PendingIntent.getBroadcast(context, 0, grantIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            String content = context.getString(R.string.app_name);

            String content2 = context.getString(R.string.please_grant_permission_draw_over_apps);

            Notification.Builder mBuilder = new Notification.Builder(context);

            mBuilder.setSmallIcon(R.drawable.ic_stat_permission_warning);

            mBuilder.setTicker(context.getString(R.string.app_name));

            mBuilder.setWhen(0);

            mBuilder.setColor(Color.RED);

            mBuilder.setOngoing(true);

            mBuilder.setPriority(Notification.PRIORITY_HIGH);

            Calendar now = Calendar.getInstance();

            if (lastVibrateTime == null)
            {
                resetVibrateTime();
            }

            // Vibration is attached only for forced calls outside the 1800-second window, and only
            // then is lastVibrateTime stamped. After resetVibrateTime the first forced call
            // vibrates; a forced call ten minutes later does not.
            if (force && !AppUtils.isWithinSeconds(now.getTime(), lastVibrateTime, 1800))
            {
                mBuilder.setVibrate(new long[0]);

                lastVibrateTime = Calendar.getInstance().getTime();
            }

            mBuilder.addAction(0, context.getString(R.string.grant), grantPendingIntent);

            mBuilder.setContentTitle(content);

            mBuilder.setContentText(content2);

            mBuilder.setContentIntent(grantPendingIntent);


            notification = mBuilder.build();


            // The fixed id replaces any earlier permission notification instead of stacking a new
            // one.
            notificationManager.notify(PERMISSION_NOTIFICATION_ID, notification);
        }
    }

    /**
     * Backdates lastVibrateTime by setting the year far in the past, so the next forced
     * notification passes the window check.
     */
    private static void resetVibrateTime()
    {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, 2000);

        lastVibrateTime = cal.getTime();
    }

    public static void cancelPermissionNotification(Context context)
    {
        if (notificationManager == null)
            notificationManager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);

        notificationManager.cancel(PERMISSION_NOTIFICATION_ID);

        // Resetting after cancel lets the next forced notification vibrate again.
        resetVibrateTime();
    }
}
