/*
 * Reacts to the indicator switch. It sets the help text and the shared static
 * NoteMonitorService.showIndicator flag to match the switch, then persists the settings. Next it
 * starts or stops monitoring through the service with the activity's application context. Finally
 * it enables or disables the screen's controls to match.
 */
package info.selmevia.android.AppNoteMini;

import android.widget.CompoundButton;

class IndicatorCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final NoteIndicatorActivity activity;

    IndicatorCheckedListener(NoteIndicatorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The help text and the service flag follow the switch. Settings are saved before the
        // monitor is toggled, then the controls are enabled or disabled to match.
        if (isChecked) {
            activity.helpIndicatorText.setText(R.string.please_check_corner);
            NoteMonitorService.showIndicator = true;
        } else {
            activity.helpIndicatorText.setText(R.string.please_turn_on_indicator_to_see_preview);
            NoteMonitorService.showIndicator = false;
        }

        NoteIndicatorActivity.saveSettings();

        // The third argument is always true here, and isChecked alone decides whether monitoring
        // is turned on or off.
        NoteMonitorService.setMonitoring(isChecked, NoteIndicatorActivity.appContext, true);

        // Enable or disable controls
        activity.setControlsEnabled(isChecked);
    }
}
