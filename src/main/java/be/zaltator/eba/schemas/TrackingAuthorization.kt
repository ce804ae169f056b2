/*
 * Lists tracking-permission states, each paired with a lowercase ebaName string.
 */
package be.zaltator.eba.schemas

enum class TrackingAuthorization(val ebaName: String) {
    authorized("authorized"),
    denied("denied"),
    notDetermined("notdetermined"),
    restricted("restricted")
}
