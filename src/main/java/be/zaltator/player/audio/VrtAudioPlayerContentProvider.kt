package be.zaltator.player.audio

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.ParcelFileDescriptor
import be.zaltator.player.core.BitmapLoader
import java.io.File
import java.io.FileNotFoundException
import kotlinx.coroutines.runBlocking

class VrtAudioPlayerContentProvider : ContentProvider() {
    companion object {
        private const val FILE_PATH_PREFIX = "file:"

        /**
         * Maps every rewritten content uri back to the uri it was built from; openFile refuses any
         * uri that isn't in here, so only uris produced by asVrtContentProviderUri can be opened.
         */
        private val originalUriMap = mutableMapOf<Uri, Uri>()

        fun asVrtContentProviderUri(applicationId: String, uri: Uri): Uri {
            return when {
                // no processing needed below api 33
                Build.VERSION.SDK_INT < 33 -> uri
                uri.scheme == "file" -> handleFileUri(applicationId, uri)
                uri.scheme == "http" || uri.scheme == "https" -> {
                    // Joins host, path (without its leading '/') and query, then every '/' becomes ':' so
                    // the whole is a single segment, e.g. "host/img/a.jpg" becomes "host:img:a.jpg".
                    val pathWithoutLeadingSlash = uri.encodedPath?.substring(1) ?: return Uri.EMPTY
                    val query = uri.encodedQuery?.let { "?$it" } ?: ""
                    val updatedPath = "${uri.encodedAuthority}/$pathWithoutLeadingSlash$query".replace('/', ':')

                    val newUri =
                        Uri.Builder().scheme("content").authority(applicationId).path(updatedPath).build()

                    originalUriMap[newUri] = uri
                    newUri
                }
                else -> uri
            }
        }

        /**
         * The path is kept as "file:" followed by the decoded file path, so openFile can strip the
         * prefix again to get the disk path.
         */
        private fun handleFileUri(applicationId: String, uri: Uri): Uri {
            val uriStr = uri.path ?: return Uri.EMPTY

            // use ':' as delimiter so we can reconstruct the original path without (path) encoding, decoding or other (costly) processing
            // the uri should still be valid
            val updatedPath = "$FILE_PATH_PREFIX$uriStr"

            val newUri  = Uri.Builder()
                .scheme("content")
                .authority(applicationId)
                .path(updatedPath)
                .build()

            originalUriMap[newUri] = uri

            return newUri
        }
    }

    override fun onCreate(): Boolean {
        return true
    }

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor? {
        return null
    }

    override fun getType(uri: Uri): String? {
        return null
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        return null
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        return 0
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int {
        return 0
    }

    /** Will block open call till download is complete
     *
     */
    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor? {
        // when uri starts with file (= local disk file), open its path directly in 'ParcelFileDescriptor.open'
        val path = uri.path ?: return null

        // Uri.path starts with '/', so a file uri made by handleFileUri reads "/file:/..." here.
        if(path.startsWith("/$FILE_PATH_PREFIX")) {
            if (!originalUriMap.containsKey(uri)) throw FileNotFoundException(uri.path)

            // Removes every "file:" occurrence, not only the leading one, so a path that itself
            // contains "file:" changes too.
            val filePath = path.replace(FILE_PATH_PREFIX, "")

            return ParcelFileDescriptor.open(File(filePath), ParcelFileDescriptor.MODE_READ_ONLY)
        }

        val cache = context ?: return null

        val originalUri = originalUriMap[uri] ?: throw FileNotFoundException(uri.path)

        // always store external files on disk cache
        val diskFile = File(cache.cacheDir, path)

        // An existing cache file is served as is and never downloaded again.
        if(!diskFile.exists()) {
            // openFile is synchronous, so the download is awaited on the calling thread.
            val bm = runBlocking {
                BitmapLoader.load(cache, originalUri)
            }

            // If loading yields no bitmap nothing is written and the caller gets null instead of a
            // descriptor.
            bm?.let {
                BitmapLoader.saveToDisk(bm, diskFile)
            }
                // downloaded bitmap can be null
            ?: return null
        }

        return ParcelFileDescriptor.open(diskFile, ParcelFileDescriptor.MODE_READ_ONLY)
    }

}
