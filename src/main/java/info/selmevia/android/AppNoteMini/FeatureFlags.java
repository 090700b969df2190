package info.selmevia.android.AppNoteMini;

/**
 * Holds one compile-time constant flag, always true, for other code to read.
 */
public final class FeatureFlags {

	public static final boolean ENABLED = true;
}
