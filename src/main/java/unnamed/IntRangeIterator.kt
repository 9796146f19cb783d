package unnamed

import java.util.NoSuchElementException

/**
 * An iterator over a progression of values of type `Int`.
 * @property step the number by which the value is incremented on each step.
 */
public class IntRangeIterator(first: Int, last: Int, step: Int) : IntIterator() {

    /** The last value the progression reaches, e.g. 5 for first 1, last 6 and step 2. */
    private val last: Int = IntProgression.fromClosedRange(first, last, step).last
    /**
     * An empty progression (for example first > last with a positive step) starts with no values.
     */
    private var hasNextValue = if (step > 0) first <= last else first >= last
    private var nextValue: Int = if (hasNextValue) first else last
    private val step: Int = step

    /**
     * Returns `true` if the progression has more elements, `false` if ended.
     */
    override fun hasNext(): Boolean = hasNextValue

    /**
     * Returns the next value in the progression and advances to the next one.
     */
    override public fun nextInt(): Int {
        val value = nextValue
        // Stepping from first lands exactly on the last value reached; returning it ends iteration.
        if (value == last) {
            if (!hasNextValue) throw NoSuchElementException()
            hasNextValue = false
        }
        else {
            nextValue += step
        }
        return value
    }
}
