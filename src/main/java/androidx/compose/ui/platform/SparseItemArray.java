package androidx.compose.ui.platform;

import android.util.SparseArray;

import java.lang.ref.WeakReference;

import app.list.holders.Selectable;

/**
 * The bound rows of a user selection by key, held weakly so that recycled rows can go. Written
 * from its callers (app.ui.common.UserSelection and the adapters that fill it).
 */
public final class SparseItemArray {
    public final SparseArray<WeakReference<Selectable>> array;

    public SparseItemArray(int initialCapacity) {
        array = new SparseArray<>(initialCapacity);
    }

    /** The row stored under the key, or null when none is or it was collected. */
    public Selectable get(int key) {
        WeakReference<Selectable> reference = array.get(key);
        return reference == null ? null : reference.get();
    }
}
