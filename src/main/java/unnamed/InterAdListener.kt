package unnamed

/** Told when an interstitial closes or is skipped. */
interface InterAdListener {
    fun onAdClose()
    fun onAdSkip()
}
