package be.zaltator.eba

/**
 * Plugin interface for extending or overriding contexts.
 */
abstract class EbaPlugin {

    /**
     * Extend or override a list of contexts.
     */
    abstract fun provide(chain: PluginChain): PluginChain
}
