package info.selmevia.android.AppNoteMini;

/**
 * Runnable that selects the last row of the list, bringing it into view; with an empty list it
 * passes -1.
 */
class ScrollToBottomTask implements Runnable {

	final NoteListActivity activity;

	ScrollToBottomTask(NoteListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.listView.setSelection(activity.listView.getCount() - 1);
	}	
	
}//end class
