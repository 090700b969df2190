/*
 * Implements d as an always-empty record list: appends are dropped, every index returns null and
 * the count is 0.
 */
package android.support.v4.view.a;

import android.view.accessibility.AccessibilityEvent;

/**
 * Below API 14 an event holds no records.
 */
class c implements d
{
    public void a(AccessibilityEvent event, Object record)
    {
    }

    public Object a(AccessibilityEvent event, int index)
    {
        return null;
    }

    public int a(AccessibilityEvent event)
    {
        return 0;
    }
}
