/*
 * No button of the delete-all confirmation: it cancels the dialog and leaves every note untouched.
 */
package info.selmevia.android.AppNoteMini;

import android.content.DialogInterface;

class DeleteConfirmNoListener implements DialogInterface.OnClickListener {

	final DeleteAllClickListener parent;

	DeleteConfirmNoListener(DeleteAllClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog,
			int id) {
		dialog.cancel();	
	}

}
