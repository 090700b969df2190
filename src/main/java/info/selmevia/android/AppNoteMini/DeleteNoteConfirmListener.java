/*
 * Confirms a single-note deletion. It deletes the note, reloads the list for the current tab,
 * scrolls to the row above the removed one and updates the tab titles.
 */
package info.selmevia.android.AppNoteMini;

import android.content.DialogInterface;

class DeleteNoteConfirmListener implements DialogInterface.OnClickListener {
	final NoteListActivity activity;
	private final NoteItem note;
	private final int position;

	DeleteNoteConfirmListener(NoteListActivity activity, NoteItem note, int position) {
		this.activity = activity;
		this.note = note;
		this.position = position;
	}

	@Override
	public void onClick(DialogInterface dialog,
			int id) {
		activity.deleteNote(this.note);
		if (activity.currentTab == "all") {
			activity.showAllNotes();
			// position - 1 aims at the row above the deleted note. Deleting the first row
			// (position 0) passes -1.
			activity.scrollToPosition(position - 1);
		} else {
			activity.loadAppNotes();
			activity.scrollToPosition(position - 1);
		}
		
		activity.updateTabTitles();
	}
}//end class
