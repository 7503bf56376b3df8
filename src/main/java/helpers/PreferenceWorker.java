package helpers;

import preferences.PreferenceStore;

/**
 * Background writer for a PreferenceStore: takes each queued key and writes its cached value to
 * the store's preferences, forever.
 */
public final class PreferenceWorker implements Runnable {
    public final PreferenceStore store;

    /** mode: the worker kind the store asks for; PreferenceStore only builds 3, this writer. */
    public PreferenceWorker(int mode, PreferenceStore store) {
        this.store = store;
    }

    @Override
    public final void run() {
        while (true) {
            try {
                String key = (String) store.pendingKeys.take();
                Object value;
                synchronized (store.lock) {
                    value = store.cache.get(key);
                }
                // putBoolean is the only method that queues keys.
                store.editor.putBoolean(key, (Boolean) value);
                store.editor.apply();
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
