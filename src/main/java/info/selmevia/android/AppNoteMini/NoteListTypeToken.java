/*
 * Gson type token that carries the generic type ArrayList<NoteItem>, so a JSON note list can be
 * deserialized with its element type kept.
 */
package info.selmevia.android.AppNoteMini;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class NoteListTypeToken extends TypeToken<ArrayList<NoteItem>> {

	final NoteListActivity activity;

	NoteListTypeToken(NoteListActivity activity) {
		this.activity = activity;
	}

	
}
