/*
 * Holds 35 compile-time int constants and no methods or state. Each literal is copied by javac
 * into every class that reads it, so a changed value takes effect there only after those classes
 * recompile. The values cover 2130903040 through 2130903074 with no gap and no repeat, and each
 * name ends with its own value. The listing gives the upper run 2130903066 to 2130903074 first,
 * then the lower run 2130903040 to 2130903065.
 */
package info.selmevia.android.AppNoteMini;

public final class LayoutIds {
	/**
	 * Upper run: 2130903066 through 2130903074, 9 values, ending at the class maximum.
	 */
	public static final int layout2130903066 = 2130903066;
	public static final int layout2130903067 = 2130903067;
	public static final int layout2130903068 = 2130903068;
	public static final int layout2130903069 = 2130903069;
	public static final int layout2130903070 = 2130903070;
	public static final int layout2130903071 = 2130903071;
	public static final int layout2130903072 = 2130903072;
	public static final int layout2130903073 = 2130903073;
	public static final int layout2130903074 = 2130903074;
	/**
	 * Lower run: 2130903040 through 2130903065, 26 values; 9 + 26 = 35 fields, one for every
	 * integer in the range, so a new distinct value must fall outside it.
	 */
	public static final int layout2130903040 = 2130903040;
	public static final int layout2130903041 = 2130903041;
	public static final int layout2130903042 = 2130903042;
	public static final int layout2130903043 = 2130903043;
	public static final int layout2130903044 = 2130903044;
	public static final int layout2130903045 = 2130903045;
	public static final int layout2130903046 = 2130903046;
	public static final int layout2130903047 = 2130903047;
	public static final int layout2130903048 = 2130903048;
	public static final int layout2130903049 = 2130903049;
	public static final int layout2130903050 = 2130903050;
	public static final int layout2130903051 = 2130903051;
	public static final int layout2130903052 = 2130903052;
	public static final int layout2130903053 = 2130903053;
	public static final int layout2130903054 = 2130903054;
	public static final int layout2130903055 = 2130903055;
	public static final int layout2130903056 = 2130903056;
	public static final int layout2130903057 = 2130903057;
	public static final int layout2130903058 = 2130903058;
	public static final int layout2130903059 = 2130903059;
	public static final int layout2130903060 = 2130903060;
	public static final int layout2130903061 = 2130903061;
	public static final int layout2130903062 = 2130903062;
	public static final int layout2130903063 = 2130903063;
	public static final int layout2130903064 = 2130903064;
	public static final int layout2130903065 = 2130903065;
}
