/*
 * Yes button of the delete-all confirmation: it deletes through the parent's activity and then
 * updates the tab titles so they reflect the deletion.
 */
package info.selmevia.android.AppNoteMini;

import android.content.DialogInterface;

class DeleteConfirmYesListener implements DialogInterface.OnClickListener {
	final DeleteAllClickListener parent;

	DeleteConfirmYesListener(DeleteAllClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog,
			int id) {
		parent.activity.deleteNotes();						
		parent.activity.updateTabTitles();
	}

}
