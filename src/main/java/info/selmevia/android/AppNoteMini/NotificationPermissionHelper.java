/*
 * Warns the user when notifications look blocked for this app. The check runs only on API 19 and
 * later and only where AppUtils.isSamsungLollipopMr1() returns true. It then calls
 * AppOpsManager.checkOpNoThrow by reflection with the OP_POST_NOTIFICATION op, this app's uid and
 * its package name. Every lookup or runtime failure leaves the result as allowed, so a failed
 * check never shows the warning. A blocked result opens a Holo-themed system-alert dialog whose OK
 * button does nothing.
 */
package info.selmevia.android.AppNoteMini;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.view.ContextThemeWrapper;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class NotificationPermissionHelper {
   private static final String CHECK_OP_METHOD_NAME="checkOpNoThrow";
   private static final String OP_POST_NOTIFICATION_FIELD="OP_POST_NOTIFICATION";

   @SuppressLint("NewApi")
   private static boolean isNotificationAllowed(Context context) {
      // Starts true and stays true on every path that skips the check or fails during it.
      boolean enabled=true;
      if (Build.VERSION.SDK_INT>=19) {
         // On devices where this returns false, no check is made and the method returns true.
         boolean checkByReflection=AppUtils.isSamsungLollipopMr1();
         try {
            if (checkByReflection&&context!=null) {
               AppOpsManager appOpsMgr=(AppOpsManager)context.getSystemService(Context.APP_OPS_SERVICE);
               ApplicationInfo appInfo=context.getApplicationInfo();
               String pkg=context.getApplicationContext().getPackageName();
               int uid=appInfo.uid;
               try {
                  Class<?> appOpsClazz=Class.forName(AppOpsManager.class.getName());
                  // Looked up by name with parameters (int, int, String), in the order op, uid,
                  // package used by the invoke below.
                  Method checkOpNoThrowMethod=appOpsClazz.getMethod(CHECK_OP_METHOD_NAME,new Class[] {
                     Integer.TYPE,
                     Integer.TYPE,
                     String.class
                  });
                  Field opField=appOpsClazz.getDeclaredField(OP_POST_NOTIFICATION_FIELD);
                  // The field is static, so the object passed to get is ignored; the value read is
                  // the op code.
                  int value=(int)opField.get(Integer.class);
                  Integer retValue=((Integer)checkOpNoThrowMethod.invoke(appOpsMgr,new Object[] {
                     value,
                     uid,
                     pkg
                  }));
                  // Only MODE_ALLOWED counts as enabled; any other mode, such as ignored or
                  // errored, makes the result false.
                  enabled=retValue.intValue()==AppOpsManager.MODE_ALLOWED;
               } catch (ClassNotFoundException e) {
                  e.printStackTrace();
               } catch (NoSuchMethodException e) {
                  e.printStackTrace();
               } catch (NoSuchFieldException e) {
                  e.printStackTrace();
               } catch (InvocationTargetException e) {
                  e.printStackTrace();
               } catch (IllegalAccessException e) {
                  e.printStackTrace();
               } catch (Exception e) {
                  e.printStackTrace();
               } catch (Error e) {
                  // Errors such as linkage failures are caught too, which keeps enabled true
                  // rather than ending the call.
                  e.printStackTrace();
               }
            }
         } catch (Exception e) {
            e.printStackTrace();
         }
      }
      return enabled;
   }

   /**
    * @return true if the warning was shown, otherwise false.
    */
   public static boolean showWarningIfBlocked(Context context) {
      // A null context, or any exception from the check or the dialog, returns false, so callers
      // see that no warning was shown.
      try {
         if (context!=null&&!isNotificationAllowed(context)) {
            showWarningDialog(context,
               context.getString(R.string.app_name),
               context.getString(R.string.samsung_notification_disabled),
               context.getString(R.string.app_info),
               context.getString(R.string.ok),
               new EmptyDialogClickListener()
            );
            return true;
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
      return false;
   }

   /**
    * okLabel goes on the positive button with the given listener, settingsLabel on the neutral
    * button, which opens app settings.
    */
   private static void showWarningDialog(Context context,String title,String message,String settingsLabel,String okLabel,DialogInterface.OnClickListener listener) {
      DialogInterface.OnClickListener settingsListener=new AppSettingsDialogListener(context);
      // The wrapper gives the dialog a fixed Holo light theme whatever the caller's own theme is.
      Context contextThemeWrapper=new ContextThemeWrapper(context,android.R.style.Theme_Holo_Light_DarkActionBar);
      AlertDialog alertDialog=new AlertDialog.Builder(contextThemeWrapper)
         .setTitle(title)
         .setMessage(message)
         .setPositiveButton(okLabel,listener)
         .setNeutralButton(settingsLabel,settingsListener)
         .create();
      // The window type has to be set before show; TYPE_SYSTEM_ALERT makes the dialog its own
      // overlay window, so it can be shown without an activity window.
      alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
      alertDialog.show();
   }
}
