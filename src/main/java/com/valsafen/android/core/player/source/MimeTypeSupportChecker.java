/*
 * Decides whether a media representation can be played on this device. isTypeSupported first
 * derives a MIME type from the codecs string's prefix, falling back to the given mimeType. It
 * classifies the result as video or audio by its top-level type. It then requires DecoderSelector
 * to find a selector for that MIME and decoder type. If a DecoderSelectionHelper is installed on
 * WorkaroundManager, that helper judges the full representation (codecs, frame rate, size, bit
 * rate, channel count). Without a helper, finding a selector is enough.
 */
package com.valsafen.android.core.player.source;

import com.valsafen.android.api.settings.DecoderSelectionHelper;
import com.valsafen.android.api.settings.DecoderType;
import com.valsafen.mediacodec.playerext.DecoderSelector;

public class MimeTypeSupportChecker {
  /**
   * Map of <CODECS ⇒ MIMETYPE>, uses DecoderSelector to define if
   * a <MIMETYPE, CODECS> pair is playable or not.
   *
   * @return whether a decoder is available for the given representation
   */
  public static boolean isTypeSupported(String mimeType, String codecs, double frameRate, int width, int height, double bitRate, double audioChannelCount) {
    // Codecs take precedence: codecs "avc1.64001f" with mimeType "video/mp4" resolves to
    // "video/avc".
    String mime = getMediaMimeType(codecs);
    if (mime == null) {
      mime = mimeType;
    }
    // Both codecs and mimeType unusable means not supported.
    if (mime == null) {
      return false;
    }
    DecoderType decoderType;
    // A MIME string without a slash makes getTopLevelType throw IllegalArgumentException, which is
    // not caught here.
    if (isVideo(mime)) {
      decoderType = DecoderType.VIDEO;
    } else if (isAudio(mime)) {
      decoderType = DecoderType.AUDIO;
    } else {
      // Neither video nor audio, such as "text/vtt", is rejected.
      return false;
    }
    DecoderSelector decoderSelector = DecoderSelector.getDecoderSelector(mime, decoderType);
    if (decoderSelector == null) {
      return false;
    }
    // The helper is read from a static field on every call, so installing or clearing it changes
    // later answers.
    DecoderSelectionHelper decoderSelectionHelper = DecoderSelector.WorkaroundManager.decoderSelectionHelper;
    if (decoderSelectionHelper != null) {
      return decoderSelectionHelper.isRepresentationSupported(mime, codecs, frameRate, width, height, bitRate, audioChannelCount);
    }
    return true;
  }

  /**
   * Matches prefixes after trimming, case-sensitively: "mp4a.40.2" gives "audio/mp4a-latm", while
   * "AVC1" or an unknown prefix gives null so the caller falls back to mimeType.
   */
  public static String getMediaMimeType(String codecs) {
    if (codecs == null) {
      return null;
    }
    codecs = codecs.trim();
    if (codecs.startsWith("avc1") || codecs.startsWith("avc3")) {
      return "video/avc";
    } else if (codecs.startsWith("hev1") || codecs.startsWith("hvc1")) {
      return "video/hevc";
    } else if (codecs.startsWith("vp9") || codecs.startsWith("vp09")) {
      return "video/x-vnd.on2.vp9";
    } else if (codecs.startsWith("vp8") || codecs.startsWith("vp08")) {
      return "video/x-vnd.on2.vp8";
    } else if (codecs.startsWith("mp4a")) {
      return "audio/mp4a-latm";
    } else if (codecs.startsWith("ac-3") || codecs.startsWith("dac3")) {
      return "audio/ac3";
    } else if (codecs.startsWith("ec-3") || codecs.startsWith("dec3")) {
      return "audio/eac3";
    } else if (codecs.startsWith("ec+3")) {
      return "audio/eac3-joc";
    } else if (codecs.startsWith("dtsc") || codecs.startsWith("dtse")) {
      return "audio/vnd.dts";
    } else if (codecs.startsWith("dtsh") || codecs.startsWith("dtsl")) {
      return "audio/vnd.dts.hd";
    } else if (codecs.startsWith("opus")) {
      return "audio/opus";
    } else if (codecs.startsWith("vorbis")) {
      return "audio/vorbis";
    }
    return null;
  }

  /**
   * Returns the text before the first slash, so "audio/opus" gives "audio".
   */
  private static String getTopLevelType(String mimeType) {
    int indexOfSlash = mimeType.indexOf('/');
    if (indexOfSlash == -1) {
      throw new IllegalArgumentException("Invalid mime type: " + mimeType);
    }
    return mimeType.substring(0, indexOfSlash);
  }

  private static boolean isVideo(String mimeType) {
    return VIDEO_TOP_LEVEL_TYPE.equals(getTopLevelType(mimeType));
  }

  private static boolean isAudio(String mimeType) {
    return AUDIO_TOP_LEVEL_TYPE.equals(getTopLevelType(mimeType));
  }

  private static final String AUDIO_TOP_LEVEL_TYPE = "audio";
  private static final String VIDEO_TOP_LEVEL_TYPE = "video";
}
