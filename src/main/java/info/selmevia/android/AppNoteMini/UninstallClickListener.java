/*
 * Cancels its dialog and then launches the system uninstall prompt (ACTION_DELETE) for the package
 * in the package: URI, which matches this app's own package.
 */
package info.selmevia.android.AppNoteMini;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class UninstallClickListener implements DialogInterface.OnClickListener {

	final NoteListActivity activity;

	UninstallClickListener(NoteListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
		Uri packageUri = Uri.parse("package:info.selmevia.android.AppNoteMini"); 
		Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageUri); 
		activity.startActivity(uninstallIntent);										
	}	
	
}//end class
