/*
 * Base for a preference store that puts an in-memory cache, guarded by lock, in front of the
 * default SharedPreferences. A read fills the cache on a miss. putBoolean only updates the cache
 * and queues the key in pendingKeys, while savePreferenceVersion writes through the shared editor
 * and commits. Each construction opens the preferences, creates one editor and starts a thread
 * running a PreferenceWorker that is given this store.
 */
package preferences;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.skt.prod.tphonerecorder.application.TPRApplication;

import java.util.HashMap;
import java.util.concurrent.LinkedBlockingQueue;

import logging.Logger;

public abstract class PreferenceStore {

    public static final int defaultFlag = 0;

    public final Object lock;
    /**
     * Maps preference names to Boolean or Integer values; a missing key or a null value counts as
     * a miss.
     */
    public final HashMap cache;
    public final LinkedBlockingQueue pendingKeys;
    public final SharedPreferences prefs;
    /**
     * A single editor, created once and reused for every write in this class.
     */
    public final SharedPreferences.Editor editor;

    public PreferenceStore() {
        this.lock = new Object();
        this.cache = new HashMap();
        this.pendingKeys = new LinkedBlockingQueue();
        this.prefs = PreferenceManager.getDefaultSharedPreferences(
            TPRApplication.instance.getApplicationContext());
        this.editor = this.prefs.edit();
        // Background worker for this store
        new Thread(new helpers.PreferenceWorker(3, this)).start();
    }

    /**
     * Returns the cached value when there is one. Otherwise it reads prefs with default false, so
     * a key never stored reads as false, and caches the result.
     */
    public final boolean getBoolean(String key) {
        boolean val = false;
        synchronized (lock) {
            if (cache.containsKey(key)) {
                Object cached = cache.get(key);
                if (cached != null) {
                    return ((Boolean) cached).booleanValue();
                }
            }
        }
        // The read happens outside the lock, so a value put by another thread meanwhile wins over
        // the stored one.
        val = prefs.getBoolean(key, false);
        synchronized (lock) {
            Object cached = cache.get(key);
            if (cached != null) {
                return ((Boolean) cached).booleanValue();
            }
            cache.put(key, val);
        }
        return val;
    }

    /**
     * Storing the value already cached returns early without queuing, so putBoolean(k, true) twice
     * queues k only once. This method never writes prefs itself.
     */
    public final void putBoolean(String key, Boolean value) {
        synchronized (lock) {
            if (cache.containsKey(key)) {
                Object cached = cache.get(key);
                if (cached != null && ((Boolean) cached).booleanValue() == value.booleanValue())
                    return;
            }
            cache.put(key, value);
        }
        // Queued outside the lock; LinkedBlockingQueue is thread-safe on its own.
        pendingKeys.add(key);
    }

    /**
     * Writes version 1 unless the cache already holds 1. A cached 0 and an absent key both lead to
     * a write.
     */
    public final void savePreferenceVersion() {
        int PREFERENCE_VERSION = 1;
        boolean shouldWrite = true;
        synchronized (lock) {
            if (cache.containsKey("preference_version")) {
                Object cached = cache.get("preference_version");
                if (cached != null && ((Integer) cached).intValue() == PREFERENCE_VERSION) {
                    shouldWrite = false;
                }
            }
        }
        if (shouldWrite) {
            synchronized (lock) {
                cache.put("preference_version", PREFERENCE_VERSION);
            }
            if (Logger.isLoggable(4))
                Logger.debug("PreferenceStore", "putPreference[" + "preference_version" + "]");
            editor.putInt("preference_version", PREFERENCE_VERSION);
            // commit writes synchronously and blocks the calling thread, which is a class
            // initializer when this is reached from PreferenceMigrator.
            editor.commit();
            if (Logger.isLoggable(4))
                Logger.debug("PreferenceStore", "putPreference commited.");
        }
    }
}
