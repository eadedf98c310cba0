package androidx.media3.common;

/** Stand-in for media3's StreamKey: one track of a manifest, ordered by group, then by stream. */
public final class StreamKey implements Comparable<StreamKey> {
    public final int groupIndex;
    public final int streamIndex;

    public StreamKey(int groupIndex, int streamIndex) {
        this.groupIndex = groupIndex;
        this.streamIndex = streamIndex;
    }

    @Override
    public int compareTo(StreamKey other) {
        int result = Integer.compare(groupIndex, other.groupIndex);
        return result != 0 ? result : Integer.compare(streamIndex, other.streamIndex);
    }
}
