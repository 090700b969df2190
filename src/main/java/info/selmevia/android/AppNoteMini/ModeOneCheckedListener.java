package info.selmevia.android.AppNoteMini;

import android.view.View;
import android.widget.CompoundButton;

// Listener for mode 1 checkbox
class ModeOneCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final NoteIndicatorActivity activity;

    ModeOneCheckedListener(NoteIndicatorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // running is held true while this listener changes the boxes, so the mode listeners fired
        // by those setChecked calls return at once.
        if (activity.running) {
            return;
        }

        activity.running = true;
        if (isChecked) {
            NoteIndicatorActivity.topLeftCheckBox.setChecked(true);
            NoteIndicatorActivity.topRightCheckBox.setChecked(false);
            NoteIndicatorActivity.bottomLeftCheckBox.setChecked(false);
            NoteIndicatorActivity.bottomRightCheckBox.setChecked(false);
            NoteIndicatorActivity.movableCheckBox.setChecked(false);

            activity.moveHelpRow.setVisibility(View.GONE);
        } else {
            // Cannot be turned off, no positions to choose, just make it checked
            NoteIndicatorActivity.topLeftCheckBox.setChecked(true);
        }
        activity.running = false;

        // Corner 1 is stored even on an uncheck, because the box was forced back on above.
        NoteMonitorService.corner = 1;
        NoteMonitorService.updateWindowPosition();

        NoteIndicatorActivity.saveSettings();
    }
}
