/*
 * Holds one int constant, named resourceId, with no other members.
 */
package info.selmevia.android.AppNoteMini;

public final class LayoutResIds {

    public static final int resourceId = 0x7f040000;

}
