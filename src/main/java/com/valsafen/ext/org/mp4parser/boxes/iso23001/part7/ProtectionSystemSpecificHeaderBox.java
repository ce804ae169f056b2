/*
 * Parses a pssh payload in order: version and flags, a 16-byte system id, then for version 1 and
 * up a count of 16-byte key ids, and finally a 32-bit length followed by that many bytes of system
 * data.
 */
package com.valsafen.ext.org.mp4parser.boxes.iso23001.part7;

import com.valsafen.ext.org.mp4parser.support.AbstractFullBox;
import com.valsafen.ext.org.mp4parser.tools.UUIDConverter;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/** pssh: protection system specific data; version 1 also lists the key ids. */
public class ProtectionSystemSpecificHeaderBox extends AbstractFullBox {
    public static final String TYPE = "pssh";
    /** Widevine's system id, edef8ba9-79d6-4ace-a3c8-27dcd51d21ed. */
    public static final byte[] WIDEVINE = UUIDConverter.convert(UUID.fromString("edef8ba9-79d6-4ace-a3c8-27dcd51d21ed"));

    private byte[] systemId;
    private final List<UUID> keyIds = new ArrayList<>();
    private byte[] content;

    public ProtectionSystemSpecificHeaderBox() {
        super(TYPE);
    }

    @Override
    protected void parseContent(ByteBuffer data) {
        parseVersionAndFlags(data);
        systemId = new byte[16];
        data.get(systemId);
        // A later setBytes allows another parse, so the list is cleared first to hold only this
        // payload's key ids.
        keyIds.clear();
        if (version > 0) {
            int count = data.getInt();
            for (int i = 0; i < count; i++) {
                byte[] kid = new byte[16];
                data.get(kid);
                keyIds.add(UUIDConverter.convert(kid));
            }
        }
        int size = data.getInt();
        content = new byte[size];
        data.get(content);
    }

    public byte[] getSystemId() {
        return systemId;
    }

    /**
     * The live list that the parser clears and refills, not a copy.
     */
    public List<UUID> getKeyIds() {
        return keyIds;
    }

    /** The system's own data (for Widevine a WidevinePsshData message). */
    public byte[] getContent() {
        return content;
    }
}
