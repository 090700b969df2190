/*
 * Opens the app selection screen from the indicator activity with an explicit intent.
 */
package info.selmevia.android.AppNoteMini;

import android.content.Intent;
import android.view.View;

class OpenSelectAppListener implements View.OnClickListener {
    final NoteIndicatorActivity activity;

    OpenSelectAppListener(NoteIndicatorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        // setClass targets SelectApp directly, so no intent resolution across other apps takes
        // place.
        intent.setClass(activity, SelectApp.class);
        activity.startActivity(intent);
    }
}
