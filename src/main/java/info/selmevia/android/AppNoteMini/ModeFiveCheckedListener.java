/*
 * Check-box listener that puts the floating indicator in position mode 5. Checking clears the four
 * corner boxes, forces the movable box on and shows the move help row. Unchecking also forces the
 * movable box on. On both paths it then sets NoteMonitorService.corner to 5, repositions the
 * window and saves the settings.
 */
package info.selmevia.android.AppNoteMini;

import android.view.View;
import android.widget.CompoundButton;

class ModeFiveCheckedListener implements CompoundButton.OnCheckedChangeListener {

	final NoteIndicatorActivity activity;
	
	ModeFiveCheckedListener(NoteIndicatorActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {		
		if (activity.running) {
			// A nested call caused by the setChecked calls below returns here, skipping the corner
			// update and the save as well.
			return;
		}
		activity.running = true;
		
		if (isChecked) {
			NoteIndicatorActivity.topLeftCheckBox.setChecked(false);
			NoteIndicatorActivity.topRightCheckBox.setChecked(false);
			NoteIndicatorActivity.bottomLeftCheckBox.setChecked(false);
			NoteIndicatorActivity.bottomRightCheckBox.setChecked(false);
			
			NoteIndicatorActivity.movableCheckBox.setChecked(true);
			activity.moveHelpRow.setVisibility(View.VISIBLE);
		} else {
			NoteIndicatorActivity.movableCheckBox.setChecked(true);
		}
		
		// Cleared before the window update and save, so those run with the guard already down.
		activity.running = false;
		
		NoteMonitorService.corner = 5;
		NoteMonitorService.updateWindowPosition();
		NoteIndicatorActivity.saveSettings();
	}//end method
	
}//end class
