/*
 * On each selection, stores the dropdown's position as the monitor service's recording quality
 * index and saves settings; clearing the selection changes nothing.
 */
package info.selmevia.android.AppNoteMini;

import android.view.View;
import android.widget.AdapterView;

/* *************** Dropdown  *********************** */
// Listener for dropdown item selection
class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
    final NoteIndicatorActivity activity;

    SpinnerSelectionListener(NoteIndicatorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The raw position is stored, so the index stays meaningful only while the dropdown's
        // entries keep their order.
        NoteMonitorService.recQualityIndex = position;

        NoteIndicatorActivity.saveSettings();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // Do nothing
    }
}
