/*
 * Wraps the format array of one stream element and stores that array as given.
 */
package app.streaming;

import androidx.media3.common.Format;

/** One stream element of a Smooth Streaming manifest: its tracks' formats. */
public final class StreamElement {
    public final Format[] formats;

    public StreamElement(Format[] formats) {
        this.formats = formats;
    }

    /** The same element with only the given formats. */
    public StreamElement copy(Format[] formats) {
        // Ignores this element's own formats and builds a new element from the array passed in.
        return new StreamElement(formats);
    }
}
