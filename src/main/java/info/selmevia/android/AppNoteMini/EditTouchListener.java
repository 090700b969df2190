/*
 * Keeps a touched view's parent from taking over the gesture: the parent may not intercept touch
 * events while a finger is down, and may again after release.
 */
package info.selmevia.android.AppNoteMini;

import android.view.MotionEvent;
import android.view.View;

class EditTouchListener implements View.OnTouchListener {
    final NoteEditActivity activity;

    EditTouchListener(NoteEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Masking off the pointer index bits lets multi-touch actions compare equal to the plain
        // action constants.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_DOWN:
            // Disallow parent to intercept touch events.
            view.getParent().requestDisallowInterceptTouchEvent(true);
            break;

        case MotionEvent.ACTION_UP:
            // Allow parent to intercept touch events.
            view.getParent().requestDisallowInterceptTouchEvent(false);
            break;
        }

        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }
}
