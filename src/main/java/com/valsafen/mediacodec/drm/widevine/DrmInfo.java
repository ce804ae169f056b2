/*
 * Collects protection data while an init segment is read. PSSH boxes are appended as raw bytes and
 * key ids are gathered without duplicates. The scheme fields, such as mode, IV sizes and the block
 * pattern, are set through setters and public fields.
 */
package com.valsafen.mediacodec.drm.widevine;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/** Widevine protection data of an init segment: PSSH boxes, key ids and the sample encryption scheme. */
public class DrmInfo {
    /** Pattern encryption: encrypted and skipped 16-byte blocks. */
    public int encrBlock;
    public int skipBlock;
    public int perSampleIvSize;
    public byte[] constIv;
    private byte[] drmKeyId;
    private int drmMode;
    private int defaultIvSize;
    private final ByteArrayOutputStream psshBoxes = new ByteArrayOutputStream();
    private final List<UUID> keyIds = new ArrayList<>();

    /** No Widevine PSSH box and no key id were found. */
    public boolean isEmpty() {
        // True only while no box bytes or key ids were added and no drmKeyId was set; the scheme
        // fields do not count.
        return psshBoxes.size() == 0 && keyIds.isEmpty() && drmKeyId == null;
    }

    public byte[] getDrmKeyId() {
        return drmKeyId;
    }

    public void setDrmKeyId(byte[] drmKeyId) {
        this.drmKeyId = drmKeyId;
    }

    /** Appends the whole box, its bytes from position to limit. */
    public void addPsshBoxesData(ByteBuffer box) {
        // Read through a duplicate, so the caller's buffer keeps its position. Example: boxes of
        // 52 and 84 bytes make getPsshBoxesData return 136 bytes, in the order added.
        ByteBuffer copy = box.duplicate();
        byte[] bytes = new byte[copy.remaining()];
        copy.get(bytes);
        psshBoxes.write(bytes, 0, bytes.length);
    }

    /** The Widevine PSSH boxes, concatenated: the init data of the license request. */
    public byte[] getPsshBoxesData() {
        // toByteArray returns a new array on each call.
        return psshBoxes.toByteArray();
    }

    public void addKeyIds(List<UUID> ids) {
        for (UUID id : ids) {
            // contains compares with equals, so a repeated id is kept once, at its first position.
            if (!keyIds.contains(id)) keyIds.add(id);
        }
    }

    public List<UUID> getKeyIds() {
        // The live list, not a copy.
        return keyIds;
    }

    /** 1 for AES-CTR (cenc, cens), 2 for AES-CBC (cbc1, cbcs), as MediaCodec.CryptoInfo modes. */
    public void setDrmMode(int drmMode) {
        this.drmMode = drmMode;
    }

    public int getDrmMode() {
        return drmMode;
    }

    public void setDefaultIvSize(int defaultIvSize) {
        this.defaultIvSize = defaultIvSize;
    }

    public int getDefaultIvSize() {
        return defaultIvSize;
    }
}
