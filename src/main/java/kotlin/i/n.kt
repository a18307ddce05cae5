package kotlin.i

internal open class n: m() {

    companion object {
        /**
         * Adds all elements of the given iterable to this mutable collection.
         */
        @JvmStatic
        public fun <T> MutableCollection<in T>.a(elements: Iterable<T>): Boolean {
            // Collections go through addAll in one call; other iterables are added item by item.
            if (elements is Collection) return this.addAll(elements)
            var result = false
            for (item in elements)
                if (this.add(item))
                    // Returns true if at least one add changed the collection.
                    result = true
            return result
        }
    }
}
