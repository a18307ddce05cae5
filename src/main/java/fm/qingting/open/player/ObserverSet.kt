package fm.qingting.open.player

/**
 * Null observers are ignored, and equal observers are kept only once.
 */
internal class ObserverSet<T> {
    private val instances: HashSet<T> by lazy { HashSet<T>() }

    // NOTE: Clear set
    fun clear() {
        instances.clear()
    }

    // NOTE: Append observer
    fun add(observer: T?) {
        observer?.let { instances.add(it) }
    }

    // NOTE: Emit event
    fun forEach(event: (T) -> Unit) {
        // The order in which observers are called is not defined.
        val iterator = instances.toList().iterator()
        while (iterator.hasNext()) {
            event(iterator.next())
        }
    }

    // NOTE: Remove observer
    fun remove(observer: T?) {
        observer?.let { instances.remove(it) }
    }
}
