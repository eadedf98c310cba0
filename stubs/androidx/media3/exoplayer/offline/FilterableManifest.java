package androidx.media3.exoplayer.offline;

import androidx.media3.common.StreamKey;

import java.util.List;

/** Stand-in for media3's FilterableManifest: a manifest that can be copied with only some tracks. */
public interface FilterableManifest<T> {
    T copy(List<StreamKey> streamKeys);
}
