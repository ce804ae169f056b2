/*
 * Keeps one process-wide set of EventHandlerFactory instances. The copy-on-write set ignores
 * duplicates and lets callers iterate the factories while others add or remove.
 */
package be.zaltator.player.core

import java.util.concurrent.CopyOnWriteArraySet

object EventHandlerFactoryRegistry {
    private val _factories: CopyOnWriteArraySet<EventHandlerFactory> = CopyOnWriteArraySet()

    val factories: Collection<EventHandlerFactory>
        get() = _factories

    fun add(factory: EventHandlerFactory) {
        _factories.add(factory)
    }

    fun remove(factory: EventHandlerFactory) {
        _factories.remove(factory)
    }
}
