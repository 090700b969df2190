/*
 * Holds one record object, set in the constructor and returned unchanged by a().
 */
package android.support.v4.view.a;

/**
 * Wraps an accessibility record object; a() returns it.
 */
public class t
{
    private final Object a;

    public t(Object record)
    {
        this.a = record;
    }

    public Object a()
    {
        return a;
    }
}
