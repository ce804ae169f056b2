/*
 * Answers isKnownCaller by loading the caller's PackageInfo with signatures and permissions and
 * checking that it belongs to the calling uid. It then tries the remaining rules in order. Signing
 * certificates are compared as lowercase hex SHA-256 digests against the platform package's
 * digests and against the allow list, which is parsed once from XML at construction. Verdicts are
 * cached per package along with the uid they were worked out for.
 */
package be.zaltator.player.audio.mediabrowser

import android.Manifest
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Process
import androidx.annotation.XmlRes
import java.security.MessageDigest
import org.xmlpull.v1.XmlPullParser

/**
 * Decides whether a media browser caller may browse: this app, the system, apps signed with the
 * platform key, holders of MEDIA_CONTENT_CONTROL, and the callers listed in the XML resource
 * (`<signature package_name="..."><key>sha-256 of the signing certificate</key></signature>`).
 */
class PackageValidator(context: Context, @XmlRes xmlResId: Int) {

    private val packageManager = context.applicationContext.packageManager

    private val allowList: Map<String, Set<String>> = parseAllowList(context.resources.getXml(xmlResId))

    /**
     * Lazy, so the platform package is read only when a caller reaches the signature check. If it
     * can't be read, the set is empty and only the allow list can match.
     */
    private val platformDigests: Set<String> by lazy { packageInfo("android")?.let(::digests).orEmpty() }

    /**
     * Maps a package name to (uid, verdict). The same name arriving with another uid is checked
     * again and its entry overwritten.
     */
    private val checked = mutableMapOf<String, Pair<Int, Boolean>>()

    fun isKnownCaller(callingPackage: String, callingUid: Int): Boolean {
        // A cached verdict is reused only when the uid matches the one it was computed for.
        checked[callingPackage]?.let { (uid, known) -> if (uid == callingUid) return known }
        val info = packageInfo(callingPackage)
        // The first matching branch decides. The permission branch runs only after no signature
        // matched, and it needs the flag at the same index to show the permission was granted, not
        // merely requested.
        val known = when {
            // a package that isn't installed, or isn't the caller's, is never trusted
            info == null || info.applicationInfo?.uid != callingUid -> false
            callingUid == Process.myUid() || callingUid == Process.SYSTEM_UID -> true
            digests(info).any { it in platformDigests || it in allowList[callingPackage].orEmpty() } -> true
            else -> info.requestedPermissions.orEmpty().withIndex().any { (i, permission) ->
                permission == Manifest.permission.MEDIA_CONTENT_CONTROL &&
                    (info.requestedPermissionsFlags!![i] and PackageInfo.REQUESTED_PERMISSION_GRANTED) != 0
            }
        }
        checked[callingPackage] = callingUid to known
        return known
    }

    @Suppress("DEPRECATION")
    private fun packageInfo(packageName: String): PackageInfo? = try {
        packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES or PackageManager.GET_PERMISSIONS)
    } catch (e: PackageManager.NameNotFoundException) {
        null
    }

    /**
     * Each certificate's bytes are hashed and printed as two lowercase hex digits per byte. This
     * is the form parseAllowList normalises XML keys into.
     */
    @Suppress("DEPRECATION")
    private fun digests(info: PackageInfo): Set<String> = info.signatures.orEmpty().map { signature ->
        MessageDigest.getInstance("SHA-256").digest(signature.toByteArray()).joinToString("") { "%02x".format(it) }
    }.toSet()

    private fun parseAllowList(parser: XmlPullParser): Map<String, Set<String>> {
        val allowList = mutableMapOf<String, MutableSet<String>>()
        var packageName: String? = null
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            when {
                // A missing package_name gives null, so the keys that follow are skipped until the
                // next signature tag.
                parser.eventType == XmlPullParser.START_TAG && parser.name == "signature" ->
                    packageName = parser.getAttributeValue(null, "package_name")
                // Keys go to the most recent signature's package after colons are removed,
                // whitespace trimmed and letters lowercased, so "AB:CD" in XML matches a computed
                // "abcd".
                parser.eventType == XmlPullParser.START_TAG && parser.name == "key" && packageName != null ->
                    allowList.getOrPut(packageName) { mutableSetOf() } += parser.nextText().replace(":", "").trim().lowercase()
            }
        }
        return allowList
    }
}
