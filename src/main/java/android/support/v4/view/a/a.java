/*
 * Static helpers for appending, reading and counting the records of an AccessibilityEvent. Each
 * call forwards to the delegate h, which the static block picks once. Records go in and come out
 * wrapped in t.
 */
package android.support.v4.view.a;

import android.os.Build;
import android.view.accessibility.AccessibilityEvent;

public class a
{
    public static final int a = 128;
    public static final int b = 256;
    public static final int c = 512;
    public static final int d = 1024;
    public static final int e = 2048;
    public static final int f = 4096;
    public static final int g = 8192;
    private static d h;

    /**
     * Picks the delegate once, when the class loads: b on API 14 and later, c below that. Every
     * static method forwards to it.
     */
    static
    {
        if (Build.VERSION.SDK_INT >= 14)
        {
            h = new b();
        }
        else
        {
            h = new c();
        }
    }

    /**
     * The private constructor means there are no instances; only the static methods are used.
     */
    private a()
    {
    }

    public static void a(AccessibilityEvent event, t record)
    {
        h.a(event, record.a());
    }

    /**
     * Always wraps the delegate's result, so below API 14 this returns a t holding null rather
     * than null itself.
     */
    public static t a(AccessibilityEvent event, int index)
    {
        return new t(h.a(event, index));
    }

    public static int a(AccessibilityEvent event)
    {
        return h.a(event);
    }
}
