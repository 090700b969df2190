/*
 * The activity field plays no part in the captured type, which comes from the superclass
 * declaration alone, so every instance describes the same list type.
 */
package info.selmevia.android.AppNoteMini;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * A subclass lets Gson read the full generic type ArrayList<NoteItem>.
 */
class IndicatorNoteListTypeToken extends TypeToken<ArrayList<NoteItem>> {
    final NoteIndicatorActivity activity;

    IndicatorNoteListTypeToken(NoteIndicatorActivity activity) {
        this.activity = activity;
    }
}
