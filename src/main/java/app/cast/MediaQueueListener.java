/*
 * Listens to remote media client events, and its reaction depends on which constructor built it:
 * mode 0 holds a CastController, 1 a CastSession, 2 a MediaQueue and 3 a RemoteQueueSource, kept
 * untyped in target and cast back where used. In mode 1 only onRequestEvent acts, appending a
 * request event to the session's current event-logger batch. In mode 2 the queue callbacks keep
 * the MediaQueue's id list, item cache and id-to-position index in step, wrap each change in
 * will-change and did-change notifications, and reload the whole queue whenever an id is missing
 * from the index. Modes 0 and 3 do nothing in these methods.
 */
package app.cast;

import android.util.Log;
import android.util.SparseIntArray;

import castutil.QueueItems;

import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.media.MediaQueue;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.cast.internal.Logger;
import com.google.android.gms.internal.cast.EventBatch;
import com.google.android.gms.internal.cast.EventLogger;
import com.google.android.gms.internal.cast.RequestEvent;
import com.google.android.gms.internal.cast.RequestEventBuilder;

import app.keys.QueueItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Objects;
import java.util.Set;

import remote.RemoteQueueSource;

public final class MediaQueueListener extends RemoteMediaClient.Callback {

    /**
     * The empty final overrides ignore these notifications in every mode.
     */
    public final void onStatusUpdated() {
    }

    public final void onMetadataUpdated() {
    }

    public final void onQueueStatusUpdated() {
    }

    public final void onPreloadStatusUpdated() {
    }

    /**
     * The event's name, timestamp, code, elapsed and extra values are copied onto a builder, and
     * the built event is stamped with the current batch number.
     */
    public void onRequestEvent(String name, long timestamp, int code, long elapsed, long extra) {
        switch (mode) {
            case 1:
                {
                    CastSession castSession = (CastSession) this.target;
                    EventLogger eventLogger = castSession.eventLogger;
                    // A session without an event logger drops the event without error.
                    if (eventLogger != null) {
                        EventBatch batch = eventLogger.batch.current();
                        RequestEventBuilder eventBuilder = new RequestEventBuilder(name);
                        eventBuilder.timestamp = timestamp;
                        eventBuilder.code = code;
                        eventBuilder.elapsed = elapsed;
                        eventBuilder.extra = extra;
                        RequestEvent event = new RequestEvent(eventBuilder);
                        event.batchNumber = batch.number;
                        batch.events.add(event);
                    }
                    return;
                }
            default:
                return;
        }
    }

    public final void onResponseEvent(String name, long timestamp, int code, long elapsed, long extra) {
    }

    public void onItemIdsReloaded(int[] ids) {
        switch (mode) {
            case 2:
                {
                    // The id array is turned into a list so it can be compared by equals with the
                    // current itemIds.
                    ArrayList newItemIds = QueueItems.asList(ids);
                    MediaQueue mediaQueue = (MediaQueue) this.target;
                    // The same ids in the same order send no notification at all; e.g. reloading
                    // [3,5,7] over [3,5,7] changes nothing.
                    if (!mediaQueue.itemIds.equals(newItemIds)) {
                        mediaQueue.notifyQueueWillChange();
                        // Cached items and pending ids are dropped along with the old list, and
                        // rebuildIndex runs after itemIds is replaced so it works from the new
                        // list.
                        mediaQueue.itemCache.evictAll();
                        mediaQueue.pendingItemIds.clear();
                        mediaQueue.itemIds = newItemIds;
                        mediaQueue.rebuildIndex();
                        mediaQueue.notifyQueueReloaded();
                        mediaQueue.notifyQueueDidChange();
                    }
                    return;
                }
            default:
                return;
        }
    }

    public final void onItemIdsLoaded(int[] ids) {
    }

    public void onItemsInserted(int[] ids, int beforeId) {
        switch (mode) {
            case 2:
                {
                    int insertIndex;
                    // beforeId 0 means append; e.g. with four ids queued the new ids go in at
                    // index 4.
                    if (beforeId == 0) {
                        insertIndex = ((MediaQueue) this.target).itemIds.size();
                    } else {
                        MediaQueue mediaQueue = (MediaQueue) this.target;
                        // An id missing from the index gives -1, and the whole queue is reloaded
                        // instead of inserting at an unknown position.
                        insertIndex = mediaQueue.itemIndexById.get(beforeId, -1);
                        if (insertIndex == -1) {
                            mediaQueue.reload();
                            return;
                        }
                    }
                    MediaQueue queue = (MediaQueue) this.target;
                    queue.notifyQueueWillChange();
                    // addAll keeps the incoming order; e.g. inserting [8,9] before id 5 in [3,5,7]
                    // finds index 1 and gives [3,8,9,5,7].
                    queue.itemIds.addAll(insertIndex, QueueItems.asList(ids));
                    // The index has to be rebuilt because every position from the insert point
                    // onward has moved.
                    queue.rebuildIndex();
                    Set set = queue.callbacks;
                    synchronized (set) {
                        // Fails as soon as any callback is registered.
                        Iterator iterator = set.iterator();
                        if (iterator.hasNext()) {
                            if (iterator.next() == null) {
                                throw null;
                            }
                            throw new ClassCastException();
                        }
                    }
                    queue.notifyQueueDidChange();
                    return;
                }
            default:
                return;
        }
    }

