/*
 * Three compile-time int constants with consecutive values, 2131623936 through 2131623938.
 */
package info.selmevia.android.AppNoteMini;

public final class StyleIds {
	public static final int style2131623936 = 2131623936;
	public static final int style2131623937 = 2131623937;
	public static final int style2131623938 = 2131623938;
}
