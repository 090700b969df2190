package info.selmevia.android.AppNoteMini;

import android.widget.ImageView;
import android.widget.TextView;

// Holds the views of a note row
class NoteViewHolder {
    /**
     * Filled once at inflation and stored as the row tag, so recycled rows skip findViewById.
     */
    public TextView labelView;
    public TextView modifyDateView;
    public ImageView appIconView;
    public ImageView voiceIconView;
    public TextView contentLabelView;
}
