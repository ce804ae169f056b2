/*
 * Turns parsed ISO-BMFF protection boxes into a DrmInfo for Widevine playback. buildDrmInfo
 * re-parses each PSSH box from its raw bytes, keeps only those whose system ID is Widevine, and
 * collects their key IDs through getKeyIds. It then takes the key ID, crypt/skip block pattern and
 * IV sizes from the first track encryption box, and the encryption mode from the first scheme type
 * box. Parse failures are swallowed, so callers get a possibly partial DrmInfo or key-ID list
 * rather than an exception.
 */
package com.valsafen.android.internal.drm2;

import android.os.Build;

import com.valsafen.android.internal.psshdata.WidevinePsshData;
import com.valsafen.android.internal.reader.ByteArrayReader;
import com.valsafen.ext.org.mp4parser.PropertyBoxParserImpl;
import com.valsafen.ext.org.mp4parser.boxes.iso14496.part12.SchemeTypeBox;
import com.valsafen.ext.org.mp4parser.boxes.iso23001.part7.ProtectionSystemSpecificHeaderBox;
import com.valsafen.ext.org.mp4parser.boxes.iso23001.part7.TrackEncryptionBox;
import com.valsafen.ext.org.mp4parser.tools.UUIDConverter;
import com.valsafen.mediacodec.drm.widevine.DrmInfo;

