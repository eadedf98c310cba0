/*
 * Parses a Smooth Streaming protection element into a ProtectionInfo. parseStartTag reads the
 * ProtectionHeader's SystemID into a UUID and sets a flag. While that flag is set, parseText
 * Base64-decodes the header body into protectionData, and parseEndTag clears the flag. build runs
 * after parsing: it wraps the data in a PSSH atom and takes the key ID from the header's KID
 * element into one TrackEncryptionBox.
 */
package app.streaming;

import android.util.Base64;

import androidx.media3.exoplayer.smoothstreaming.manifest.SsManifestParser;
import androidx.media3.extractor.mp4.PsshAtomUtil;
import androidx.media3.extractor.mp4.TrackEncryptionBox;

import java.util.UUID;

import org.xmlpull.v1.XmlPullParser;

public final class ProtectionHeaderParser extends SsManifestParser.ElementParser {

    /**
     * Set only between the ProtectionHeader start and end tags, and gates parseText.
     */
    public boolean inProtectionHeader;

    public UUID systemId;

    public byte[] protectionData;

    public ProtectionHeaderParser(SsManifestParser.ElementParser parent, String name, String text) {
		super(parent, name, text);
	}

	@Override
    public final boolean handleChildInline(String name) {
        // Returning true keeps ProtectionHeader inside this parser, so its tags and text reach the
        // methods below rather than a child parser.
        return "ProtectionHeader".equals(name);
    }

    @Override
    public final void parseEndTag(XmlPullParser parser) {
        if ("ProtectionHeader".equals(parser.getName())) {
            inProtectionHeader = false;
        }
    }

    @Override
    public final void parseStartTag(XmlPullParser parser) {
        if ("ProtectionHeader".equals(parser.getName())) {
            inProtectionHeader = true;
            String uuidString = parser.getAttributeValue(null, "SystemID");
            // The SystemID attribute must be present and non-empty, because charAt(0) is read
            // first. Braces are stripped, so {x} and x give the same UUID.
            if (uuidString.charAt(0) == '{' && uuidString.charAt(uuidString.length() - 1) == '}') {
                uuidString = uuidString.substring(1, uuidString.length() - 1);
            }
            systemId = UUID.fromString(uuidString);
        }
    }

    @Override
    public final void parseText(XmlPullParser parser) {
        if (inProtectionHeader) {
            protectionData = Base64.decode(parser.getText(), Base64.DEFAULT);
        }
    }

    @Override
    public final Object build() {
        byte[] psshAtom = PsshAtomUtil.buildPsshAtom(this.systemId, null, this.protectionData);

        byte[] headerData = this.protectionData;
        StringBuilder filteredUtf16CharsBuilder = new StringBuilder();

        // Keep every second byte of the header data
        for (int i = 0; i < headerData.length; i += 2) {
            // For header bytes A,0,B,0 this yields AB, with each kept byte becoming one char.
            filteredUtf16CharsBuilder.append((char) headerData[i]);
        }
        String filteredUtf16Chars = filteredUtf16CharsBuilder.toString();

        // The 5 skips past the <KID> tag itself. If </KID> is absent, its index is -1 and
        // substring throws.
        byte[] keyData = Base64.decode(
            filteredUtf16Chars.substring(
                filteredUtf16Chars.indexOf("<KID>") + 5,
                filteredUtf16Chars.indexOf("</KID>")),
            Base64.DEFAULT
        );

        // Reverse bytes 0-3, then swap bytes 4-5 and 6-7
        byte swap = keyData[0];
        // Bytes 00 01 02 03 04 05 06 07 become 03 02 01 00 05 04 07 06. From byte 8 on nothing
        // moves, and keyData needs at least 8 bytes.
        keyData[0] = keyData[3];
        keyData[3] = swap;
        swap = keyData[1];
        keyData[1] = keyData[2];
        keyData[2] = swap;
        swap = keyData[4];
        keyData[4] = keyData[5];
        keyData[5] = swap;
        swap = keyData[6];
        keyData[6] = keyData[7];
        keyData[7] = swap;

        // One box: encrypted, no scheme, 8-byte per-sample IVs, the reordered key ID, and no
        // pattern blocks or constant IV.
        TrackEncryptionBox[] trackEncryptionBoxes = new TrackEncryptionBox[] {
            new TrackEncryptionBox(
                true,
                null,
                8,
                keyData,
                0,
                0,
                null
            )
        };
        return new ProtectionInfo(this.systemId, psshAtom, trackEncryptionBoxes);
    }
}
