/*
 * Same captured type as the settings screen's token, but built with the monitor service, which it
 * keeps in a field unrelated to the type.
 */
package info.selmevia.android.AppNoteMini;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Gson type token that keeps the generic type ArrayList<NoteItem> for deserializing lists of
 * notes.
 */
class MonitorNoteListTypeToken extends TypeToken<ArrayList<NoteItem>> {
   final NoteMonitorService service;

   MonitorNoteListTypeToken(NoteMonitorService service) {
      this.service=service;
   }
}
