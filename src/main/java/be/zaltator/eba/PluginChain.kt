package be.zaltator.eba

/**
 * Current contexts that will be enriched with plugins.
 */
class PluginChain(val contexts: List<Schema>) {

    /**
     * Proceed current contexts.
     */
    fun proceed() = PluginChain(contexts = contexts)

    /**
     * Extend current contexts with given contexts and proceed.
     */
    fun extend(extended: List<Schema>) = PluginChain(contexts = contexts.toMutableList().also { it.addAll(extended) })

    /**
     * Override current contexts by given contexts and proceed.
     */
    fun override(extended: List<Schema>) = PluginChain(contexts = extended)
}
