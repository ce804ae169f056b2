/*
 * Context extension flags that compare the running device's SDK level with Android release codes.
 * Each one ignores the receiver and reads only Build.VERSION.SDK_INT.
 */
package be.zaltator.player.video.ext

import android.content.Context
import android.os.Build

val Context.isAtLeastNougat
    get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N

val Context.isAtLeastMarshmallow
    get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M

val Context.isAtLeastOreo
    get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O

val Context.isAtLeastPie
    get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P

val Context.isAtLeastQ
    get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
