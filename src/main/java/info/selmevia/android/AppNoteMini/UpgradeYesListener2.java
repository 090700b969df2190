package info.selmevia.android.AppNoteMini;

/**
 * Yes of the note list's upgrade dialog.
 */
class UpgradeYesListener2 extends UpgradeYesListener {

	UpgradeYesListener2(NoteListActivity activity) {
		super(activity);
	}
}
