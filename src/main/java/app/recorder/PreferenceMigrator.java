/*
 * Singleton store whose class initializer makes sure the stored preference_version is 1. It takes
 * the version from the cache, or else reads it from SharedPreferences with default 0 and caches
 * it. It calls savePreferenceVersion only when that value isn't 1. On a first run the key is
 * absent, so 0 is read and then 1 is written and committed.
 */
package app.recorder;

import preferences.PreferenceStore;

public final class PreferenceMigrator extends PreferenceStore {

    public static final PreferenceMigrator instance;

    static {
        PreferenceMigrator migrator = new PreferenceMigrator();
        instance = migrator;
        Object lock = migrator.lock;
        int preferenceVersion;
        readVersion: {
            synchronized (lock) {
                if (migrator.cache.containsKey("preference_version")) {
                    Object cached = migrator.cache.get("preference_version");
                    if (cached != null) {
                        preferenceVersion = (Integer) cached;
                        break readVersion;
                    }
                }
            }
            preferenceVersion = migrator.prefs.getInt("preference_version", 0);
            synchronized (migrator.lock) {
                migrator.cache.put("preference_version", preferenceVersion);
            }
        }
        if (preferenceVersion != 1) {
            migrator.savePreferenceVersion();
        }
    }
}
