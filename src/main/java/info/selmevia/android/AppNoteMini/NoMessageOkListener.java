/*
 * OK button of the nothing-to-delete notice. Its onClick does nothing, and the AlertDialog closes
 * the dialog through its own button handling.
 */
package info.selmevia.android.AppNoteMini;

import android.content.DialogInterface;

class NoMessageOkListener implements DialogInterface.OnClickListener {

	final DeleteAllClickListener parent;

	NoMessageOkListener(DeleteAllClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog,
			int id) {
			
	}

}
