/*
 * Builds Android MediaFormat objects from track descriptors, and compares, copies and resizes
 * TrackFormat values. Audio descriptors become EAC3, AC3, MPEG or AAC formats. When no
 * codec-specific data is supplied, a two-byte AAC config is built from SAMPLE_RATES. Video
 * descriptors become AVC, HEVC or VP9 formats, and AVC parameter sets are joined in start-code
 * form under csd-0 and csd-1. The comparison helpers share one convention: a strict mode that
 * needs the key in both formats with equal values, and a lenient mode that fails only when both
 * formats carry the key with different values. Several helpers rewind the ByteBuffers they read,
 * so anyone sharing those buffers sees their position reset to zero.
 */
package com.valsafen.android.internal.mediaformat;

import android.media.AudioFormat;
import android.media.MediaFormat;
import android.os.Build;
import android.util.Pair;

import com.valsafen.android.internal.hesp.HespConfig;

import java.nio.ByteBuffer;
import java.util.List;

public class MediaFormatUtils {

    /**
     * Marks a width or height that is absent in getDimensions and maxDimensions, and a sample rate
     * not found in SAMPLE_RATES in createAacCsd.
     */
    public static final int NO_VALUE = -1;

    /**
     * Fallbacks that withMaxSize writes when the caller passes a max width or height of zero or
     * less.
     */
    public static final int DEFAULT_MAX_WIDTH = 4000;
    public static final int DEFAULT_MAX_HEIGHT = 2200;

    // Maximum input buffer size in bytes.
    public static final int MAX_INPUT_SIZE = 4000000;  // 4MB

    public static final String MIME_AVC = "video/avc";
    public static final String MIME_HEVC = "video/hevc";
    /**
     * Uses the literal string below API 21, where the framework constant is not defined, and the
     * MediaFormat constant from API 21 on.
     */
    public static final String MIME_EAC3 = Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP ?
            "audio/eac3" : MediaFormat.MIMETYPE_AUDIO_EAC3;
    public static final String MIME_AC3 = "audio/ac3";
    public static final String MIME_VP9 = "video/x-vnd.on2.vp9";

    public static final String MIME_AAC = "audio/mp4a-latm";
    public static final String MIME_MPEG = "audio/mpeg";

    public static final String MAX_WIDTH_KEY = "max-width";
    public static final String MAX_HEIGHT_KEY = "max-height";

    public static final String CSD_0_KEY = "csd-0";

    public static final String CSD_1_KEY = "csd-1";

    public static final String CSD_0_ALIAS = "csd-0";

    public static final String TAG_NAME = "HESP_MP4MediaFormat";

    /**
     * Holder for output audio parameters; all fields are final, so an instance never changes after
     * construction.
     */
    public static class AudioParams {
        final public int sampleRate;
        final public int channelCount;
        final public int encoding;

        public AudioParams(int sampleRate, int channelCount, int encoding) {
            this.sampleRate = sampleRate;
            this.channelCount = channelCount;
            this.encoding = encoding;
        }

        public int getChannelCount() {
            return channelCount;
        }

        public int getSampleRate() {
            return sampleRate;
        }

        public int getEncoding() {
            return encoding;
        }
    }

    /**
     * Only the sample rate and channel count come from the track; the encoding is always 16-bit
     * PCM, whatever the track holds.
     */
    public static AudioParams createAudioParams(TrackFormat track) {
        return new AudioParams(track.getInt(MediaFormat.KEY_SAMPLE_RATE),
                track.getInt(MediaFormat.KEY_CHANNEL_COUNT),
                AudioFormat.ENCODING_PCM_16BIT);
    }

