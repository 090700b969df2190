package info.selmevia.android.AppNoteMini;

/**
 * Yes of the note list's upgrade dialog.
 */
class ListUpgradeYesListener extends UpgradeYesListener {

	ListUpgradeYesListener(NoteListActivity activity) {
		super(activity);
	}
}
