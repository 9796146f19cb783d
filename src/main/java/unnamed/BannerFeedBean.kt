/*
 * Holds banner feed display options; toString prints moduleType under the label module_type.
 */
package unnamed

data class BannerFeedBean(
    val smallAdType: Int? = 1,
    var moduleType: String? = "",
    val isDarkStyle: Boolean? = false,
) {
    override fun toString(): String {
        return "BannerFeedBean(smallAdType=$smallAdType, module_type=$moduleType, isDarkStyle=$isDarkStyle)"
    }
}
