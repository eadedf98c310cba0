/*
 * Holds a parsed stream manifest's timing, version, protection info and stream elements, and
 * builds filtered copies of it. copy keeps only the tracks named by a list of StreamKeys and
 * groups them back into their stream elements. Every other field is carried over unchanged.
 */
package app.streaming;

import androidx.media3.common.Format;
import androidx.media3.common.StreamKey;
import androidx.media3.exoplayer.offline.FilterableManifest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class StreamManifestTracks implements FilterableManifest {

	public final long startTimeUs;

	public final long durationUs;

	public final int chunkCount;

	public final ProtectionInfo drmHeader;

	public final StreamElement[] streamElements;

	public final int majorVersion;

    public final int minorVersion;

    public final boolean isLive;

	public StreamManifestTracks(
			int majorVersion,
			int minorVersion,
			long startTimeUs,
			long durationUs,
			int chunkCount,
			boolean isLive,
			ProtectionInfo drmHeader,
			StreamElement[] streamElements
	) {
		this.majorVersion = majorVersion;
		this.minorVersion = minorVersion;
		this.startTimeUs = startTimeUs;
		this.durationUs = durationUs;
		this.chunkCount = chunkCount;
		this.isLive = isLive;
		this.drmHeader = drmHeader;
		this.streamElements = streamElements;
	}

	@Override
	public final Object copy(List list) {

		// Sorting a copy leaves the caller's list in its order. StreamKey sorts by period, then
		// group, then stream index.
		ArrayList streamKeys = new ArrayList(list);
		Collections.sort(streamKeys);

		ArrayList copiedElements = new ArrayList();
		ArrayList trackList = new ArrayList();
		StreamElement currentElement = null;
        for (int i = 0; i < streamKeys.size(); i++) {
			StreamKey key = (StreamKey) streamKeys.get(i);

			int index = key.groupIndex;
			StreamElement streamElement = this.streamElements[index];

			// Keys are sorted, so the tracks of one element arrive together
			if (streamElement != currentElement && currentElement != null) {
				copiedElements.add(currentElement.copy((Format[]) trackList.toArray(new Format[0])));
				trackList.clear();
			}
			currentElement = streamElement;

			trackList.add(currentElement.formats[key.streamIndex]);
		}

		// Flushes the last group. An empty key list leaves currentElement null and yields no
		// elements.
		if (currentElement != null)
			copiedElements.add(currentElement.copy((Format[]) trackList.toArray(new Format[0])));
		return new StreamManifestTracks(
				this.majorVersion,
				this.minorVersion,
				this.startTimeUs,
				this.durationUs,
				this.chunkCount,
				this.isLive,
				this.drmHeader,
				(StreamElement[]) copiedElements.toArray(new StreamElement[0])
		);
	}

}
