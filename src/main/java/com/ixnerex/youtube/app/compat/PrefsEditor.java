/*
 * Wraps a SharedPreferences.Editor so that puts can be chained and saved on any supported API
 * level. apply() picks the save method the running API level offers. String sets are stored
 * natively from API 11, or as a serialized HashSet string on API 8 to 10, which is the format
 * StringSetPrefs reads back.
 */
package com.ixnerex.youtube.app.compat;

import android.annotation.TargetApi;
import android.content.SharedPreferences;
import android.os.Build;

import com.ixnerex.youtube.core.utils.Preconditions;
import com.ixnerex.youtube.core.utils.Util;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

public final class PrefsEditor
{
    private final SharedPreferences.Editor editor;

    public PrefsEditor(SharedPreferences.Editor target)
    {
        this.editor = Preconditions.checkNotNull(target, "target cannot be null");
    }

    /**
     * Perform the modifications on a background thread (fire and forget) on Gingerbread+.
     */
    public final void apply()
    {
        // Editor.apply does not exist below API 9, so commit is used there.
        if (Util.getSdkVersion() >= Build.VERSION_CODES.GINGERBREAD)
        {
            editor.apply();
        }
        else
        {
            editor.commit();
        }
    }

    public final PrefsEditor putBoolean(String key, boolean value)
    {
        editor.putBoolean(key, value);
        return this;
    }

    public final PrefsEditor putInt(String key, int value)
    {
        editor.putInt(key, value);
        return this;
    }

    public final PrefsEditor putLong(String key, long value)
    {
        editor.putLong(key, value);
        return this;
    }

    public final PrefsEditor putString(String key, String value)
    {
        editor.putString(key, value);
        return this;
    }

    @SuppressWarnings("rawtypes")
    public final PrefsEditor putStringSet(String key, Set values)
    {
        // Below API 8 there is no legacy path, so the call throws instead of writing.
        if (Util.getSdkVersion() >= Build.VERSION_CODES.HONEYCOMB)
        {
            return putStringSetNative(key, values);
        }
        else if (Util.getSdkVersion() >= Build.VERSION_CODES.FROYO)
        {
            return putStringSetLegacy(key, values);
        }
        else
        {
            throw new UnsupportedOperationException("putStringSet not supported");
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @TargetApi(11)
    private PrefsEditor putStringSetNative(String key, Set values)
    {
        editor.putStringSet(key, values);

        return this;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private PrefsEditor putStringSetLegacy(String key, Set pendingValues)
    {
        // The values are copied into a HashSet unless they already are one, so the stored form is
        // always a serialized HashSet.
        HashSet hashSet = (pendingValues instanceof HashSet) ? (HashSet)pendingValues : new HashSet(pendingValues);

        try
        {
            // If serialization throws, the key is left as it was and the chain goes on.
            editor.putString(key, Util.serialize(hashSet));
        }
        catch (IOException ex)
        {
            // ignore
        }

        return this;
    }
}