    public static MediaFormat audioFormatFromConfig(TrackDescriptor config) {
        int channelCount  = config.getChannelCount();
        int sampleRate  = config.getSampleRate();
        final ByteBuffer cbd = config.getCodecSpecificData();

        String mime;
        MediaFormat format = null;

        // EAC3 and AC3 return at once with a format that carries only mime, sample rate and
        // channel count, so no codec-specific data is built for them.
        if (config.isEac3()) {
            return MediaFormatUtils.createEac3Format(sampleRate, channelCount);
        } else if (config.isAc3()) {
            return MediaFormatUtils.createAc3Format(sampleRate, channelCount);
        } else if (config.isMpeg()) {
            mime = MIME_MPEG;
        } else {
            mime = MIME_AAC;
        }

        ByteBuffer codecSpecificData = cbd;
        if (codecSpecificData == null) {
            // No codec-specific data given: build it for audio object type 2 (AAC-LC).
            codecSpecificData = MediaFormatUtils.createAacCsd(2, sampleRate, channelCount);
        }

        // If the rate is not in SAMPLE_RATES, createAacCsd returns null and this method returns
        // null. This also happens for MPEG, because the data is built before the mime type is
        // checked. For MPEG, the csd only decides whether a format is returned; it is never
        // stored.
        if (codecSpecificData != null) {
            format = new MediaFormat();
            format.setString(MediaFormat.KEY_MIME, mime);
            if (!config.isMpeg()) {
                // set actual csd if mime-type is aac
                codecSpecificData.rewind();
                format.setByteBuffer(MediaFormatUtils.CSD_0_KEY, codecSpecificData);
            }
            format.setInteger(MediaFormat.KEY_SAMPLE_RATE, sampleRate);
            format.setInteger(MediaFormat.KEY_CHANNEL_COUNT, channelCount);
        }

        return format;
    }

    /**
     * Puts the four-byte start code before each NAL unit and joins them in list order. Sizes come
     * from each buffer's whole backing array rather than its remaining bytes, so each buffer must
     * expose array(). Example: units of 10 and 5 bytes give 4+10+4+5 = 23 bytes. The result is
     * null for an empty list or when all arrays are empty; otherwise the position is left at the
     * end.
     */
    public static ByteBuffer concatNalUnits(List<ByteBuffer> nalUnits) {
        // Annex B specifies start code prefix of 0x00 0x00 0x00 0x01
        byte[] header = new byte[]{0x00, 0x00, 0x00, 0x01};
        ByteBuffer headerAndData;

        int bytesLength = 0;
        int headerLength = 0;
        for (ByteBuffer buffer : nalUnits) {
            headerLength += header.length;
            bytesLength += buffer.array().length;
        }

        if (bytesLength > 0) {
            headerAndData = ByteBuffer.allocate(bytesLength + headerLength);
            for (ByteBuffer buffer : nalUnits) {
                headerAndData.put(header).put(buffer.array());
            }
        } else {
            headerAndData = null;
        }

        return headerAndData;
    }

    public static MediaFormat videoFormatFromConfig(TrackDescriptor config) {
        MediaFormat format = new MediaFormat();

        // SPS units go into csd-0 and PPS units into csd-1; a null or empty list leaves that key
        // unset.
        if (config.isAvc()) {
            format.setString(MediaFormat.KEY_MIME, MIME_AVC);
            List<ByteBuffer> spsList = config.getSpsList();
            if (spsList != null && !spsList.isEmpty()) {
                ByteBuffer sps = concatNalUnits(spsList);
                if (sps != null) {
                    // Undoes the end position left by concatNalUnits, so the whole buffer is
                    // readable.
                    sps.rewind();
                    format.setByteBuffer(CSD_0_KEY, sps);
                }
            }
            List<ByteBuffer> ppsList = config.getPpsList();
            if (ppsList != null && !ppsList.isEmpty()) {
                ByteBuffer pps = concatNalUnits(ppsList);
                if (pps != null) {
                    pps.rewind();
                    format.setByteBuffer(CSD_1_KEY, pps);
                }
            }
        } else if (config.isHevc()) {
            format.setString(MediaFormat.KEY_MIME, MIME_HEVC);
            // The HEVC codec data is stored exactly as the descriptor returns it; no start codes
            // are added here.
            format.setByteBuffer(CSD_0_KEY, config.getHevcCsd());
        } else if (config.isVp9()) {
            // VP9, and the AVC fallback in the else branch, get a mime type but no codec-specific
            // data.
            format.setString(MediaFormat.KEY_MIME, MIME_VP9);
        } else {
            format.setString(MediaFormat.KEY_MIME, MIME_AVC);
        }

        // Width and height are narrowed to int by the casts.
        format.setInteger(MediaFormat.KEY_WIDTH, (int) config.getWidth());
        format.setInteger(MediaFormat.KEY_HEIGHT, (int) config.getHeight());

        return format;
    }

