package be.zaltator.eba.plugins

import be.zaltator.eba.EbaPlugin
import be.zaltator.eba.PluginChain
import be.zaltator.eba.persistence.PersistentDebugCode
import be.zaltator.eba.schemas.Debugger

/**
 * Use to store application state and
 * provide [Debugger] context
 *
 * @param persistentDebugCode repository to read and write Debug state
 */
internal class DebuggerPlugin(persistentDebugCode: PersistentDebugCode) : EbaPlugin() {

    /**
     * The companion state is written here, so the static accessors need an instance built first;
     * otherwise the lateinit members throw.
     */
    init {
        sessionInstance = persistentDebugCode.sessionInstance
        enabled = persistentDebugCode.debugState
        onEnable = { isEnabled -> persistentDebugCode.debugState = isEnabled }
        onResetSessionInstance = { persistentDebugCode.resetSessionInstance() }
    }

    /**
     * When debugging is off, events pass through without a debugger context.
     */
    override fun provide(chain: PluginChain): PluginChain = when {
        // Skip plugin when not debugging
        !enabled -> chain.proceed()
        // Otherwise, enhance event with debugger state
        else -> chain.extend(listOf(Debugger(sessionInstance)))
    }

    /**
     * This state is shared by every instance, and the last instance built sets the callbacks.
     */
    companion object {
        private var enabled = false
        private lateinit var onEnable : (Boolean) -> Unit
        private lateinit var onResetSessionInstance: () -> String
        lateinit var sessionInstance: String
            private set

        var isDebugging: Boolean
            get() = enabled
            set(isEnabled) {
                enabled = isEnabled
                // Also persists the change, which resets the four-hour expiry window when
                // enabling.
                onEnable(isEnabled)
            }

        fun resetSessionInstance(): String {
            sessionInstance = onResetSessionInstance()
            return sessionInstance
        }
    }
}
