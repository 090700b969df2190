/*
 * Implements d with the event's own record methods. The Object given to the append must be an
 * AccessibilityRecord, or the cast throws ClassCastException.
 */
package android.support.v4.view.a;

import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityRecord;

/**
 * API 14 and later: the event's own record list.
 */
class b implements d
{
    public void a(AccessibilityEvent event, Object record)
    {
        event.appendRecord((AccessibilityRecord) record);
    }

    public Object a(AccessibilityEvent event, int index)
    {
        return event.getRecord(index);
    }

    public int a(AccessibilityEvent event)
    {
        return event.getRecordCount();
    }
}
