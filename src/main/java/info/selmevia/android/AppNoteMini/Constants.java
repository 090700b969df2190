/*
 * Holds the package names of the free and Pro builds, which the monitor compares against
 * foreground package names.
 */
package info.selmevia.android.AppNoteMini;

/**
 * Defines app-wide constants
 */
public final class Constants {

   public static final String APP_PACKAGE = "info.selmevia.android.AppNoteMini";
   public static final String PRO_PACKAGE = "info.selmevia.android.AppNoteMiniPro";

}
