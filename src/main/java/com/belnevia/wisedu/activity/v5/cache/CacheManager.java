/*
 * Stores one Java-serialized object per Cache constant, each in its own file under the app's files
 * directory, and reads it back. put overwrites that file with the value. get reads the object and
 * casts it to the requested type. Both methods catch every exception and log it; get then returns
 * null and put writes nothing. Callers therefore see a missing file, an unreadable file and a
 * wrong type alike as null.
 */
package com.belnevia.wisedu.activity.v5.cache;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import unnamed.Logger;

/**
 * Keeps one serializable object for each {@link Cache} in the app's files.
 */
public class CacheManager {

    public enum Cache {
        APP_SIGNS, POSTERS, APPS
    }

    public Object get(Context context, Cache cache, Class<?> type) {
        File file = file(context, cache);
        if (!file.exists()) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
            try {
                return type.cast(in.readObject());
            } finally {
                in.close();
            }
        } catch (Exception e) {
            Logger.getInstance().d(e);
            return null;
        }
    }

    public void put(Context context, Cache cache, Object value) {
        try {
            ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(context, cache)));
            try {
                out.writeObject(value);
            } finally {
                out.close();
            }
        } catch (Exception e) {
            Logger.getInstance().d(e);
        }
    }

    private File file(Context context, Cache cache) {
        // Example: POSTERS maps to the file cache_posters. The name comes from the constant's
        // name(), so renaming a constant leaves its old file unread.
        return new File(context.getFilesDir(), "cache_" + cache.name().toLowerCase());
    }
}
