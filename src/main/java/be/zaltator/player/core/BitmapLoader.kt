/*
 * Keeps an in-process LRU cache of decoded bitmaps keyed by uri. load checks the cache first; on a
 * miss it opens and decodes the stream on the IO dispatcher and caches the result. saveToDisk
 * writes a bitmap as PNG.
 */
package be.zaltator.player.core

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.LruCache
import java.io.File
import java.io.FileOutputStream
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Loads artwork (http(s), content or file uris) as bitmaps, with an in-memory cache of the last
 * ones loaded.
 */
object BitmapLoader {

    /**
     * sizeOf is not overridden, so the limit counts entries: 20 bitmaps whatever their size.
     */
    private val cache = LruCache<Uri, Bitmap>(20)

    fun getFromCache(uri: Uri): Bitmap? = cache.get(uri)

    /**
     * Null when the image can't be read or decoded.
     */
    suspend fun load(context: Context, uri: Uri): Bitmap? = getFromCache(uri) ?: withContext(Dispatchers.IO) {
        try {
            val stream = if (uri.scheme == "http" || uri.scheme == "https") URL(uri.toString()).openStream()
            else context.contentResolver.openInputStream(uri)
            // A null stream or a failed decode gives null and caches nothing, so the next load
            // tries again.
            stream?.use { BitmapFactory.decodeStream(it) }?.also { cache.put(uri, it) }
        } catch (e: Exception) {
            null
        }
    }

    fun saveToDisk(bitmap: Bitmap, file: File) {
        // Creates any missing parent directories so the output stream can open the file.
        file.parentFile?.mkdirs()
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