    public final void onItemsInsertedBeforeId(int[] ids, int beforeId) {
    }

    public void onItemsUpdated(int[] ids) {
        switch (mode) {
            case 2:
                {
                    ArrayList positions = new ArrayList();
                    int index = 0;
                    while (true) {
                        MediaQueue queue = (MediaQueue) this.target;
                        // Positions are sorted and reported only once every id has been found; one
                        // unknown id reloads the queue and sends no change notification.
                        if (index >= ids.length) {
                            Collections.sort(positions);
                            queue.notifyQueueWillChange();
                            // Changed positions go out in ascending order; e.g. updates at
                            // positions 4 and 1 are reported as [1,4].
                            queue.notifyItemsChanged(QueueItems.toIntArray(positions));
                            queue.notifyQueueDidChange();
                            return;
                        } else {
                            int id = ids[index];
                            // The cache entry is removed before the lookup, so ids handled before
                            // an unknown id stay evicted after the reload starts.
                            queue.itemCache.remove(id);
                            int position = queue.itemIndexById.get(id, -1);
                            if (position == -1) {
                                queue.reload();
                                return;
                            }
                            positions.add(position);
                            ++index;
                            continue;
                        }
                    }
                }
            default:
                return;
        }
    }

    public final void onItemsChanged(int[] ids) {
    }

    public void onItemsRemoved(int[] ids) {
        switch (mode) {
            case 2:
                {
                    ArrayList positions = new ArrayList();
                    for (int index = 0; index < ids.length; ++index) {
                        int id = ids[index];
                        ((MediaQueue) this.target).itemCache.remove(id);
                        SparseIntArray sparseIntArray = ((MediaQueue) this.target).itemIndexById;
                        int position = sparseIntArray.get(id, -1);
                        if (position == -1) {
                            ((MediaQueue) this.target).reload();
                            return;
                        }
                        // Deleting each id from the index as it is handled means a duplicate id in
                        // the same call looks up -1 the second time and forces a reload.
                        sparseIntArray.delete(id);
                        positions.add(position);
                    }
                    // An empty ids array leaves positions empty, so nothing changes and no
                    // notification is sent.
                    if (!positions.isEmpty()) {
                        Collections.sort(positions);
                        MediaQueue queue = (MediaQueue) this.target;
                        queue.notifyQueueWillChange();
                        // removeAll drops every occurrence of each listed id; e.g. removing [5]
                        // from [3,5,7] leaves [3,7].
                        queue.itemIds.removeAll(QueueItems.asList(ids));
                        queue.rebuildIndex();
                        QueueItems.toIntArray(positions);
                        Set set = queue.callbacks;
                        synchronized (set) {
                            // Fails as soon as any callback is registered.
                            Iterator iterator = set.iterator();
                            if (iterator.hasNext()) {
                                if (iterator.next() == null) {
                                    throw null;
                                }
                                throw new ClassCastException();
                            }
                        }
                        queue.notifyQueueDidChange();
                    }
                    return;
                }
            default:
                return;
        }
    }

    public final void onItemsDeleted(int[] ids) {
    }

