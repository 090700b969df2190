package info.selmevia.android.AppNoteMini;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

/**
 * Starts the app that owns a note when the note's icon is tapped.
 */
class LaunchAppClickListener implements View.OnClickListener {
    private final String packageName;
    private final ImageView iconView;
    private final Context context;

    LaunchAppClickListener(String packageName, ImageView appIconView, Context context) {
        this.packageName = packageName;
        this.iconView = appIconView;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // Query all launcher activities
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        // Get all launcher activities from device
        List<ResolveInfo> pkgAppsList = NoteListAdapter.packageManager.queryIntentActivities(
                mainIntent, 0);

        // Scans the launcher activities on the device. The first one whose package equals
        // packageName is started, and this app's own package is skipped.
        for (ResolveInfo resInfo : pkgAppsList) {
            String pkgName = resInfo.activityInfo.applicationInfo.packageName;
            if (pkgName.contains("info.selmevia.android.AppNoteMini")) {
                // Ignore my package
                continue;
            }
            if (packageName.equals(pkgName)) {
                try {
                    Intent appIntent = new Intent(Intent.ACTION_MAIN);
                    // Set the component to be launched
                    appIntent.setComponent(new ComponentName(packageName,
                            resInfo.activityInfo.name));
                    // Set corresponding tag
                    iconView.setTag(resInfo.activityInfo.name);
                    // start activity
                    context.startActivity(appIntent);
                    break;
                } catch (Exception e) {
                    // Launch failures are only logged.
                    e.printStackTrace();
                }
            }
        }
    }
}
