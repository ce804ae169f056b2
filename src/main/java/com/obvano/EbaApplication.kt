/*
 * Lets an Application receive the tracker instance once VrtEBAModule has created it.
 */
package com.obvano

import be.zaltator.eba.Eba

interface EbaApplication {
    fun onEbaInit(ebaInstance: Eba)
}
