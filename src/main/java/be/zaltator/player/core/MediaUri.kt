/*
 * Represents a playable source as either an http(s) stream URL or a media reference, built from
 * one string by the companion's invoke; each variant's rawUri parses back into that variant.
 */
package be.zaltator.player.core

import android.os.Parcel
import android.os.Parcelable
import java.net.URI
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

@Serializable
sealed class MediaUri : Parcelable {
  abstract val rawUri: String

  @Serializable
  @Parcelize
  data class Stream(
    val url: String
  ) : MediaUri() {
    override val rawUri: String = url

    override fun toString(): String {
      return url
    }
  }

  @Serializable
  @Parcelize
  data class Vrt(
    val mediaReference: String
  ) : MediaUri() {
    override val rawUri: String = "vrtmediareference://$mediaReference"

    override fun toString(): String {
      return mediaReference
    }
  }

  companion object {
    operator fun invoke(source: String): MediaUri {
      val uri = URI.create(source)
      // Scheme matching is case-sensitive. Any other scheme, or none, throws through error, and
      // malformed strings already throw in URI.create.
      return when (uri.scheme) {
        "vrtmediareference" -> Vrt(uri.authority)
        "http", "https" -> Stream(source)
        else -> error("MediaUri: The source you are using is not supported. Either use a VrtMediaReference (like vrtmediareference://pbs-pub-9bcf4d1f-xxx) or a stream url (starting with http or https)")
      }
    }
  }
}
