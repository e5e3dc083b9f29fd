package testing

import app.bootstrap.AppServices
import app.felis.di.ComponentLocator

/**
 * The two static holders of the app's graph, as FelisInitProvider sets them at the start. A test
 * that sets them puts back what it found (unset included), so no later test sees its graph.
 */
class GraphStatics {
    private val fields = listOf(
        AppServices::class.java.getDeclaredField("instance"),
        ComponentLocator::class.java.getDeclaredField("component"),
    ).onEach { it.isAccessible = true }
    private val previous = fields.map { it.get(null) }

    fun set(services: AppServices) = fields.forEach { it.set(null, services) }

    fun restore() = fields.zip(previous).forEach { (field, value) -> field.set(null, value) }
}
