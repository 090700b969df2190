/*
 * Two compile-time int constants with consecutive values, 2131296256 and 2131296257.
 */
package info.selmevia.android.AppNoteMini;

public final class DimenIds {
	/**
	 * The name of each field ends with its own value, so a changed literal also calls for a
	 * matching rename to keep the two in step.
	 */
	public static final int dimen2131296256 = 2131296256;
	public static final int dimen2131296257 = 2131296257;
}
