/*
 * canCheck gates each swipe; onItemsChecked receives the list and the positions that were picked.
 */
package info.selmevia.android.AppNoteMini;

import android.widget.ListView;

/**
 * Told by TouchScrollListener which rows a sideways swipe picked.
 */
interface MultiChoiceListener {
	boolean canCheck(int position);

	void onItemsChecked(ListView listView, int[] items);
}
