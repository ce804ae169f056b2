package be.zaltator.player.audio.mediabrowser.data

import android.net.Uri

private fun String.toDrawableUri(packageName: String): Uri = Uri.parse("android.resource://$packageName/drawable/$this")
