package com.garrilix.common.bean

/** The home page's main data, as the backend answers it. */
class DDHLMainModel {

    class Result(
        val userName: String? = null,
        val userPic: String? = null,
        val userMoney: Double? = null,
        val kefuUrl: String? = null,
        /** Daily interstitial on the first home visit of the day: 1 = on. */
        val cpadSwitchMrscjrsy: Int? = null,
        /** Returns from a chat group between two interstitial pages. */
        val cpFrequencyFromGroup: Int? = null,
        val hbTxTask: HbTxTask? = null,
        val list: List<Group>? = null
    )

    /** Red-envelope withdraw task: envelopes received so far of the total needed. */
    class HbTxTask(val lqNum: Int? = null, val totalNum: Int? = null)

    /** One red-envelope group of the home list. */
    class Group(val type: Int, val name: String) {
        private var clicked = false

        fun setClick(click: Boolean) {
            clicked = click
        }

        fun isClicked() = clicked
    }
}
