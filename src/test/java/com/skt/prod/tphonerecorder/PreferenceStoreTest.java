/*
 * Checks that the PreferenceStore held by PreferenceMigrator.instance answers reads from its cache
 * at once while a background worker writes values into its SharedPreferences. Because the write
 * happens off the test thread, the test polls the SharedPreferences before asserting.
 */
package com.skt.prod.tphonerecorder;

import static org.junit.Assert.*;

import android.content.SharedPreferences;
import app.recorder.PreferenceMigrator;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import preferences.PreferenceStore;

@RunWith(RobolectricTestRunner.class)
public class PreferenceStoreTest {
    /**
     * Polls up to 400 times at 5 ms, about 2 s, for the key to read true, and returns quietly on
     * timeout, leaving the failure to the assertion after it.
     */
    static void waitFor(SharedPreferences prefs, String key) throws InterruptedException {
        for (int i = 0; i < 400 && !prefs.getBoolean(key, false); i++) Thread.sleep(5);
    }

    // The migrator stores version 1; putBoolean caches, its worker writes, an unchanged value is not queued again.
    @Test public void cachesAndWritesInBackground() throws Exception {
        PreferenceStore store = PreferenceMigrator.instance;
        SharedPreferences prefs = store.prefs;
        assertEquals(1, prefs.getInt("preference_version", 0));
        // A key unique to this run keeps values from earlier writes to the singleton store out of
        // the check.
        String key = "k" + System.nanoTime();
        store.putBoolean(key, true);
        assertTrue(store.getBoolean(key));
        waitFor(prefs, key);
        assertTrue(prefs.getBoolean(key, false));
        // Writing false straight into the SharedPreferences makes the file disagree with the
        // store's cache, which still holds true.
        prefs.edit().putBoolean(key, false).commit();
        // The same value as the cache, so it is expected not to be queued and the file keeps
        // false.
        store.putBoolean(key, true);
        // The second key is written after it and waited for before the file is checked for key.
        store.putBoolean(key + "b", true);
        waitFor(prefs, key + "b");
        assertTrue(prefs.getBoolean(key + "b", false));
        assertFalse(prefs.getBoolean(key, true));
        assertTrue(store.getBoolean(key));
    }
}
