/*
 * Persists app settings in one private SharedPreferences file named by SHARED_PREFERENCE_NAME. It
 * offers typed get and set helpers for booleans, ints and strings, plus two lists (battery savers
 * and whitelisted package names), each stored as a single string through JsonHelper. Every list
 * write serializes and replaces the whole list, and every read parses it back into a new
 * ArrayList, so adding to or removing from the white list is a read-modify-write cycle over
 * getWhiteList and saveWhiteList. All writes use apply(), which updates the in-memory preferences
 * at once and writes to disk in the background.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.sarabase.clearmaster.speedbooster.model.BatterySaver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PreferenceHelper {
    public static final String SHARED_PREFERENCE_NAME = "MyPreferences";
    /**
     * Key for the serialized battery saver list; the white list instead uses the literal key
     * "whitelist".
     */
    public static final String BATTERY_SAVER = "battery_saver";

    public void saveBatterySaverList(Context context, List<BatterySaver> savers) {
        SharedPreferences settings = context.getSharedPreferences(SHARED_PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        JsonHelper helper = new JsonHelper();
        // The whole list becomes one string that overwrites any earlier value, so callers must
        // pass the full list, not just the new items.
        String jsonSavers = helper.toJson(savers);
        editor.putString(BATTERY_SAVER, jsonSavers);
        editor.apply();
    }

    public void clearBatterySaverList(Context context) {
        SharedPreferences settings = context.getSharedPreferences(SHARED_PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        // Removing the key, rather than storing an empty list, makes getBatterySaverList return
        // null afterwards.
        settings.edit().remove(BATTERY_SAVER).apply();
    }

    public List<BatterySaver> getBatterySaverList(Context context) {
        List<BatterySaver> savers = null;
        SharedPreferences settings = context.getSharedPreferences(SHARED_PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        // Without the key the method returns null rather than an empty list, so callers must check
        // for null.
        if (settings.contains(BATTERY_SAVER)) {
            String jsonSavers = settings.getString(BATTERY_SAVER, null);
            JsonHelper helper = new JsonHelper();
            BatterySaver[] saverItems = helper.fromJson(jsonSavers, BatterySaver[].class);
            savers = Arrays.asList(saverItems);
            // Arrays.asList gives a fixed-size view backed by the array; copying it into an
            // ArrayList lets callers add or remove items.
            savers = new ArrayList<>(savers);
        }
        return savers;
    }

    /**
     * Save boolean value to SharePreference with key
     */
    public static void setBoolean(Context context, String key, boolean value) {
        SharedPreferences settings = context.getSharedPreferences(SHARED_PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    /**
     * Get boolean value from SharePreference with key
     */
    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        SharedPreferences settings = context.getSharedPreferences(SHARED_PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        return settings.getBoolean(key, defaultValue);
    }

    /**
     * Save integer value to SharePreference with key
     */
    public static void setInt(Context context, String key, int value) {
        SharedPreferences settings = context.getSharedPreferences(SHARED_PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    /**
     * Get integer value from SharePreference with key
     */
    public static int getInt(Context context, String key) {
        SharedPreferences settings = context.getSharedPreferences(SHARED_PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        // A missing key reads as 0, so callers cannot tell an unset value from a stored 0.
        return settings.getInt(key, 0);
    }

    /**
     * Save string value to SharePreference with key
     */
    public static void setString(Context context, String key, String value) {
        SharedPreferences settings = context.getSharedPreferences(SHARED_PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * Get string value from SharePreference with key
     */
    public static String getString(Context context, String key, String defaultValue) {
        SharedPreferences settings = context.getSharedPreferences(SHARED_PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        return settings.getString(key, defaultValue);
    }

    public void saveWhiteList(Context context, List<String> whiteLists) {
        SharedPreferences settings = context.getSharedPreferences(SHARED_PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        JsonHelper helper = new JsonHelper();
        String listJsonFormat = helper.toJson(whiteLists);
        editor.putString("whitelist", listJsonFormat);
        editor.apply();
    }

    /**
     * Reads the stored list, appends the name and saves the list back; names already present are
     * not checked, so adding the same package twice stores it twice.
     */
    public void addToWhiteList(Context context, String packageName) {
        ArrayList<String> packageNames = getWhiteList(context);
        if (packageNames == null) {
            packageNames = new ArrayList<>();
        }
        packageNames.add(packageName);
        saveWhiteList(context, packageNames);
    }

    /**
     * ArrayList.remove(Object) drops only the first matching name; if nothing is stored, nothing
     * is written.
     */
    public void removeFromWhiteList(Context context, String packageName) {
        ArrayList<String> packageNames = getWhiteList(context);
        if (packageNames != null) {
            packageNames.remove(packageName);
            saveWhiteList(context, packageNames);
        }
    }

    public ArrayList<String> getWhiteList(Context context) {
        ArrayList<String> whiteLists = null;
        SharedPreferences settings = context.getSharedPreferences(SHARED_PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        if (settings.contains("whitelist")) {
            String jsonWhiteList = settings.getString("whitelist", null);
            JsonHelper helper = new JsonHelper();
            // The string is parsed into an array, then copied into an ArrayList so the result can
            // be modified, as addToWhiteList and removeFromWhiteList do.
            String[] items = helper.fromJson(jsonWhiteList, String[].class);
            List<String> packageNames = Arrays.asList(items);
            whiteLists = new ArrayList<>(packageNames);
        }
        return whiteLists;
    }
}
