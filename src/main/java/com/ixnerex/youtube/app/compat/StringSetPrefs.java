package com.ixnerex.youtube.app.compat;

import android.annotation.TargetApi;
import android.content.SharedPreferences;
import android.os.Build;

import com.ixnerex.youtube.core.utils.Util;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

/**
 * Provides a {@code Set<String>} abstraction for Android {@link SharedPreferences}.
 *
 * <p>String sets are only supported natively from API level 11; on older versions
 * they are stored as a serialized {@code HashSet}.
 */
public final class StringSetPrefs
{
    /**
     * Retrieves a Set from the preferences.
     */
    public static Set getStringSet(SharedPreferences prefs, String key, Set defValues)
    {
        // Native string sets exist only from API 11. Lower levels store the set as a serialized
        // string.
        if (Util.getSdkVersion() >= Build.VERSION_CODES.HONEYCOMB)
        {
            return getStringSetNative(prefs, key, defValues);
        }
        else
        {
            return getStringSetLegacy(prefs, key, defValues);
        }
    }
    
    @TargetApi(11)
    private static Set getStringSetNative(SharedPreferences prefs, String key, Set defValues)
    {
        try
        {
            // A ClassCastException here means the key holds something other than a set, such as a
            // serialized legacy string.
            return prefs.getStringSet(key, defValues);
        }
        catch (ClassCastException ex)
        {
            /*
             * Did we try to read a legacy set? Let's migrate it.
             */

            Set nativeSet = getStringSetLegacy(prefs, key, null);

            if (nativeSet != null)
            {
                // The key is rewritten as a native set, so later reads skip this path.
                prefs.edit().putStringSet(key, nativeSet).apply();
                return nativeSet;
            }
            else
            {
                return defValues;
            }
        }
    }
    
    @SuppressWarnings("unchecked")
    private static Set getStringSetLegacy(SharedPreferences prefs, String key, Set defValues)
    {
        if (!prefs.contains(key))
        {
            return defValues;
        }

        /*
         * We expect a string containing a serialized HashSet
         */

        String serialized = prefs.getString(key, null);

        if (serialized == null)
        {
            return defValues;
        }

        try
        {
            // Only an IOException falls back to defValues. A stored object that is not a HashSet
            // throws ClassCastException to the caller.
            Object object = Util.deserialize(serialized);

            if (object instanceof HashSet)
            {
                return (HashSet)object;
            }
            else
            {
                throw new ClassCastException("can't cast " + object.getClass() + "to HashSet");
            }
        }
        catch (IOException ex)
        {
            return defValues;
        }
    }

    /**
     * Returns a compatible editor for these preferences.
     */
    public static PrefsEditor edit(SharedPreferences prefs)
    {
        return new PrefsEditor(prefs.edit());
    }
}
