package be.zaltator.player.audio.mediabrowser.data

import android.os.Bundle
import kotlinx.serialization.Serializable

@Serializable
data class ExtraData(val playableStyle: Style?, val browsableStyle: Style?, val groupTitle: String?) {

    /**
     * Puts the non-null values under the Android media browser content style hint keys.
     */
    fun toBundle(): Bundle = Bundle().apply {
        // Stores bundleValue rather than ordinal, so reordering Style entries never changes the
        // hint.
        playableStyle?.let { putInt("android.media.browse.CONTENT_STYLE_PLAYABLE_HINT", it.bundleValue) }
        browsableStyle?.let { putInt("android.media.browse.CONTENT_STYLE_BROWSABLE_HINT", it.bundleValue) }
        // A null group title adds no key.
        groupTitle?.let { putString("android.media.browse.CONTENT_STYLE_GROUP_TITLE_HINT", it) }
    }

}
