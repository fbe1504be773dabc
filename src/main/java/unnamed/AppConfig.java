/*
 * Holds the app's version name as a mutable static string.
 */
package unnamed;

public class AppConfig {
    public static String versionName = "2.2.0";
}
