/*
 * Copies a collection's elements into an array without relying on size() matching what the
 * iterator yields. Both functions size the array from size() first, then fill it from the
 * iterator, growing it by about half when more elements arrive and returning a trimmed copy when
 * fewer do. toArray always returns an Object-typed array; b fills the caller's array when it is
 * large enough, or else a new array of the same component type.
 */
package collections

object CollectionToArray {
    /**
     * Shared empty result for an empty collection, so those calls allocate nothing.
     */
    private val a = arrayOfNulls<Any>(0)

    @JvmStatic
    fun toArray(collection: Collection<*>): Array<Any?> {
        val earlySize = collection.size
        if (earlySize != 0) {
            val it = collection.iterator()
            if (it.hasNext()) {
                var result = arrayOfNulls<Any>(earlySize)
                var i = 0
                while (true) {
                    val count = i + 1
                    result[i] = it.next()
                    if (count >= result.size) {
                        if (!it.hasNext()) {
                            return result
                        }
                        // grow the array by about half, capped just below Int.MAX_VALUE
                        var newlen = (count * 3 + 1) ushr 1
                        // Example: count 10 gives 31 ushr 1 = 15. The product wraps once count
                        // reaches 1431655765, making newlen no larger than count; it is then
                        // capped at 2147483645, and a count already at that cap throws.
                        if (newlen <= count) { // overflow
                            newlen = 2147483645
                            if (count >= 2147483645) {
                                throw OutOfMemoryError()
                            }
                        }
                        result = result.copyOf(newlen)
                    } else if (!it.hasNext()) {
                        return result.copyOf(count)
                    }
                    i = count
                }
            }
        }
        return a
    }

    @JvmStatic
    fun b(collection: Collection<*>, array: Array<Any?>?): Array<Any?> {
        // A null array throws at once, before the collection is read.
        val r = array ?: throw NullPointerException()
        val size = collection.size
        var i = 0
        if (size == 0) {
            // For an empty collection, a null in the first slot marks that no elements were
            // written.
            if (r.isNotEmpty()) r[0] = null
        } else {
            val it = collection.iterator()
            if (it.hasNext()) {
                var result = r
                // Example: size 5 with a 3-slot String array gives a new 5-slot String array
                // through reflection, so the caller's array is left untouched.
                if (size > r.size) {
                    val tmp = java.lang.reflect.Array
                        .newInstance(r.javaClass.componentType, size)
                    @Suppress("UNCHECKED_CAST")
                    result = tmp as Array<Any?>
                }
                while (true) {
                    val count = i + 1
                    result[i] = it.next()
                    if (count >= result.size) {
                        if (!it.hasNext()) {
                            return result
                        }
                        // grow the array by about half, capped just below Int.MAX_VALUE
                        var newlen = (count * 3 + 1) ushr 1
                        if (newlen <= count) { // overflow
                            newlen = 2147483645
                            if (count >= 2147483645) {
                                throw OutOfMemoryError()
                            }
                        }
                        result = result.copyOf(newlen)
                    } else if (!it.hasNext()) {
                        if (result === r) {
                            // the caller's array was filled in place; mark the end of the elements
                            r[count] = null
                            return r
                        }
                        return result.copyOf(count)
                    }
                    i = count
                }
            }
            // Reached when size was nonzero but the iterator yielded nothing; r is returned with
            // only its first slot cleared.
            if (r.isNotEmpty()) r[0] = null
        }
        return r
    }
}