    /**
     * Compares csd-0 and csd-1 byte for byte through buffersEqual. A null buffer on both sides
     * counts as equal; a null on one side counts as different. All four buffers are rewound as a
     * side effect.
     */
    public static boolean hasSameCodecConfig(TrackFormat f1, TrackFormat f2) {
        ByteBuffer sps1 = f1.getByteBuffer(CSD_0_KEY);
        ByteBuffer sps2 = f2.getByteBuffer(CSD_0_KEY);

        ByteBuffer pps1 = f1.getByteBuffer(CSD_1_KEY);
        ByteBuffer pps2 = f2.getByteBuffer(CSD_1_KEY);

        return buffersEqual(sps1, sps2) && buffersEqual(pps1, pps2);
    }

    public static boolean hasSameMime(TrackFormat fmt1, TrackFormat fmt2) {
        return matchesStringKey(fmt1, fmt2, MediaFormat.KEY_MIME);
    }

    /**
     * Unlike concatCodecSpecificDataFormat, this needs both csd-0 and csd-1, because a null buffer
     * would fail on rewind. The result holds the csd-0 bytes and then the csd-1 bytes, positioned
     * at zero. Example: a 20-byte csd-0 and an 8-byte csd-1 give a 28-byte buffer.
     */
    public static ByteBuffer concatCodecSpecificData(TrackFormat format) {
        ByteBuffer sps = format.getByteBuffer(CSD_0_KEY);
        sps.rewind();
        ByteBuffer pps = format.getByteBuffer(CSD_1_KEY);
        pps.rewind();

        int totalCapacity = sps.remaining() + pps.remaining();

        ByteBuffer buffer = ByteBuffer.allocate(totalCapacity);
        buffer.put(sps);
        buffer.put(pps);
        buffer.rewind();
        return buffer;
    }

    public static Pair<Integer, Integer> getDimensions(TrackFormat fmt) {
        // A missing dimension becomes NO_VALUE, that is -1.
        int width = fmt.hasKey(MediaFormat.KEY_WIDTH) ? fmt.getInt(MediaFormat.KEY_WIDTH) : NO_VALUE;
        int height = fmt.hasKey(MediaFormat.KEY_HEIGHT) ? fmt.getInt(MediaFormat.KEY_HEIGHT) : NO_VALUE;
        return Pair.create(width, height);
    }

    /**
     * True only when both width and height are at least as large. Example: 1920x1080 against
     * 1280x1200 gives false. A missing dimension counts as -1.
     */
    public static boolean hasLargerOrEqualSize(TrackFormat fmt1, TrackFormat fmt2) {
        Pair<Integer, Integer> dims1 = getDimensions(fmt1);
        Pair<Integer, Integer> dims2 = getDimensions(fmt2);

        return dims1.first >= dims2.first && dims1.second >= dims2.second;
    }

    public static TrackFormat withDimensions(TrackFormat fmt, Pair<Integer, Integer> dims) {
        return withDimensions(fmt, dims.first, dims.second);
    }

    /**
     * Returns fmt unchanged when HespConfig.scaleUpWidth is 0, when a dimension is missing, or
     * when the width already reaches that value. Example: 640x360 with a value of 1280 gives
     * 1280x720.
     */
    public static TrackFormat scaleToMaxDimension(TrackFormat fmt) {
        if (fmt == null) {
            return null;
        }

        int dim = HespConfig.scaleUpWidth;
        if (dim == 0) {
            return fmt;
        }

        Pair<Integer, Integer> actualDims = MediaFormatUtils.getDimensions(fmt);

        // scale up to the configured width, keeping the aspect ratio
        if (actualDims.first > 0 && actualDims.second > 0 && actualDims.first < dim) {
            // Widening to long stops the product of height and target width from overflowing int
            // before the division, which truncates. Example: 960x540 with a target of 1920 gives
            // 540*1920/960 = 1080.
            int newHeight = (int) ((long) actualDims.second * dim / actualDims.first);
            return withDimensions(fmt, dim, newHeight);
        }
        return fmt;
    }

    /**
     * True only when isSameFormat holds (mime, sample rate and channel count present and equal in
     * both) and both formats carry an equal csd-0.
     */
    public static boolean hasSameCsd0(TrackFormat fmt1, TrackFormat fmt2) {
        return isSameFormat(fmt1, fmt2) &&
                MediaFormatUtils.matchesBuffer(fmt1, fmt2, CSD_0_KEY);
    }

