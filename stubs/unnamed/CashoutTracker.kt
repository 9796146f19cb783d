// Stand-in for the analytics SDK's cash-out funnel: steps are written to the log (tag "Cashout") until reset.
package unnamed

import android.util.Log

object CashoutTracker {
    private var steps = 0

    @JvmStatic
    fun track(event: String, result: String, costMillis: String = "") {
        Log.d("Cashout", "step ${++steps}: $event result=$result cost=$costMillis")
    }

    /** A new cash-out funnel starts. */
    @JvmStatic
    fun reset() {
        steps = 0
    }
}
