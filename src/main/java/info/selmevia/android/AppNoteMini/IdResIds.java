/*
 * Fifteen int constants, each named id plus its own hex value, covering every value from
 * 0x7f080000 to 0x7f08000e exactly once. They are compile-time constants, so code that uses them
 * holds the number directly and must be recompiled if one changes.
 */
package info.selmevia.android.AppNoteMini;

public final class IdResIds {

    public static final int id7f080001 = 0x7f080001;
    public static final int id7f080002 = 0x7f080002;
    public static final int id7f080006 = 0x7f080006;
    public static final int id7f080004 = 0x7f080004;
    public static final int id7f080005 = 0x7f080005;
    public static final int id7f080003 = 0x7f080003;
    public static final int id7f080007 = 0x7f080007;
    public static final int id7f080000 = 0x7f080000;
    public static final int id7f08000d = 0x7f08000d;
    public static final int id7f08000e = 0x7f08000e;
    public static final int id7f08000a = 0x7f08000a;
    public static final int id7f080008 = 0x7f080008;
    public static final int id7f080009 = 0x7f080009;
    public static final int id7f08000c = 0x7f08000c;
    public static final int id7f08000b = 0x7f08000b;
}
