/*
 * Walks either a generator sequence, computing each value from the previous one only when asked,
 * or a limited sequence, skipping its underlying iterator ahead to start and stopping before
 * count. The mode field picks the branch in both hasNext and next. In generator mode, position is
 * a state flag; in limited mode, it is the absolute element index. Either method can be called
 * first, since both compute or skip on demand.
 */
package app.util

import kotlin.sequences.GeneratorSequence
import java.util.NoSuchElementException

/* Iterator for generator sequences and limited (index-range) sequences. */
internal class SequenceIterator<T> private constructor(
    private val mode: Int, // 0 = generator, 1 = limited
    private var position: Int,
    private var current: Any?,
    private val limited: LimitedSequence<T>?,
    private val generator: GeneratorSequence<T>?
) : Iterator<T> {

    /**
     * Only limited mode has an underlying iterator; in generator mode it stays null.
     */
    private var iterator: Iterator<T>? = limited?.sequence?.iterator()

    constructor(source: LimitedSequence<T>) : this(1, 0, null, source, null)
    constructor(generator: GeneratorSequence<T>) : this(0, -2, null, null, generator)

    // position -2: nothing produced yet, -1: next value still to be computed,
    // 0: sequence ended, 1: a value is ready in `current`
    @Suppress("UNCHECKED_CAST")
    private fun computeNext() {
        val nextValue = if (position == -2) {
            generator!!.getInitialValue()
        } else {
            generator!!.getNextValue(current!! as T)
        }
        current = nextValue
        // A null value ends the sequence: position 0 makes hasNext return false and next throw.
        position = if (nextValue == null) 0 else 1
    }

    override fun hasNext(): Boolean {
        if (mode == 0) {
            if (position < 0) computeNext()
            return position == 1
        } else {
            val iter = iterator!!
            val src = limited!!
            while (position < src.start && iter.hasNext()) {
                iter.next()
                position++
            }
            // Since position is an absolute index, start 2 and count 5 yield the elements at
            // indices 2, 3 and 4.
            return position < src.count && iter.hasNext()
        }
    }

    override fun next(): T {
        if (mode == 0) {
            if (position < 0) computeNext()
            if (position == 0) throw NoSuchElementException()
            @Suppress("UNCHECKED_CAST")
            val result = current as T
            // Setting -1 makes the next call compute the successor of the value just returned.
            position = -1
            return result
        } else {
            val iter = iterator!!
            val src = limited!!
            while (position < src.start && iter.hasNext()) {
                iter.next()
                position++
            }
            if (position >= src.count) throw NoSuchElementException()
            position++
            return iter.next()
        }
    }

    fun remove() {
        throw UnsupportedOperationException("Operation is not supported for read-only collection")
    }
}
