/*
 * The three operations behind a's static methods, with records passed as plain Object, which b
 * casts and c ignores.
 */
package android.support.v4.view.a;

import android.view.accessibility.AccessibilityEvent;

/**
 * The record operations that class a forwards to: append a record, get record i, count records.
 */
interface d
{
    void a(AccessibilityEvent event, Object record);

    Object a(AccessibilityEvent event, int index);

    int a(AccessibilityEvent event);
}
