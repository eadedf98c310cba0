/*
 * Carries one media-queue item's id; no equals is defined, so tests compare itemId.
 */
package app.keys;

/** One item of the TV's media queue, known by its id. */
public final class QueueItem {
    public final int itemId;

    public QueueItem(int itemId) {
        this.itemId = itemId;
    }
}
