package info.selmevia.android.AppNoteMini;

/**
 * Runnable that, when run, moves the list's selection to the position fixed at construction.
 */
class SetSelectionTask implements Runnable {

	final NoteListActivity activity;
	private final int position;

	SetSelectionTask(NoteListActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public void run() {
		activity.listView.setSelection(position);
	}	
	
}
