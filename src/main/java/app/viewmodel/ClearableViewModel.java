/*
 * View model holding a SparseStore and a shared IndexedFactory built with 11; its b() override
 * fails on a non-empty store and otherwise resets the store.
 */
package app.viewmodel;

import androidx.lifecycle.O_2;

import collection.SparseStore;

import factory.IndexedFactory;

public class ClearableViewModel extends O_2 {
    public static final IndexedFactory FACTORY = new IndexedFactory(11);
    public final SparseStore store = new SparseStore(0);

    @Override // androidx.lifecycle.O_2
    public final void b() {
        SparseStore entries = this.store;
        // Any remaining entry cannot be handled here and fails with a ClassCastException.
        if (entries.size() > 0) {
            entries.valueAt(0).getClass();
            throw new ClassCastException();
        }
        // Nulling each slot up to length drops held references before length and the dirty flag
        // are reset.
        int length = entries.length;
        Object[] values = entries.values;
        for (int index = 0; index < length; index++) {
            values[index] = null;
        }
        entries.length = 0;
        entries.dirty = false;
    }
}
