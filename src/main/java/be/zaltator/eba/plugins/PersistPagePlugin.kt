package be.zaltator.eba.plugins

import be.zaltator.eba.EbaPlugin
import be.zaltator.eba.PluginChain
import be.zaltator.eba.Schema

@Deprecated(message = "Plugin can cause issues in combination with multiple platforms. It will be deleted in a future version.")
internal class PersistPagePlugin : EbaPlugin() {
    private var lastPageContext: Schema? = null

    override fun provide(chain: PluginChain): PluginChain {
        // The page context is matched by its schema prefix, so any version of it counts.
        val currentPageSchema =
            chain.contexts.find { it.schema.startsWith("iglu:be.zaltator/context_page/jsonschema/") }

        return when {
            // PageContext was added by upper layer, store it
            currentPageSchema != null -> {
                // Only the most recent page context is kept, and it is reused for later events
                // that carry none.
                lastPageContext = currentPageSchema
                chain.proceed()
            }
            // PageContext was not set,
            // but we have a previous one stored, add that
            lastPageContext != null -> chain.extend(listOf(lastPageContext!!))
            // No PageContext has ever been set
            else -> chain.proceed()
        }
    }
}
