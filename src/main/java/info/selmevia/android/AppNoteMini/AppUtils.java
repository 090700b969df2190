/*
 * Static helpers used across the app; the class keeps no mutable state. They cover device and
 * network checks, numbered file names and file copying, photo downsampling, hashing, unit and
 * screen-size conversion, dialog builders, and platform-version and vendor checks. Most helpers
 * read system services or Build values on each call, so a result reflects the moment of that call.
 * ensureAppDirectory and getAppDirectoryPath build the same export path under the external storage
 * root. The screen-class checks rely on getDisplayWidth and getDisplayHeight, and
 * shouldShowRatePrompt relies on isWithinSeconds.
 */
package info.selmevia.android.AppNoteMini;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Point;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AppUtils
{

	/**
	 * Vibrates once for the given duration through the vibrator system service; the int is widened
	 * to the long the service takes.
	 */
	public static void vibrateDevice( Context context, int milliseconds )
	{
		Vibrator v = (Vibrator) context
				.getSystemService( Context.VIBRATOR_SERVICE );

		v.vibrate( milliseconds );
	}

	/**
	 * Reports whether the Wi-Fi network in particular is connected; a missing connectivity service
	 * or missing Wi-Fi info both give false.
	 */
	public static boolean isWifiConnected( Context context )
	{
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService( Context.CONNECTIVITY_SERVICE );
		NetworkInfo networkInfo = null;

		if ( connectivityManager != null )
		{
			networkInfo = connectivityManager
					.getNetworkInfo( ConnectivityManager.TYPE_WIFI );
		}

		if ( networkInfo == null )
		{
			return false;
		}

		return networkInfo.isConnected();
	}

	/**
	 * True when the active network is connected or still connecting, so a link that is
	 * mid-handshake already counts; no service or no active network gives false.
	 */
	public static boolean isNetworkAvailable( Context context )
	{
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService( Context.CONNECTIVITY_SERVICE );

		if ( cm == null )
			return false;

		else if ( cm.getActiveNetworkInfo() != null )
		{
			return cm.getActiveNetworkInfo().isConnectedOrConnecting();
		}
		return false;
	}

	/**
	 * Asks only whether the GPS provider is enabled in settings, not whether a fix is available.
	 */
	public static boolean isGpsEnabled( Context context )
	{
		// Get a reference to LocationManager
		LocationManager locationManager = (LocationManager) context
				.getSystemService( Context.LOCATION_SERVICE );

		if ( locationManager
				.isProviderEnabled( LocationManager.GPS_PROVIDER ) )
		{
			return true;
		}else
			return false;
	}
	
	/**
	 * Starts updates from GPS or from the network provider with minimum time and distance both 0,
	 * so each update the provider sends reaches a new LocationUpdateListener built on the context;
	 * the manager is returned, but the listener is not.
	 */
	public static LocationManager requestLocation( Context context, boolean isGps )
	{
		LocationManager locationManager = (LocationManager) context
				.getSystemService( Context.LOCATION_SERVICE );

		// Define a listener that responds to location updates
		LocationListener locationListener = new LocationUpdateListener( context );

		if ( isGps )
		{
			// Register the listener with the Location Manager to receive
			// location updates
			locationManager.requestLocationUpdates(
					LocationManager.GPS_PROVIDER, 0, 0, locationListener );
		}else
		{
			locationManager.requestLocationUpdates(
				LocationManager.NETWORK_PROVIDER, 0, 0, locationListener );
		}

		return locationManager;

	}

	/**
	 * Resolves the name inside the app's private files directory through getFileStreamPath and
	 * reports whether it exists.
	 */
	public static boolean hasInternalFile( Context context, String fileName )
	{
		File file = context.getFileStreamPath( fileName );

		if ( file.exists() )
		{
			return true;
		}else
			return false;
	}

	/**
	 * Deletes each top-level entry of the private files directory; delete results are ignored, so
	 * a non-empty subdirectory stays in place, and any exception is printed and swallowed.
	 */
	public static void clearInternalFiles( Context context )
	{
		try
		{
			File[] internalFiles = context.getFilesDir().listFiles();

			for ( int i = 0; i < internalFiles.length; i++ )
			{
				internalFiles[i].delete();
			}

		}catch ( Exception e )
		{
			e.printStackTrace();
		}
	}

	/**
	 * Opens the image twice through the content resolver: first to read its bounds only, then to
	 * decode it downsampled, so a large photo is decoded at reduced size.
	 */
	public static Bitmap decodeScaledBitmap( Uri photoUri, Context context )
			throws FileNotFoundException
	{
		// Decode image size only
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(
				context.getContentResolver().openInputStream( photoUri ),
				null, o );

		int REQUIRED_SIZE = 1024;

		// Find the correct scale value. It should be the power of 2.
		int width_tmp = o.outWidth, height_tmp = o.outHeight;
		int scale = 1;
		// Halves both sides while each half is still at least 1024: for 4000x3000, 2000x1500
		// passes and scale becomes 2; the next halves, 1000x750, fall below 1024, so the photo
		// decodes at about 2000x1500. Images under 2048 on either side keep scale 1.
		while ( true )
		{
			if ( width_tmp / 2 < REQUIRED_SIZE
					|| height_tmp / 2 < REQUIRED_SIZE )
			{
				break;
			}
			width_tmp /= 2;
			height_tmp /= 2;
			scale *= 2;
		}

		// Decode with inSampleSize
		BitmapFactory.Options o2 = new BitmapFactory.Options();
		o2.inSampleSize = scale;

		return BitmapFactory.decodeStream(
				context.getContentResolver().openInputStream( photoUri ),
				null, o2 );
	}

	public static String getAppVersionName(Context context)
	{
		String versionName = "";
		
		try
		{
			versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0 ).versionName;
			
		}catch ( PackageManager.NameNotFoundException e )
		{
			e.printStackTrace();
		}

		return versionName;
	}
	
	public static boolean isPackageInstalled( String packagename, Context context )
	{
		PackageManager pm = context.getPackageManager();
		try
		{
			pm.getPackageInfo( packagename, PackageManager.GET_ACTIVITIES );
		}catch ( PackageManager.NameNotFoundException e )
		{
			return false;
		}
		return true;
	}

	/**
	 * Picks the lowest free "N.txt" name, testing N from 1 up to the number of entries. With
	 * 1.txt, 2.txt and 3.txt present it returns "4.txt"; with 1.txt and 3.txt it returns "2.txt".
	 * A missing directory gives the empty string, and only the name is returned, not a path.
	 */
	public static String nextTextFileName( String directoryPath )
	{
		String namePrefix = directoryPath;

		File f = new File( namePrefix );

		if ( f.exists() )
		{
			f = new File( namePrefix );
			File[] files = f.listFiles();
			for ( int i = 1; i != ( files.length + 1 ); i++ )
			{
				f = new File( namePrefix, i + ".txt" );
				if ( !f.exists() )
				{
					return i + ".txt";
				}
			}

			return ( files.length + 1 ) + ".txt";
		}else
			return "";
	}
	
	/**
	 * Same numbering rule with ".3gp", but the directory is created first; when listing returns
	 * null the name falls back to "1.3gp".
	 */
	public static String nextRecordingName( String directoryPath )
	{
		String namePrefix = directoryPath;

		File f = new File( namePrefix );

		if ( !f.exists() )
		{
			f.mkdirs();
		}

		if ( !f.isDirectory() )
		{
			f.mkdirs();
		}

		f = new File( namePrefix );
		File[] files = f.listFiles();
		if ( files != null )
		{
			for ( int i = 1; i != ( files.length + 1 ); i++ )
			{
				f = new File( namePrefix, i + ".3gp" );
				if ( !f.exists() )
				{
					return i + ".3gp";
				}
			}

			return ( files.length + 1 ) + ".3gp";
		}

		return "1.3gp";

	}

	/**
	 * Name of the immediate parent directory, so "/a/b/c.txt" gives "b"; a bare name such as
	 * "c.txt" has no parent and gives null.
	 */
	public static String getParentDirName( String filePath )
	{
		File file = new File( filePath );
		File parentFile = file.getParentFile();

		String parentDirName = null;

		if ( parentFile != null )
			parentDirName = parentFile.getName();

		return parentDirName;
	}

	/**
	 * Last path segment, so "/a/b/c.txt" gives "c.txt".
	 */
	public static String getFileName( String filePath )
	{
		File file = new File( filePath );

		String fileName = file.getName();

		return fileName;
	}

	/**
	 * Hashes the string's bytes in the platform default charset and returns 32 lowercase hex
	 * digits, or null when MD5 cannot be obtained.
	 */
	public static String md5Hash( String source )
	{
		String md5 = null;

		try
		{
			byte[] data = ( source ).getBytes();
			MessageDigest m = MessageDigest.getInstance( "MD5" );
			m.reset();
			m.update( data );
			byte[] digest = m.digest();
			md5 = toHexString( digest, "" );
		}catch ( NoSuchAlgorithmException e )
		{
			e.printStackTrace();
		}

		return md5;
	}

	/**
	 * Masking with 0xff stops negative bytes from sign-extending, so -1 prints as "ff"; the
	 * separator is appended after every byte, including the last.
	 */
	private static String toHexString( byte[] b, String separator )
	{
		StringBuilder sb = new StringBuilder();

		for ( byte element : b )
		{
			sb.append( String.format( "%02x", element & 0xff ) ).append(
					separator );
		}
		return sb.toString();
	}

	private static void touchArrayList()
	{
		@SuppressWarnings( "unused" )
		List<String> list = new ArrayList<String>();
	}

	/**
	 * Scales by densityDpi / 160 and truncates: at 480 dpi, 10 dp gives 30 px, and at 160 dpi, 0.5
	 * dp gives 0.
	 */
	public static int dpToPx( float dp, Context context )
	{
		float px = dp * ( context.getResources().getDisplayMetrics().densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT );
		return (int) px;
	}

	/**
	 * Inverse of dpToPx, also truncated: at 480 dpi, 45 px gives 15 dp and 2 px gives 0.
	 */
	public static int pxToDp( float px, Context context )
	{
		
		float dp = px / ( context.getResources().getDisplayMetrics().densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT );

		return (int) dp;
	}

	/**
	 * Only the MEDIA_MOUNTED state counts, so storage mounted read-only gives false.
	 */
	public static boolean isExternalStorageMounted()
	{
		String status = Environment.getExternalStorageState();

		if ( status.equals( Environment.MEDIA_MOUNTED ) )
		{
			return true;
		}

		return false;
	}

	/**
	 * Unmounted storage gives false. With canCreate, the result is true once storage is mounted,
	 * whatever mkdirs returns; without it, the result is whether the folder already exists.
	 */
	public static boolean ensureAppDirectory( boolean canCreate )
	{
		boolean success = false;
		
		String rootDirectory = Environment.getExternalStorageDirectory()
				.getAbsolutePath();

		String status = Environment.getExternalStorageState();
		if ( status.equals( Environment.MEDIA_MOUNTED ) )
		{
			String appRootDirectory = rootDirectory + "/"
					+ NoteMonitorService.EXPORT_FOLDER;

			File appDirectory = new File( appRootDirectory );

			if ( canCreate )
			{
				if ( !appDirectory.exists() )
				{
					appDirectory.mkdirs();
				}

				success = true;
			}else
			{
				success = appDirectory.exists();
			}
		}

		return success;

	}

	/**
	 * Builds the same path ensureAppDirectory uses, without checking storage state or whether the
	 * folder exists.
	 */
	public static String getAppDirectoryPath()
	{
		String rootDirectory = Environment.getExternalStorageDirectory().getAbsolutePath();
		String appRootDirectory = rootDirectory + "/" + NoteMonitorService.EXPORT_FOLDER;
		
		return appRootDirectory;
	}

	/**
	 * No leading plus, exponent or bare dot: "-3.5" matches, but "3." and ".5" do not.
	 */
	public static boolean isNumeric( String str )
	{
		return str.matches( "-?\\d+(\\.\\d+)?" ); // match a number with
													// optional '-' and
													// decimal.

	}

	/**
	 * Copies in 1024-byte chunks until read reports end of stream; try-with-resources closes both
	 * streams even if a read or write throws, and an existing target is overwritten from the
	 * start.
	 */
	public static void copyFile( File srcFile, File targetFile )
			throws IOException
	{
		int len;
		int BUF_SIZE = 1024;
		byte[] buf = new byte[BUF_SIZE];
		try ( InputStream as = new FileInputStream( srcFile );
				OutputStream os = new FileOutputStream( targetFile ) )
		{
			while ( ( len = as.read( buf ) ) > 0 )
			{
				os.write( buf, 0, len );
			}
		}
	}

	/**
	 * Gives the same result as getFileName.
	 */
	public static String getBaseFileName( String filePath )
	{
		File file = new File( filePath );

		return file.getName();
	}
	
	/**
	 * Returns the shorter side: in portrait (height > width) the real width, otherwise the real
	 * height, so a 1080x1920 screen gives 1080 in either orientation. From API 17 the real size
	 * including system decorations is used; below that, the size reported by getWidth and
	 * getHeight.
	 */
	@SuppressLint("NewApi")
	public static int getDisplayWidth(Context context)
	{
		Display display = ((WindowManager) context.getSystemService( Context.WINDOW_SERVICE )).getDefaultDisplay();
		
		int width = display.getWidth();
		int height = display.getHeight();
		
		int actualWidth = 0;
		
		if ( height > width )
		{
			if ( Build.VERSION.SDK_INT >= 17 )
			{
				Point realSize = new Point();
				display.getRealSize(realSize);
				actualWidth = realSize.x;
			}
			else
			{
				actualWidth = width;
			}
		}else
		{
			if ( Build.VERSION.SDK_INT >= 17 )
			{
				Point realSize = new Point();
				display.getRealSize(realSize);
				actualWidth = realSize.y;
			}
			else
			{
				actualWidth = height;
			}
		}
		
		return actualWidth;
	}
	
	/**
	 * Mirror of getDisplayWidth that returns the longer side, for example 1920 for a 1080x1920
	 * screen in either orientation.
	 */
	@SuppressLint("NewApi")
	public static int getDisplayHeight(Context context)
	{
		Display display = ((WindowManager) context.getSystemService( Context.WINDOW_SERVICE )).getDefaultDisplay();
		
		int width = display.getWidth();
		int height = display.getHeight();
		
		int actualHeight = 0;
		
		if ( height > width )
		{
			if ( Build.VERSION.SDK_INT >= 17 )
			{
				Point realSize = new Point();
				display.getRealSize(realSize);
				actualHeight = realSize.y;
			}
			else
			{
				actualHeight = height;
			}
		}else
		{
			if ( Build.VERSION.SDK_INT >= 17 )
			{
				Point realSize = new Point();
				display.getRealSize(realSize);
				actualHeight = realSize.x;
			}
			else
			{
				actualHeight = width;
			}
		}
		
		return actualHeight;
	}
	
	/**
	 * Uses the raw, orientation-dependent display size: any width of 720, or exactly 1280x800 or
	 * 800x1280, counts as a tablet.
	 */
	public static boolean isKnownTabletScreen( Context context )
	{
		boolean isTablet = false;
		
		Display display = ((WindowManager) context.getSystemService( Context.WINDOW_SERVICE )).getDefaultDisplay();
		
		int width = display.getWidth();
		int height = display.getHeight();
		
		if ( width == 720 )
		{
			isTablet = true;
		}else if ( (width == 1280) && (height == 800) )
		{
			isTablet = true;
		}else if ( (width == 800) && (height == 1280) )
		{
			isTablet = true;
		}
		
		return isTablet;
	}
	
	/**
	 * Compares the sizes from getDisplayWidth and getDisplayHeight against 1920 and 1080 in both
	 * orders.
	 */
	public static boolean isFullHdScreen( Context context )
	{
		boolean isFullHd = false;
		
		int width = AppUtils.getDisplayWidth(context);
		int height = AppUtils.getDisplayHeight(context);
		
		if ( (width == 1920) && (height == 1080) )
		{
			isFullHd = true;
		}else if ( (width == 1080) && (height == 1920) )
		{
			isFullHd = true;
		}
		
		return isFullHd;
	}
	
	/**
	 * True when either side reaches 1920, so 1440x2560 qualifies and 1080x1800 does not.
	 */
	public static boolean isLargeScreen( Context context )
	{
		boolean isLargeScreen = false;
		
		int width = AppUtils.getDisplayWidth(context);
		int height = AppUtils.getDisplayHeight(context);
		
		if ( (width >= 1920) || (height >= 1920) )
		{
			isLargeScreen = true;
		}
		
		return isLargeScreen;
	}
	
	/**
	 * Wraps the app name in a white font tag so Html.fromHtml renders the title in white.
	 */
	public static void setActionBarTitle( ActionBar actionBar, Context context )
	{
		actionBar.setTitle( Html.fromHtml("<font color='#ffffff'>"
				+ context.getString( R.string.app_name ) + "</font>") );
	}
	
	
	/**
	 * Scans installed packages, including uninstalled ones whose data was kept, and stops at the
	 * first of three fixed store package names.
	 */
	public static boolean hasMarketInstalled( Context context )
	{
		boolean result = false;
		PackageManager pm = context.getPackageManager();
		

		List<PackageInfo> apps = pm.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
		for (PackageInfo packageInfo : apps)
		{
			if ( packageInfo.packageName.equals("com.google.market") || packageInfo.packageName.equals("com.google.vending") || packageInfo.packageName.equals("com.android.vending") )
			{
				result = true;
				break;
			}
		}
			
		
		return result;
	}
	
	/**
	 * True when the dates differ by under the given seconds. Division truncates, so with 1 second
	 * 999 ms gives true and 1999 ms gives false.
	 */
	public static boolean isWithinSeconds( Date d1, Date d2, int seconds )
	{
		long diff = d1.getTime() - d2.getTime();
		
		// The absolute value is taken after the truncating division, so the order of the two dates
		// does not matter.
		long diffSec = Math.abs(diff / 1000);
		
		if ( diffSec < seconds )
		{
			return true;
		}
		
		return false;
	}
	
	/**
	 * True only within 259200 seconds (three days) of the fixed package's first install, and then
	 * only when the current second is a multiple of 4: 0, 4, ..., 56, which is 15 of every 60
	 * seconds. Below API 9, on a failed lookup, or on any exception the result is false.
	 */
	@SuppressLint("NewApi")
	public static boolean shouldShowRatePrompt( Context context )
	{
		boolean result = false;
		
		try
		{
	        if (Build.VERSION.SDK_INT >= 9)
	        {
				PackageManager pm = context.getPackageManager();
				
				try
				{
					PackageInfo packageInfo = pm.getPackageInfo("info.selmevia.android.AppNoteMini", 0);
					
					// Check install time
					long firstInstallTimeLong = packageInfo.firstInstallTime;
					Date firstInstallTime = new Date( firstInstallTimeLong );
					Date today = new Date();
					
					if ( isWithinSeconds( today, firstInstallTime, 259200 ) )
					{
						// Random hit: one in four, decided by the current second
						int second = today.getSeconds();
						int rem = second % 4;
						if ( rem == 0 )
						{
							result = true;
						}
					}
					
				}catch ( PackageManager.NameNotFoundException e )
				{
					e.printStackTrace();
				}
				
	        }
		}catch ( Exception e )
		{
			e.printStackTrace();
		}
		
		return result;
	}
	
	public static void setUnderline(TextView textView)
	{
		textView.setPaintFlags(textView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
	}
	
	private static final String SCHEME_PACKAGE = "package";
    
    /**
     * Extra name the system InstalledAppDetails screen needs (Android 2.1 and earlier)
     */
	private static final String SETTINGS_PKG_EXTRA = "com.android.settings.ApplicationPkgName";
	
	/**
	 * Extra name under which the package name is passed on API 8.
	 */
	private static final String PKG_EXTRA = "pkg";

	private static final String SETTINGS_PACKAGE = "com.android.settings";
    private static final String INSTALLED_APP_DETAILS_CLASS = "com.android.settings.InstalledAppDetails";

	/**
	 * From API 9, uses the standard details action with a "package:" URI. On older releases it
	 * launches the settings InstalledAppDetails activity directly and passes the package name
	 * under "pkg" on API 8, or under the settings extra below that.
	 */
	public static void openAppSettings( Context context, String packageName )
	{
		Intent localIntent = new Intent();
		int sdkVersion = Build.VERSION.SDK_INT;
		
        if (sdkVersion >= 9) {
            localIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            localIntent.setData(Uri.fromParts(SCHEME_PACKAGE, packageName, null));
        } else {
        	String appPkgName = PKG_EXTRA;
            if (sdkVersion == 8) {
            	appPkgName = PKG_EXTRA;
            } else {
            	appPkgName = SETTINGS_PKG_EXTRA;
            }
            localIntent.setAction(Intent.ACTION_VIEW);
            localIntent.setClassName(SETTINGS_PACKAGE, INSTALLED_APP_DETAILS_CLASS);
            localIntent.putExtra(appPkgName, packageName);
        }
        
        context.startActivity(localIntent);
	}
	
	/**
	 * True when the lowercased brand contains a fixed vendor string; an exception, such as one
	 * from a null brand, is printed and gives false.
	 */
	public static boolean isXiaomiDevice()
	{
		boolean isXiaomi = false;
		
		try
		{
			String brand = Build.BRAND.toLowerCase( Locale.US );
			if ( brand.contains( "xiaomi" ) )
			{
				isXiaomi = true;
			}
		}catch ( Exception e )
		{
			e.printStackTrace();
		}
		
		return isXiaomi;
	}
	
	/**
	 * Tests the brand and then the manufacturer against the same lowercase substrings and returns
	 * true at the first match; null or empty values are skipped, and any exception gives false.
	 */
	public static boolean isHuaweiDevice()
	{
		boolean isHuawei = false;
		
		try
		{
			String brand = Build.BRAND;
			boolean isBrandHuawei = false;
			
			if ( brand != null && !brand.equals( "" ) )
			{
				String hw = brand.toLowerCase(Locale.US);
				if ( hw.contains("huawei") || hw.contains("emotion") || hw.contains("emotion ui") || hw.contains("emotionui") || hw.contains("emui") )
				{
					isBrandHuawei = true;
				}
				
				isHuawei = isBrandHuawei;
				
				if ( isHuawei )
					return isHuawei;
			}
			
			String manufacturer = Build.MANUFACTURER;
			if ( manufacturer != null && !manufacturer.equals( "" ) )
			{
				String hw = manufacturer.toLowerCase(Locale.US);
				
				boolean isManufacturerHuawei = false;
				if ( hw.contains("huawei") || hw.contains("emotion") || hw.contains("emotion ui") || hw.contains("emotionui") || hw.contains("emui") )
				{
					isManufacturerHuawei = true;
				}
				
				isHuawei = isManufacturerHuawei;
				
				if ( isHuawei )
					return isHuawei;
			}
			
		}catch ( Exception e )
		{
			isHuawei = false;
			
			e.printStackTrace();
		}
		
		return isHuawei;
	}
	
	/**
	 * Shows a two-button dialog at once; a null listener leaves its button to simply dismiss the
	 * dialog.
	 */
	public static void showConfirmDialog( Context context, String title, String message, String yesLabel, String noLabel, DialogInterface.OnClickListener yesClickListener, DialogInterface.OnClickListener noClickListener )
	{
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle( title );
        builder.setMessage( message );
        
        builder.setNegativeButton( noLabel, noClickListener);
        
        builder.setPositiveButton( yesLabel, yesClickListener );
        
        builder.show();
	}
	
	public static void showMessageDialog( Context context, String title, String message, String closeLabel, DialogInterface.OnClickListener closeClickListener )
	{
		AlertDialog.Builder builder = new AlertDialog.Builder( context );
		builder.setTitle( title );
		builder.setMessage( message );
		builder.setPositiveButton( closeLabel, closeClickListener );
		builder.show();
	}
	
	/**
	 * The choices appear as a single-choice list with the first item checked; no item listener is
	 * attached, so a tap only moves the check.
	 */
	public static void showChoiceDialog( Context context, String title, String message, String yesLabel, String noLabel, DialogInterface.OnClickListener yesClickListener, DialogInterface.OnClickListener noClickListener, String[] choices )
	{
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle( title );
        
        builder.setNegativeButton( noLabel, noClickListener);
        
        builder.setPositiveButton( yesLabel, yesClickListener );
        
        builder.setSingleChoiceItems( choices, 0, null);
        
        builder.show();
	}
	
	/**
	 * Reads the usage-stats app op for this app's uid and package; only MODE_ALLOWED counts, so
	 * the default mode, a failed lookup, or any release below Lollipop gives false.
	 */
	@SuppressLint("NewApi")
	public static boolean hasUsageStatsPermission( Context context )
	{
		boolean result = false;
		
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
	        return false;
		
		try
		{
			PackageManager packageManager = context.getPackageManager();
			ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
			AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
			int mode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, applicationInfo.uid, applicationInfo.packageName);
			result = (mode == AppOpsManager.MODE_ALLOWED);
		}catch ( PackageManager.NameNotFoundException e1 )
		{
		}
		
		return result;
	}
	
	/**
	 * Whole days, truncated, in either order. Example: 47 hours gives 1.
	 */
	public static long daysBetween( Date startDate, Date endDate )
	{
		long days = 0;
		
		long diff = endDate.getTime() - startDate.getTime();
		diff = diff / 1000 / 86400;
		
		diff = Math.abs(diff);
		
		days = diff;
		
		return days;
	}
	
	/**
	 * First install time in epoch milliseconds, or -1 below API 9, with a null context, or when
	 * the package lookup fails.
	 */
	@SuppressLint("NewApi")
    public static long getFirstInstallTime( Context context )
	{
		long installTime = -1;
		
        if (Build.VERSION.SDK_INT >= 9 && context != null)
        {
    		try
    		{
    			PackageManager pm = context.getPackageManager();
    			PackageInfo packageInfo = pm.getPackageInfo( context.getPackageName(), 0);
    			
    			// Check install time
    			installTime = packageInfo.firstInstallTime;
    		}catch ( PackageManager.NameNotFoundException e )
    		{
    			e.printStackTrace();
    		}
        }
		
		return installTime;
	}
	
	/**
	 * True on API 21, or for any release string starting with "5.", which also takes in 5.1 on API
	 * 22.
	 */
	public static boolean isLollipop()
	{
		boolean result = false;
		
		if ( Build.VERSION.SDK_INT == 21 || Build.VERSION.RELEASE.startsWith("5.") )
		{
			result = true;
		}
		
		return result;
	}
	
	/**
	 * Plain prefix test on the release string; any exception gives false.
	 */
	public static boolean isAndroid511()
	{
		boolean result = false;

		try
		{
			if ( Build.VERSION.RELEASE.startsWith("5.1.1") )
			{
				result = true;
			}
		}catch ( Exception e )
		{
			e.printStackTrace();
		}
		
		return result;
	}
	
	/**
	 * Requires API 21 or later and a lowercased manufacturer containing a fixed vendor string; an
	 * exception, such as one from a null manufacturer, gives false.
	 */
	public static boolean isSamsungLollipop()
	{
		boolean result = false;
		
		try
		{
			String brand = Build.MANUFACTURER;
			if ( Build.VERSION.SDK_INT >= 21 && brand.toLowerCase(Locale.US).contains("samsung") )
			{
				result = true;
			}
		}catch ( Exception e )
		{
			e.printStackTrace();
		}
		
		return result;
	}
	
	/**
	 * Same test as isSamsungLollipop, starting from API 22.
	 */
	public static boolean isSamsungLollipopMr1()
	{
		boolean result = false;
		
		try
		{
			String brand = Build.MANUFACTURER;
			if ( Build.VERSION.SDK_INT >= 22 && brand.toLowerCase(Locale.US).contains("samsung") )
			{
				result = true;
			}
		}catch ( Exception e )
		{
			e.printStackTrace();
		}
		
		return result;
	}
	
	public static boolean isLollipopOrLater()
	{
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
	}
	
	public static boolean isMarshmallowOrLater()
	{
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
	}
	
	/**
	 * On API 15 to 22 only, uses reflection to set the private sHasPermanentMenuKey field of the
	 * ViewConfiguration instance to false. Any Exception or Error, such as a missing field, is
	 * swallowed and leaves the configuration as it was; a null context does nothing.
	 */
	public static void removePermanentMenuKey( Context context )
	{
		if ( context != null )
		{
			try
			{
				int sdkVersion = Build.VERSION.SDK_INT;
				if ( sdkVersion == 15 || sdkVersion == 16 || sdkVersion == 17 || sdkVersion == 18 || sdkVersion == 19 || sdkVersion == 20 || sdkVersion == 21 || sdkVersion == 22 )
				{
					ViewConfiguration viewConfig = ViewConfiguration.get(context);
					Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
					if ( menuKeyField != null )
					{
						menuKeyField.setAccessible(true);
						menuKeyField.setBoolean(viewConfig, false);
					}
				}
			} catch ( Exception ex ) {}
			catch (Error ex) {}
		}
	}
}
