package be.zaltator.login.core.analytics

import androidx.annotation.Keep

/**
 * The identifier for action tracking events that are not considered "PageViews", unlike events on [TrackablePage].
 */
@Keep
enum class TrackableAction(val action: String) {

    /**
     * The action strings are the event names sent to tracking, so renaming an entry is safe but
     * changing its string changes the reported event.
     */
    LOGIN_SUCCESS("login_success"),
    LOGIN_FAILURE("login_error"),
    LOGOUT_SUCCESS("logout_success"),
    LOGOUT_FAILURE("logout_error")
}
