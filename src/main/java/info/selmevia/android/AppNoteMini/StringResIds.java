/*
 * Three int constants covering 0x7f0d0000 to 0x7f0d0002, each named by its value.
 */
package info.selmevia.android.AppNoteMini;

public final class StringResIds {

    public static final int string7f0d0002 = 0x7f0d0002;
    public static final int string7f0d0000 = 0x7f0d0000;
    public static final int string7f0d0001 = 0x7f0d0001;

}