    public void onItemsReceived(QueueItem[] queueItems) {
        switch (mode) {
            case 2:
                {
                    // A set keeps each position once even when an id appears both among the
                    // received items and in pendingItemIds.
                    HashSet positions = new HashSet();
                    MediaQueue queue = (MediaQueue) this.target;
                    // pendingItemIds belongs to the queue; its positions are collected below and
                    // then it is cleared.
                    ArrayList pendingIds = queue.pendingItemIds;
                    int index = 0;
                    while (true) {
                        if (index >= queueItems.length) {
                            Iterator iterator = pendingIds.iterator();
                            while (iterator.hasNext()) {
                                int id = ((Integer) iterator.next()).intValue();
                                // Pending ids that are no longer in the index are skipped rather
                                // than forcing a reload.
                                int position = queue.itemIndexById.get(id, -1);
                                if (position != -1) {
                                    positions.add(position);
                                }
                            }
                            pendingIds.clear();
                            ArrayList sortedPositions = new ArrayList(positions);
                            Collections.sort(sortedPositions);
                            queue.notifyQueueWillChange();
                            queue.notifyItemsChanged(QueueItems.toIntArray(sortedPositions));
                            queue.notifyQueueDidChange();
                            return;
                        } else {
                            QueueItem queueItem = queueItems[index];
                            int id = queueItem.itemId;
                            // Each item is cached before its id is looked up, so an item with an
                            // unknown id is still cached when the reload starts.
                            queue.itemCache.put(id, queueItem);
                            int position = queue.itemIndexById.get(id, -1);
                            if (position == -1) {
                                queue.reload();
                                return;
                            } else {
                                positions.add(position);
                                ++index;
                                continue;
                            }
                        }
                    }
                }
            default:
                return;
        }
    }

    public final void onItemsFetched(QueueItem[] queueItems) {
    }

    public void onItemsReordered(ArrayList newItemIds, ArrayList reorderedIds, int beforeId) {
        switch (this.mode) {
            case 2:
                {
                    ArrayList<Integer> positions = new ArrayList<>();
                    if (beforeId == 0) {
                        ((MediaQueue) this.target).itemIds.size();
                    } else if (reorderedIds.isEmpty()) {
                        MediaQueue queue = (MediaQueue) this.target;
                        Object[] args = new Object[0];
                        Logger logger = queue.logger;
                        // A non-zero beforeId with an empty reordered list only logs a warning;
                        // the method goes on and still installs newItemIds.
                        Log.w(logger.tag, logger.format("Received a Queue Reordered message with an empty reordered items IDs list.", args));
                    } else {
                        SparseIntArray sparseIntArray = ((MediaQueue) this.target).itemIndexById;
                        if (sparseIntArray.get(beforeId, -1) == -1) {
                            sparseIntArray.get(((Integer) reorderedIds.get(0)).intValue(), -1);
                        }
                    }
                    int position;
                    Iterator iterator = reorderedIds.iterator();
                    while (iterator.hasNext()) {
                        // Positions come from the index as it was before the reorder, and any
                        // reordered id missing from it reloads the queue before itemIds is
                        // touched.
                        position = ((MediaQueue) this.target).itemIndexById.get(((Integer) iterator.next()).intValue(), -1);
                        if (position == -1) {
                            ((MediaQueue) this.target).reload();
                            return;
                        }
                        positions.add(position);
                    }

                    MediaQueue queue = (MediaQueue) this.target;
                    queue.notifyQueueWillChange();
                    // The caller's newItemIds becomes the whole id list, and the index is rebuilt
                    // from it.
                    queue.itemIds = newItemIds;
                    queue.rebuildIndex();
                    Set set = queue.callbacks;
                    synchronized (set) {
                        // Fails as soon as any callback is registered.
                        Iterator callbackIterator = set.iterator();
                        if (callbackIterator.hasNext()) {
                            if (callbackIterator.next() == null) {
                                throw null;
                            }
                            throw new ClassCastException();
                        }
                    }
                    queue.notifyQueueDidChange();
                    return;
                }
            default:
                return;
        }
    }

    public final void onQueueReordered(ArrayList newItemIds, ArrayList reorderedIds, int beforeId) {
    }

    public final void onAdBreakStatusUpdated() {
    }

    /**
     * Set by the constructor to 0 through 3 and checked by every handler to decide whether it
     * reacts.
     */
    public final int mode;
    /**
     * Holds the constructor argument; each mode casts it back to its own type.
     */
    public final Object target;

    public MediaQueueListener(CastController castController) {
        // The controller is stored without a null check, unlike the session, queue and
        // queue-source constructors.
        this.mode = 0;
        this.target = castController;
    }

    public MediaQueueListener(CastSession castSession) {
        this.mode = 1;
        // A null argument fails here with NullPointerException rather than later inside a
        // callback.
        Objects.requireNonNull(castSession);
        this.target = castSession;
    }

    public MediaQueueListener(MediaQueue mediaQueue) {
        this.mode = 2;
        Objects.requireNonNull(mediaQueue);
        this.target = mediaQueue;
    }

    public MediaQueueListener(RemoteQueueSource remoteQueueSource) {
        this.mode = 3;
        Objects.requireNonNull(remoteQueueSource);
        this.target = remoteQueueSource;
    }

}