import java.io.ByteArrayInputStream;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.ReadableByteChannel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class WidevineDrmParser {
    public static final String logTag = "DrmParser";
    public static final UUID widevineUuid = UUIDConverter.convert(ProtectionSystemSpecificHeaderBox.WIDEVINE);

    /**
     * Only the first tenc box counts; -1 means no box, the same value buildDrmInfo stores as
     * per-sample IV size when the list is empty.
     */
    public static int parseIvSize(List<TrackEncryptionBox> boxes) {
        if (boxes.isEmpty()) return -1;
        final TrackEncryptionBox box = boxes.get(0);
        if (!box.isParsed()) {
            box.parseDetails();
        }
        return box.getDefaultIvSize();
    }

    /**
     * Mode 1 is the result for an empty list and for every scheme other than cbc1 or cbcs; unlike
     * parseIvSize, details are parsed even if already done.
     */
    public static int getEncryptionMode(List<SchemeTypeBox> boxes) {
        if (boxes.isEmpty()) return 1;
        final SchemeTypeBox box = boxes.get(0);
        box.parseDetails();
        // cbc1/cbcs schemes map to mode 2 from API 24 on, everything else to mode 1
        switch (box.getSchemeType()) {
            case "cbc1": case "cbcs":
                return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                        ? 2
                        : 1;
            default:
                return 1;
        }
    }

    public static ProtectionSystemSpecificHeaderBox parsePsshBox(final byte[] bytes) throws Exception {
        return parsePsshBox(ByteBuffer.wrap(bytes));
    }

    public static ProtectionSystemSpecificHeaderBox parsePsshBox(final ByteBuffer buffer) throws Exception {

        PropertyBoxParserImpl boxParser = new PropertyBoxParserImpl();

        // The stream starts at the buffer's current position inside its backing array, so the
        // buffer must be array-backed or array() throws.
        final ReadableByteChannel readableByteChannelSmooth =
                Channels.newChannel(new ByteArrayInputStream(
                        buffer.array(),
                        buffer.arrayOffset() + buffer.position(),
                        buffer.limit()));

        ProtectionSystemSpecificHeaderBox pssh;
        // Only the first box in the bytes is read; a box of any other type makes the cast throw
        // ClassCastException.
        pssh = (ProtectionSystemSpecificHeaderBox) boxParser.parseBox(readableByteChannelSmooth, null);

        if (pssh != null) {
            pssh.parseDetails();
        }
        return pssh;
    }

    /**
     * Any parse or conversion failure is swallowed and returns the IDs converted so far, which may
     * be an empty list.
     */
    public static List<UUID> parseKeyIds(byte[] data) {

        ArrayList<UUID> keyIds = new ArrayList<>();

        try {
            WidevinePsshData parsed = WidevinePsshData.parseFrom(ByteArrayReader.wrap(data));
            List<byte[]> keyIdsList = Collections.unmodifiableList(parsed.keyIds);

            for (byte[] keyId: keyIdsList) {
                keyIds.add(UUIDConverter.convert(keyId));
            }

        } catch (Exception e) {
        }

        return keyIds;
    }

    /***
     * Compile parsed boxes to Widevine info
     * @param psshBoxes a parsed PSSH boxes
     * @param stboxes parsed SchemeTypeBox boxes
     * @param teboxes parsed TrackEncryptionBox boxes
     * @return compiled drmInfo structure
     */
    public static DrmInfo buildDrmInfo(List<ProtectionSystemSpecificHeaderBox> psshBoxes,
                                       List<SchemeTypeBox> stboxes,
                                       List<TrackEncryptionBox> teboxes) {

        final DrmInfo drmInfo = new DrmInfo();
        int drmMode;

        try {
            // Each box is serialized and parsed again so its system ID and key IDs come from the
            // bytes; an exception at any step leaves the rest of the method unrun, including the
            // mode and default IV size.
            for (ProtectionSystemSpecificHeaderBox pssh : psshBoxes) {

                ByteBuffer psshBuffer = pssh.getBoxBytes();
                ProtectionSystemSpecificHeaderBox parsedPssh = parsePsshBox(psshBuffer);

                byte[] systemId = parsedPssh.getSystemId();
                if (systemId != null && Arrays.equals(systemId, ProtectionSystemSpecificHeaderBox.WIDEVINE)) {
                    drmInfo.addPsshBoxesData(psshBuffer);
                    List<UUID> keyIds = getKeyIds(parsedPssh);
                    drmInfo.addKeyIds(keyIds);
                }
            }

            drmMode = getEncryptionMode(stboxes);
            if (teboxes.isEmpty()) {
                // Without a tenc box the first collected PSSH key ID, if any, becomes the DRM key
                // ID, and the pattern and IV fields get neutral values.
                if (!drmInfo.getKeyIds().isEmpty()) {
                    // first key id
                    drmInfo.setDrmKeyId(UUIDConverter.convert((UUID) drmInfo.getKeyIds().get(0)));
                }
                // init block skipping
                drmInfo.encrBlock = 0;
                drmInfo.skipBlock = 0;
                drmInfo.perSampleIvSize = -1;
                drmInfo.constIv = null;
            } else {
                TrackEncryptionBox box = teboxes.get(0);
                box.parseDetails();

                byte[] drmKeyId = box.getDefault_KID_Array();

                // An empty default KID falls back to the first PSSH key ID; if no Widevine PSSH
                // gave one, the empty array is stored.
                if (drmKeyId.length == 0 && !drmInfo.getKeyIds().isEmpty()) {
                    drmKeyId = UUIDConverter.convert((UUID) drmInfo.getKeyIds().get(0));
                }
                drmInfo.setDrmKeyId(drmKeyId);

                // block skipping
                drmInfo.encrBlock = box.getDefaultCryptoByteBlock();
                drmInfo.skipBlock = box.getDefaultSkipByteBlock();

                drmInfo.perSampleIvSize = box.getDefaultIvSize();
                drmInfo.constIv = box.getConstantIv();
            }

            drmInfo.setDrmMode(drmMode);
            // Gives -1 when there is no tenc box, matching perSampleIvSize in that branch;
            // otherwise the first box's default IV size.
            drmInfo.setDefaultIvSize(parseIvSize(teboxes));

        } catch (Exception ex) {
        }

        return drmInfo;
    }

    public static List<UUID> getKeyIds(ProtectionSystemSpecificHeaderBox pssh) {
        // Version 0 PSSH boxes carry no key ID list in the header, so the IDs are read from the
        // Widevine data payload via parseKeyIds.
        if (pssh.getVersion() > 0) {
            return pssh.getKeyIds();
        }
        return parseKeyIds(pssh.getContent());
    }
}
