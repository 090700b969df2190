/*
 * List adapter for the app picker. Each row's check box state lives in the static
 * SelectApp.checkedStates array, indexed by list position, not in the view. getView copies that
 * state into new or recycled rows. onCheckedChanged writes taps back to the array through the
 * position stored in the box's tag, so the array and the visible boxes stay in step while rows are
 * reused.
 */
package info.selmevia.android.AppNoteMini;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Rows of the hide list: each app's icon, and its label on a check box bound to
 * SelectApp.checkedStates.
 */
class AppListAdapter extends ArrayAdapter<ResolveInfo> implements CompoundButton.OnCheckedChangeListener {
	final SelectApp activity;
	private final int layout;
	private final ArrayList<ResolveInfo> apps;
	private final PackageManager packageManager;

	AppListAdapter(SelectApp activity, Context context, int layout, ArrayList<ResolveInfo> apps, PackageManager packageManager) {
		super(context, layout, apps);
		this.activity = activity;
		this.layout = layout;
		this.apps = apps;
		this.packageManager = packageManager;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		// Inflates only when no recycled row is offered; otherwise the old row's icon, label,
		// state and tag are all overwritten below.
		if (rowView == null) {
			rowView = LayoutInflater.from(getContext()).inflate(layout, parent, false);
		}
		ResolveInfo app = apps.get(position);

		((ImageView) rowView.findViewById(R.id.imageview)).setImageDrawable(app.loadIcon(packageManager));

		CheckBox checkBox = (CheckBox) rowView.findViewById(R.id.label);
		// The listener is dropped while a recycled row takes this row's state.
		checkBox.setOnCheckedChangeListener(null);
		checkBox.setText(app.loadLabel(packageManager));
		// checkedStates needs an entry for every position in apps, or this throws
		// ArrayIndexOutOfBoundsException.
		checkBox.setChecked(SelectApp.checkedStates[position]);
		// A recycled box gets the new row's position here; onCheckedChanged relies on this tag to
		// find the array slot.
		checkBox.setTag(position);
		checkBox.setOnCheckedChangeListener(this);

		return rowView;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// A tap on the box of row 3 stores isChecked at checkedStates[3]; the tag must have been
		// set in getView, or the cast to Integer fails.
		SelectApp.checkedStates[(Integer) buttonView.getTag()] = isChecked;
	}
}
