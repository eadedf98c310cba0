package com.google.android.gms.cast.framework.media;

import android.util.LruCache;
import android.util.SparseIntArray;

import app.keys.QueueItem;

import com.google.android.gms.cast.internal.Logger;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the Cast SDK's media queue: the ids of the TV's queue in order, an index from id to
 * position, a cache of fetched items, and the callbacks told of each change.
 */
public class MediaQueue {

    /** Stand-in for MediaQueue.Callback. */
    public abstract static class Callback {
        public void mediaQueueWillChange() {
        }

        public void itemsReloaded() {
        }

        public void itemsUpdatedAtIndexes(int[] indexes) {
        }

        public void mediaQueueChanged() {
        }
    }

    /**
     * The Cast SDK keeps this state private, behind getItemIds, getItemAtIndex and
     * registerCallback; here any caller can change it.
     */
    public List<Integer> itemIds = new ArrayList<>();
    public final SparseIntArray itemIndexById = new SparseIntArray();
    public final LruCache<Integer, QueueItem> itemCache = new LruCache<>(20);
    public final ArrayList<Integer> pendingItemIds = new ArrayList<>();
    public final Set<Callback> callbacks = new HashSet<>();
    public final Logger logger = new Logger("MediaQueue");

    public void rebuildIndex() {
        itemIndexById.clear();
        for (int i = 0; i < itemIds.size(); i++) {
            itemIndexById.put(itemIds.get(i), i);
        }
    }

    /** Drops the local list and cache; the TV's next id list fills them again. */
    public void reload() {
        notifyQueueWillChange();
        itemIds = new ArrayList<>();
        itemCache.evictAll();
        pendingItemIds.clear();
        rebuildIndex();
        notifyQueueReloaded();
        notifyQueueDidChange();
    }

    public void notifyQueueWillChange() {
        for (Callback callback : callbacks()) {
            callback.mediaQueueWillChange();
        }
    }

    public void notifyQueueReloaded() {
        for (Callback callback : callbacks()) {
            callback.itemsReloaded();
        }
    }

    public void notifyItemsChanged(int[] positions) {
        for (Callback callback : callbacks()) {
            callback.itemsUpdatedAtIndexes(positions);
        }
    }

    public void notifyQueueDidChange() {
        for (Callback callback : callbacks()) {
            callback.mediaQueueChanged();
        }
    }

    private List<Callback> callbacks() {
        synchronized (callbacks) {
            return new ArrayList<>(callbacks);
        }
    }
}
