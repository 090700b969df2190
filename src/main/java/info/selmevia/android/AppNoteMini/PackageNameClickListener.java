/*
 * On each click, passes this app's own package name and the shared app context to
 * AppUtils.openAppSettings.
 */
package info.selmevia.android.AppNoteMini;

import android.view.View;

class PackageNameClickListener implements View.OnClickListener {
    final NoteIndicatorActivity activity;

    PackageNameClickListener(NoteIndicatorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AppUtils.openAppSettings(NoteIndicatorActivity.appContext,
                activity.getPackageName());
    }
}
