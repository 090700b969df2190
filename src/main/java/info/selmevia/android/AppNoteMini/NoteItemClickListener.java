/*
 * Opens a tapped note. A voice note starts TransparentVoicePlayer with the note's component name
 * as the "filename" extra, and any other note opens in the editor at its list position.
 */
package info.selmevia.android.AppNoteMini;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class NoteItemClickListener implements AdapterView.OnItemClickListener {

	final NoteListActivity activity;

	NoteItemClickListener(NoteListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
		NoteItem noteItem = activity.notes.get(position);
		
		if (noteItem.hasVoice()) {
			// TransparentVoicePlayer finishes at once if this extra is null or empty.
			String filename = noteItem.getComponentName();
			Intent intent = new Intent();
			intent.setClass(activity.context, TransparentVoicePlayer.class);
			intent.putExtra("filename", filename);
			activity.startActivity(intent);						
		} else {
			activity.openEditNote(noteItem, position);
		}
	}//end method
	
}
