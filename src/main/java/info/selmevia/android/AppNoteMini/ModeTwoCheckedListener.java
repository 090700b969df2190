/*
 * Keeps the top-right box as the single chosen position. A check clears the other corner boxes and
 * the movable box and hides the move help row, while an uncheck is undone by re-checking it.
 */
package info.selmevia.android.AppNoteMini;

import android.view.View;
import android.widget.CompoundButton;

class ModeTwoCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final NoteIndicatorActivity activity;

    ModeTwoCheckedListener(NoteIndicatorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (activity.running) {
            return;
        }

        // While running is true, the listeners triggered by the setChecked calls below return
        // without acting.
        activity.running = true;
        if (isChecked) {
            NoteIndicatorActivity.topLeftCheckBox.setChecked(false);
            NoteIndicatorActivity.topRightCheckBox.setChecked(true);
            NoteIndicatorActivity.bottomLeftCheckBox.setChecked(false);
            NoteIndicatorActivity.bottomRightCheckBox.setChecked(false);
            NoteIndicatorActivity.movableCheckBox.setChecked(false);

            activity.moveHelpRow.setVisibility(View.GONE);
        } else {
            // Cannot be turned off, no positions to choose, just make it checked
            NoteIndicatorActivity.topRightCheckBox.setChecked(true);
        }
        activity.running = false;

        // The corner is stored before updateWindowPosition so the window moves to match the
        // top-right box, and saveSettings then persists it.
        NoteMonitorService.corner = 2;
        NoteMonitorService.updateWindowPosition();

        NoteIndicatorActivity.saveSettings();
    }
}
