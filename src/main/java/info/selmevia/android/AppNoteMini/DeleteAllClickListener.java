/*
 * Asks before deleting notes. On the "app" tab it counts that package's notes, and on any other
 * tab it counts all notes. It then shows either a yes/no confirmation or, when the count is zero,
 * an OK-only notice. Deletion happens only in DeleteConfirmYesListener, through the yes button.
 */
package info.selmevia.android.AppNoteMini;

import android.app.AlertDialog;
import android.view.View;

class DeleteAllClickListener implements View.OnClickListener {

	final NoteListActivity activity;
	
	DeleteAllClickListener(NoteListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.refreshMonitor();
		
		AlertDialog.Builder builder;

		String allMessage = activity.context
				.getString(R.string.delete_notes_for_all);
		String msg = activity.context.getString(R.string.delete_notes_for_app)
				+ " " + activity.appName + "?";
		
		int count = 0;
		
		// Any tab value other than "app" takes the all-notes branch and replaces the per-app
		// message with the all-notes one.
		if (activity.currentTab.equals("app")) {
			count = activity.getPackageNoteCount();
		} else {
			count = activity.getAllCount();
			msg = allMessage;
		}
		
		// A count of zero or less shows the notice instead, so deletion is not offered when there
		// is nothing to delete.
		if (count > 0) {
			builder = new AlertDialog.Builder(activity);
			builder.setMessage(msg)
					.setTitle(activity
							.getString(R.string.delete))
					.setCancelable(true)
					.setPositiveButton(
							activity.context
									.getString(R.string.yes),
							new DeleteConfirmYesListener(this))
					.setNegativeButton(
							activity.context
									.getString(R.string.no),
							new DeleteConfirmNoListener(this));
			AlertDialog alert = builder.create();
			alert.show();
		} else {
			String noMessage = activity.context
					.getString(R.string.no_message);
			AlertDialog.Builder builder2 = new AlertDialog.Builder(
					activity);
			builder2.setMessage(noMessage)
					.setTitle(
							activity.getString(R.string.delete))
					.setCancelable(true)
					.setPositiveButton(
							activity.context
									.getString(R.string.ok),
							new NoMessageOkListener(this));
			AlertDialog alert = builder2.create();
			alert.show();
		}
		
		// This runs right after show(), before the user answers. The yes listener updates the
		// titles again once it has deleted.
		activity.updateTabTitles();
	}//end method
	
}//end class
