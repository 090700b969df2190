/*
 * Forty-five int constants, each named dimen plus its own hex value, so the number can be read
 * straight from the name. Taken together they cover every value from 0x7f070000 to 0x7f07002c
 * exactly once, with no gaps and no duplicates. They are static final fields with constant
 * initializers, so Java inlines each value into the classes that use it, and changing one means
 * recompiling those classes.
 */
package info.selmevia.android.AppNoteMini;

public final class DimenResIds {

    /**
     * Fields are declared out of numeric order, and this one comes first without being the lowest;
     * reordering them changes nothing at runtime.
     */
    public static final int dimen7f070021 = 0x7f070021;
    public static final int dimen7f07001f = 0x7f07001f;
    public static final int dimen7f070024 = 0x7f070024;
    public static final int dimen7f070015 = 0x7f070015;
    public static final int dimen7f070010 = 0x7f070010;
    public static final int dimen7f070016 = 0x7f070016;
    public static final int dimen7f070012 = 0x7f070012;
    public static final int dimen7f070011 = 0x7f070011;
    public static final int dimen7f070014 = 0x7f070014;
    public static final int dimen7f070013 = 0x7f070013;
    public static final int dimen7f07001a = 0x7f07001a;
    public static final int dimen7f070019 = 0x7f070019;
    public static final int dimen7f070018 = 0x7f070018;
    public static final int dimen7f070017 = 0x7f070017;
    public static final int dimen7f07001b = 0x7f07001b;
    public static final int dimen7f07001c = 0x7f07001c;
    public static final int dimen7f07002b = 0x7f07002b;
    public static final int dimen7f07002c = 0x7f07002c;
    public static final int dimen7f07001d = 0x7f07001d;
    /**
     * Lowest value of the set; the group from here runs 00, 01, 04, 05, 02, 03, so sequence must
     * not be inferred from position.
     */
    public static final int dimen7f070000 = 0x7f070000;
    public static final int dimen7f070001 = 0x7f070001;
    public static final int dimen7f070004 = 0x7f070004;
    public static final int dimen7f070005 = 0x7f070005;
    public static final int dimen7f070002 = 0x7f070002;
    public static final int dimen7f070003 = 0x7f070003;
    public static final int dimen7f070025 = 0x7f070025;
    public static final int dimen7f070026 = 0x7f070026;
    public static final int dimen7f070027 = 0x7f070027;
    public static final int dimen7f070028 = 0x7f070028;
    public static final int dimen7f07001e = 0x7f07001e;
    public static final int dimen7f070023 = 0x7f070023;
    public static final int dimen7f07000f = 0x7f07000f;
    public static final int dimen7f070006 = 0x7f070006;
    public static final int dimen7f070008 = 0x7f070008;
    public static final int dimen7f070009 = 0x7f070009;
    public static final int dimen7f070007 = 0x7f070007;
    public static final int dimen7f07000e = 0x7f07000e;
    public static final int dimen7f07000a = 0x7f07000a;
    public static final int dimen7f07000c = 0x7f07000c;
    public static final int dimen7f07000d = 0x7f07000d;
    public static final int dimen7f07000b = 0x7f07000b;
    public static final int dimen7f070029 = 0x7f070029;
    public static final int dimen7f07002a = 0x7f07002a;
    public static final int dimen7f070022 = 0x7f070022;
    /**
     * Last declared, though 0x7f07002c is the highest value.
     */
    public static final int dimen7f070020 = 0x7f070020;
}
