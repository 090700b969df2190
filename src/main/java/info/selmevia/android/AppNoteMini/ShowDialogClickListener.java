package info.selmevia.android.AppNoteMini;

import android.view.View;

/* ********************** Dialog *********************** */
// Show dialog 0 on click
class ShowDialogClickListener implements View.OnClickListener {

    final NoteIndicatorActivity activity;

    ShowDialogClickListener(NoteIndicatorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The upgrade dialog goes through the activity's managed dialog callbacks.
        activity.showDialog(NoteIndicatorActivity.DIALOG_UPGRADE);

    }
}
