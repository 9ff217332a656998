/*
 * Preference file name and selected-language key used by PreferenceController.
 */
package belmevik.live.game.sports;

public class PreferenceConstant {
    public static final String PREF_FILE_NAME = "com.belmevik.file", KEY_SELECTED_LANGUAGE = "123_a";
}
