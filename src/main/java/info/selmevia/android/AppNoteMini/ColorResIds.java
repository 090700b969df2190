/*
 * Six int constants whose names end in their own hex value, together covering every value from
 * 0x7f060000 to 0x7f060005 once.
 */
package info.selmevia.android.AppNoteMini;

public final class ColorResIds {
    public static final int color7f060000 = 0x7f060000;
    public static final int color7f060002 = 0x7f060002;
    public static final int color7f060004 = 0x7f060004;
    public static final int color7f060005 = 0x7f060005;
    public static final int color7f060003 = 0x7f060003;
    public static final int color7f060001 = 0x7f060001;

}
