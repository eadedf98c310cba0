package androidx.media3.exoplayer.smoothstreaming.manifest;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

/** Stand-in for media3's Smooth Streaming manifest parser: here only its element parsers. */
public final class SsManifestParser {

    /**
     * Stand-in for SsManifestParser.ElementParser: parses one element, its inline children, and
     * skips the children it does not take.
     */
    public abstract static class ElementParser {
        private final String tag;

        /** The parent's parser and the manifest's address take no part in the walk here. */
        public ElementParser(ElementParser parent, String baseUri, String tag) {
            this.tag = tag;
        }

        /**
         * Walks from the parser's position to the end of this element and returns what
         * {@link #build} makes of it, or null when the document ends first.
         */
        public final Object parse(XmlPullParser parser) throws XmlPullParserException, IOException {
            boolean inElement = false;
            int skipDepth = 0;
            while (true) {
                switch (parser.getEventType()) {
                    case XmlPullParser.START_TAG:
                        if (!inElement) {
                            if (tag.equals(parser.getName())) {
                                inElement = true;
                                parseStartTag(parser);
                            }
                        } else if (skipDepth > 0 || !handleChildInline(parser.getName())) {
                            skipDepth++;
                        } else {
                            parseStartTag(parser);
                        }
                        break;
                    case XmlPullParser.TEXT:
                        if (inElement && skipDepth == 0) {
                            parseText(parser);
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if (inElement) {
                            if (skipDepth > 0) {
                                skipDepth--;
                            } else {
                                parseEndTag(parser);
                                if (!handleChildInline(parser.getName())) {
                                    return build();
                                }
                            }
                        }
                        break;
                    case XmlPullParser.END_DOCUMENT:
                        return null;
                    default:
                        break;
                }
                parser.next();
            }
        }

        /** Whether a child element is parsed by this parser itself. */
        protected boolean handleChildInline(String tagName) {
            return false;
        }

        protected void parseStartTag(XmlPullParser parser) {
        }

        protected void parseText(XmlPullParser parser) {
        }

        protected void parseEndTag(XmlPullParser parser) {
        }

        protected abstract Object build();
    }
}
