package info.selmevia.android.AppNoteMini;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * A subclass lets Gson read the full generic type ArrayList<NoteItem>.
 */
class NoteListTypeToken2 extends TypeToken<ArrayList<NoteItem>> {
    final NoteIndicatorActivity activity;

    NoteListTypeToken2(NoteIndicatorActivity activity) {
        this.activity = activity;
    }
}
