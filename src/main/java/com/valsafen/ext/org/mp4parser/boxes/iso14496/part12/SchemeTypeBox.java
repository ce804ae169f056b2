/*
 * Parses an schm payload: after version and flags come a four-character scheme type and an
 * unsigned 32-bit scheme version.
 */
package com.valsafen.ext.org.mp4parser.boxes.iso14496.part12;

import com.valsafen.ext.org.mp4parser.support.AbstractFullBox;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/** schm: the protection scheme of a protected sample entry (cenc, cens, cbc1, cbcs). */
public class SchemeTypeBox extends AbstractFullBox {
    public static final String TYPE = "schm";
    /**
     * Four spaces until a parse replaces them.
     */
    private String schemeType = "    ";
    private long schemeVersion;

    public SchemeTypeBox() {
        super(TYPE);
    }

    @Override
    protected void parseContent(ByteBuffer content) {
        parseVersionAndFlags(content);
        byte[] fourcc = new byte[4];
        content.get(fourcc);
        schemeType = new String(fourcc, StandardCharsets.ISO_8859_1);
        schemeVersion = content.getInt() & 0xFFFFFFFFL;
    }

    /**
     * Returns the stored field without parsing, so parseDetails must have run first or the default
     * comes back.
     */
    public String getSchemeType() {
        return schemeType;
    }

    public long getSchemeVersion() {
        return schemeVersion;
    }
}
