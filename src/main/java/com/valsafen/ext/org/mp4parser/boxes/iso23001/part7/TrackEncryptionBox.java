/*
 * Parses a tenc payload: version and flags, a reserved byte, a byte carrying the pattern in
 * version 1 and up, the protection flag, the per-sample IV size and a 16-byte default key id. A
 * protected track with IV size 0 adds a length byte and a constant IV.
 */
package com.valsafen.ext.org.mp4parser.boxes.iso23001.part7;

import com.valsafen.ext.org.mp4parser.support.AbstractFullBox;

import java.nio.ByteBuffer;

/** tenc: the default encryption parameters of a track's samples. */
public class TrackEncryptionBox extends AbstractFullBox {
    public static final String TYPE = "tenc";
    private int defaultCryptoByteBlock;
    private int defaultSkipByteBlock;
    private int defaultIsProtected;
    private int defaultIvSize;
    /**
     * Empty rather than null until a parse fills it.
     */
    private byte[] defaultKid = new byte[0];
    private byte[] constantIv;

    public TrackEncryptionBox() {
        super(TYPE);
    }

    @Override
    protected void parseContent(ByteBuffer content) {
        parseVersionAndFlags(content);
        content.get(); // reserved
        // Read in every version so the following fields stay at their offsets; version 0 leaves
        // both pattern values at 0.
        int pattern = content.get() & 0xFF;
        if (version > 0) {
            // Example: a pattern byte of 0x19 gives 1 encrypted block and 9 skipped blocks.
            defaultCryptoByteBlock = pattern >>> 4;
            defaultSkipByteBlock = pattern & 0x0F;
        }
        defaultIsProtected = content.get() & 0xFF;
        defaultIvSize = content.get() & 0xFF;
        defaultKid = new byte[16];
        content.get(defaultKid);
        if (defaultIsProtected == 1 && defaultIvSize == 0) {
            // The length byte is read unsigned, so the constant IV can take 0 to 255 bytes.
            constantIv = new byte[content.get() & 0xFF];
            content.get(constantIv);
        }
    }

    public int getDefaultIvSize() {
        return defaultIvSize;
    }

    public byte[] getDefault_KID_Array() {
        return defaultKid;
    }

    public int getDefaultCryptoByteBlock() {
        return defaultCryptoByteBlock;
    }

    public int getDefaultSkipByteBlock() {
        return defaultSkipByteBlock;
    }

    /** The IV all samples share when they carry none (cbcs), else null. */
    public byte[] getConstantIv() {
        return constantIv;
    }
}
