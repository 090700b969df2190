package info.selmevia.android.AppNoteMini;

import android.view.View;

class CancelClickListener2 implements View.OnClickListener {
	final SelectApp activity;

	CancelClickListener2(SelectApp activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// back to the settings screen without saving
		activity.returnToIndicator();
	}
}