    public static ByteBuffer createAacCsd(int audioObjectType, int sampleRate, int numChannels) {
        // this 2 byte CSD defines AAC
        ByteBuffer csd = ByteBuffer.allocate(2);

        int sampleRateIdx = NO_VALUE;
        // The rates in the table are distinct, so at most one index matches.
        for (int i = 0; i < SAMPLE_RATES.length; ++i) {
            if (SAMPLE_RATES[i] == sampleRate) {
                sampleRateIdx = i;
            }
        }


        // Example: type 2 at 44100 Hz (index 4) in stereo gives byteA = 2<<3 | 4>>1 = 0x12 and
        // byteB = (4<<7 & 0x80) | 2<<3 = 0x10. At 48000 Hz (index 3), the low index bit sets 0x80
        // in byteB.
        if (sampleRateIdx != NO_VALUE) {
            // first byte: 5 bits object type, upper 3 bits of the sample rate index
            byte byteA = (byte) (audioObjectType << 3 | sampleRateIdx >> 1);
            csd.put(byteA);
            csd.position(1);

            // second byte: lowest bit of the sample rate index, num channels
            byte byteB = (byte) (sampleRateIdx << 7 & 0x80 | numChannels << 3);
            csd.put(byteB);
            // Sets the limit to 2 and the position to 0, so readers see both bytes.
            csd.flip();
        } else {
            csd = null;
        }
        return csd;
    }

    /**
     * Test if input format matches the output format of the given track.
     *
     * @param inputFormat format to match with track
     * @param track       Track object that contains the output format metrics
     * @return true if the inputFormat matches that of the track, false otherwise
     */
    public static boolean isSameFormat(TrackFormat inputFormat, TrackFormat track) {
        // The same reference, including two nulls, counts as a match before the null check.
        if (inputFormat == track) {
            return true;
        }
        if ((inputFormat == null) || (track == null)) {
            return false;
        }

        // With strict matching, two distinct formats that lack a sample rate or channel count
        // never match here.
        return matchesStringKey(inputFormat, track, MediaFormat.KEY_MIME) &&
                matchesKey(inputFormat, track, MediaFormat.KEY_SAMPLE_RATE) &&
                matchesKey(inputFormat, track, MediaFormat.KEY_CHANNEL_COUNT);
    }

    /**
     * Test if both formats are the same and, from API 24 on, do not have
     * differing PCM encodings.
     *
     * @param inputFormat track format
     * @param track       Track object that contains the output format metrics
     * @return true if the formats are compatible, false otherwise
     */
    public static boolean areFormatsCompatible(TrackFormat inputFormat, TrackFormat track) {
        // The PCM encoding uses the lenient check, which fails only when both formats carry the
        // key with different values. Below API 24 the check is skipped entirely.
        return (isSameFormat(inputFormat, track) &&
                (Build.VERSION.SDK_INT < Build.VERSION_CODES.N ||
                        matchesKey(inputFormat, track, MediaFormat.KEY_PCM_ENCODING, false))
        );
    }

    /**
     * The new format keeps only the mime type, the new width and height, and csd-0 and csd-1;
     * other source keys, such as sample rate, are not carried over. A null format, or a width or
     * height of zero or less, returns the input itself.
     */
    public static TrackFormat withDimensions(TrackFormat mediaFormat, int width, int height) {
        if (mediaFormat == null || width <= 0 || height <= 0) {
            // do not update
            return mediaFormat;
        } else {
            TrackFormat mediaFormat2 = new TrackFormat(new MediaFormat());
            String mime = mediaFormat.getString(MediaFormat.KEY_MIME);
            mediaFormat2.setString(MediaFormat.KEY_MIME, mime);
            mediaFormat2.setInt(MediaFormat.KEY_WIDTH, width);
            mediaFormat2.setInt(MediaFormat.KEY_HEIGHT, height);

            ByteBuffer csd = mediaFormat.getByteBuffer(CSD_0_KEY);
            if (csd != null) {
                mediaFormat2.setByteBuffer(CSD_0_KEY, csd);
            }
            csd = mediaFormat.getByteBuffer(CSD_1_KEY);
            if (csd != null) {
                mediaFormat2.setByteBuffer(CSD_1_KEY, csd);
            }
            return mediaFormat2;
        }
    }

