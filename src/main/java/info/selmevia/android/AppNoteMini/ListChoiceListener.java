/*
 * Turns a multi-choice selection into a single delete prompt. Every row may be checked, but only
 * the first checked position is used.
 */
package info.selmevia.android.AppNoteMini;

import android.widget.ListView;

class ListChoiceListener implements MultiChoiceListener {
	final NoteListActivity activity;

	ListChoiceListener(NoteListActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean canCheck(int position) {
		return true;
	}

	@Override
	public void onItemsChecked(ListView listView, int[] items) {
		// An empty items array or an out-of-range position throws here; the exception is only
		// printed, so no prompt appears.
		try {
			int position = items[0];
			NoteItem note = activity.notes.get(position);
			activity.showDeleteConfirm(note, position);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}//end class
