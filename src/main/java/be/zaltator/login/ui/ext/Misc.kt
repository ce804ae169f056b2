package be.zaltator.login.ui.ext

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.content.ContextCompat
import be.zaltator.login.ui.R

/**
 * Redirect the user to the more info page.
 */
fun redirectToMoreInfo(context: Context) = ContextCompat.startActivity(context, Intent(
    Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.vrtlogin_login_profiel_info_url))
), null)