    /**
     * Example: with equal false, a key in only one format gives true, 30 against 30 gives true,
     * and 30 against 25 gives false. With equal true, the one-sided key gives false.
     */
    public static boolean matchesKey(TrackFormat fmt1, TrackFormat fmt2, String key, boolean equal) {
        // equal: both formats need the key with the same value;
        // otherwise only a key present in both with differing values fails
        boolean contains = fmt1.hasKey(key) && fmt2.hasKey(key);
        boolean valuesMatch = contains && fmt1.getInt(key) == fmt2.getInt(key);
        return equal ? valuesMatch : valuesMatch || !contains;
    }

    public static boolean matchesKey(TrackFormat fmt1, TrackFormat fmt2, String key) {
        return matchesKey(fmt1, fmt2, key, true);
    }

    public static boolean matchesStringKey(TrackFormat fmt1, TrackFormat fmt2, String key, boolean equal) {
        // equal: both formats need the key with the same value;
        // otherwise only a key present in both with differing values fails
        boolean contains = fmt1.hasKey(key) && fmt2.hasKey(key);
        // Because && short-circuits, getString runs only after both hasKey checks pass.
        boolean valuesMatch = contains && fmt1.getString(key).equals(fmt2.getString(key));
        return equal ? valuesMatch : valuesMatch || !contains;
    }

    public static boolean matchesStringKey(TrackFormat fmt1, TrackFormat fmt2, String key) {
        return matchesStringKey(fmt1, fmt2, key, true);
    }

    /**
     * Two nulls are equal; one null is not. Rewinding resets each buffer's position for everyone
     * who holds it. compareTo then compares bytes from position zero up to each limit, so buffers
     * with different limits compare unequal.
     */
    public static boolean buffersEqual(ByteBuffer buffer1, ByteBuffer buffer2) {
        if (buffer1 == null) {
            return buffer2 == null;
        } else if (buffer2 == null) {
            return false;
        } else {
            buffer1.rewind();
            buffer2.rewind();
            return buffer1.compareTo(buffer2) == 0;
        }
    }

    public static boolean matchesBuffer(TrackFormat fmt1, TrackFormat fmt2, String key, boolean equal) {
        // equal: both formats need the key with the same value;
        // otherwise only a key present in both with differing values fails
        boolean contains = fmt1.hasKey(key) && fmt2.hasKey(key);

        // buffersEqual rewinds both stored buffers as a side effect.
        boolean valuesMatch = contains && buffersEqual(fmt1.getByteBuffer(key), fmt2.getByteBuffer(key));
        return equal ? valuesMatch : valuesMatch || !contains;
    }

    public static boolean matchesBuffer(TrackFormat fmt1, TrackFormat fmt2, String key) {
        return matchesBuffer(fmt1, fmt2, key, true);
    }

    public static MediaFormat createAc3Format(int sampleRate, int channelCount) {
        return MediaFormat.createAudioFormat(MIME_AC3, sampleRate, channelCount);
    }

    public static MediaFormat createEac3Format(int sampleRate, int channelCount) {
        return MediaFormat.createAudioFormat(MIME_EAC3, sampleRate, channelCount);
    }

    /**
     * Either key may be absent. The result is null only when the present buffers hold no bytes in
     * total. Example: a 20-byte csd-0 with no csd-1 gives a 20-byte copy positioned at zero.
     */
    public static ByteBuffer concatCodecSpecificDataFormat(MediaFormat format) {
        int length = 0;
        ByteBuffer sps = format.getByteBuffer(CSD_0_KEY);
        ByteBuffer pps = format.getByteBuffer(CSD_1_KEY);
        if (sps != null) {
            sps.rewind();
            length = sps.remaining();
        }
        if (pps != null) {
            pps.rewind();
            length += pps.remaining();
        }
        if (length != 0) {
            ByteBuffer buffer = ByteBuffer.wrap(new byte[length]);
            if (sps != null) {
                buffer.put(sps);
            }
            if (pps != null) {
                buffer.put(pps);
            }
            buffer.rewind();
            return buffer;
        }
        return null;
    }

    /**
     * Takes the larger of each given value and the matching value in fmt2. Example: 1280x720
     * against fmt2 at 1920x600 gives 1920x720. A missing fmt2 dimension (-1) leaves the given
     * value.
     */
    public static Pair<Integer, Integer> maxDimensions(int maxWidth, int maxHeight, TrackFormat fmt2) {
        int width2 = fmt2.hasKey(MediaFormat.KEY_WIDTH) ? fmt2.getInt(MediaFormat.KEY_WIDTH) : NO_VALUE;
        int height2 = fmt2.hasKey(MediaFormat.KEY_HEIGHT) ? fmt2.getInt(MediaFormat.KEY_HEIGHT) : NO_VALUE;
        return Pair.create(maxWidth < width2 ? width2 : maxWidth,
                maxHeight < height2 ? height2 : maxHeight);
    }

    public static Pair<Integer, Integer> maxDimensions(Pair<Integer, Integer> dims, TrackFormat fmt2) {
        return maxDimensions(dims.first, dims.second, fmt2);
    }

    /**
     * Copies mime, csd-0, csd-1, width and height from the source, which must have width and
     * height set. Positive limits are used as given; zero or less falls back to the defaults. The
     * maximum input size is always MAX_INPUT_SIZE.
     */
    public static MediaFormat withMaxSize(MediaFormat mediaFormat, int maxWidth, int maxHeight) {

        MediaFormat mediaFormat2 = new MediaFormat();
        mediaFormat2.setString(MediaFormat.KEY_MIME, mediaFormat.getString(MediaFormat.KEY_MIME));

        ByteBuffer csd = mediaFormat.getByteBuffer(MediaFormatUtils.CSD_0_KEY);
        if (csd != null) {
            csd.rewind();
            mediaFormat2.setByteBuffer(MediaFormatUtils.CSD_0_KEY, csd);
        }
        csd = mediaFormat.getByteBuffer(MediaFormatUtils.CSD_1_KEY);
        if (csd != null) {
            csd.rewind();
            mediaFormat2.setByteBuffer(MediaFormatUtils.CSD_1_KEY, csd);
        }
        mediaFormat2.setInteger(MediaFormat.KEY_WIDTH, mediaFormat.getInteger(MediaFormat.KEY_WIDTH));
        mediaFormat2.setInteger(MediaFormat.KEY_HEIGHT, mediaFormat.getInteger(MediaFormat.KEY_HEIGHT));
        if (maxHeight > 0) {
            mediaFormat2.setInteger(MediaFormatUtils.MAX_HEIGHT_KEY, maxHeight);
        } else {
            mediaFormat2.setInteger(MediaFormatUtils.MAX_HEIGHT_KEY, DEFAULT_MAX_HEIGHT);
        }
        if (maxWidth > 0) {
            mediaFormat2.setInteger(MediaFormatUtils.MAX_WIDTH_KEY, maxWidth);
        } else {
            mediaFormat2.setInteger(MediaFormatUtils.MAX_WIDTH_KEY, DEFAULT_MAX_WIDTH);
        }
        mediaFormat2.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, MAX_INPUT_SIZE);
        return mediaFormat2;
    }

    /**
     * createAacCsd writes a rate's position in this table into the AAC csd, so the order must not
     * change; for example, 44100 is at index 4.
     */
    public static final int[] SAMPLE_RATES = {
            96000, 88200, 64000, 48000, 44100, 32000, 24000,
            22050, 16000, 12000, 11025, 8000
    };

    /**
     * Maps 3 to 1 and passes 2 and 4 through unchanged; every other value, including 0 and 1,
     * gives 2.
     */
    public static int toAacProfile (int profile) {
        int aacProfile;

        if (profile == 3) {
            aacProfile = 1;
        } else if (profile == 2) {
            aacProfile = 2;
        } else if (profile == 4) {
            aacProfile = 4;
        } else {
            aacProfile = 2; // Default on LC profile
        }
        return aacProfile;
    }


    /**
     * Returns null when the descriptor is not valid, or is neither video nor audio; the audio path
     * can also return null.
     */
    public static MediaFormat formatFromConfig(TrackDescriptor config) {
        MediaFormat mediaFormat = null;
        if (config.isValid() && config.isVideo()) {
            mediaFormat = videoFormatFromConfig(config);
        } else if (config.isValid() && config.isAudio()) {
            mediaFormat = audioFormatFromConfig(config);
        }
        return mediaFormat;
    }
}
