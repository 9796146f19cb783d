/*
 * Keeps each server answer for the chat group page in its own LiveData. These are read-only from
 * outside, except the input text and the balance, which callers write. Every request goes through
 * ask(), which marks a key as in flight, posts the backend call to the main looper, then clears
 * the key and writes the answer into the matching LiveData. requestPageData stores the group type
 * that the other calls use, either directly or when their own type text is not a number; until it
 * runs, that type is 0.
 */
package com.garrilix.feed.viewmodel

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.garrilix.common.bean.chat_group.ChatGroupFeedMessageBean
import com.garrilix.common.bean.chat_group.ChatGroupGetNextRedBean
import com.garrilix.common.bean.chat_group.ChatGroupMessageBackBean
import com.garrilix.common.bean.chat_group.ChatGroupNewerRedExpireBean
import com.garrilix.common.bean.chat_group.ChatGroupPageBean
import com.garrilix.common.bean.chat_group.ChatGroupPageRefreshBean
import com.garrilix.common.bean.chat_group.ChatGroupRandomMessageBean
import com.garrilix.common.bean.chat_group.ChatGroupResultBean
import com.garrilix.common.network.Backend
import com.garrilix.common.network.Resource
import com.garrilix.common.network.Status
import java.util.Collections

/**
 * The chat group page's server calls. Each answer arrives on a later turn of the main looper, as a
 * network answer would; until then the request counts as in flight (isTakingRed() and the like).
 */
class ChatGroupViewModel : ViewModel() {

    private val handler = Handler(Looper.getMainLooper())
    /**
     * Keys are plain strings, so two overlapping calls with one key share one entry: the first
     * answer removes it, and the key reads as idle while the second is still posted.
     */
    private val inFlight = Collections.synchronizedSet(HashSet<String>())
    /**
     * Set by requestPageData; it is 0 until then, or when the type text is not a number.
     */
    private var groupType = 0

    private val pageData = MutableLiveData<Resource<ChatGroupPageBean>>()
    private val messageBackData = MutableLiveData<ChatGroupMessageBackBean?>()
    private val takeRedResult = MutableLiveData<ChatGroupResultBean?>()
    private val randomMessageExpire = MutableLiveData<Boolean?>()
    private val pageRefreshData = MutableLiveData<ChatGroupPageRefreshBean?>()
    private val newerRedExpireData = MutableLiveData<ChatGroupNewerRedExpireBean?>()
    private val newerRedResult = MutableLiveData<ChatGroupResultBean?>()
    private val feedMessageData = MutableLiveData<ChatGroupFeedMessageBean?>()
    private val randomMessageData = MutableLiveData<ChatGroupRandomMessageBean?>()
    private val nextRedData = MutableLiveData<ChatGroupGetNextRedBean?>()
    private val inputContent = MutableLiveData("")
    private val userMoney = MutableLiveData<String>()

    fun pageData(): LiveData<Resource<ChatGroupPageBean>> = pageData
    fun messageBackData(): LiveData<ChatGroupMessageBackBean?> = messageBackData
    fun takeRedResult(): LiveData<ChatGroupResultBean?> = takeRedResult
    fun randomMessageExpire(): LiveData<Boolean?> = randomMessageExpire
    fun pageRefreshData(): LiveData<ChatGroupPageRefreshBean?> = pageRefreshData
    fun newerRedExpireData(): LiveData<ChatGroupNewerRedExpireBean?> = newerRedExpireData
    fun newerRedResult(): LiveData<ChatGroupResultBean?> = newerRedResult
    fun feedMessageData(): LiveData<ChatGroupFeedMessageBean?> = feedMessageData
    fun randomMessageData(): LiveData<ChatGroupRandomMessageBean?> = randomMessageData
    fun nextRedData(): LiveData<ChatGroupGetNextRedBean?> = nextRedData
    /**
     * These two return the mutable objects so the page can write the input text and balance
     * itself.
     */
    fun inputContent(): MutableLiveData<String> = inputContent
    fun userMoney(): MutableLiveData<String> = userMoney

    fun isRequestingFeed() = "feed" in inFlight
    fun isRequestingRandomMessage() = "random" in inFlight
    fun isCheckingNewerRed() = "newerExpire" in inFlight
    fun isTakingRed() = "take" in inFlight
    fun isTakingNewerRed() = "takeNewer" in inFlight

    /**
     * The key is added before posting and removed inside the posted block just before the result
     * is written, so an observer of target already sees the request as finished. The backend is
     * called on that later turn, on the main thread, not when ask() is called.
     */
    private fun <T> ask(key: String, target: MutableLiveData<T>, call: Backend.() -> T) {
        inFlight += key
        handler.post {
            inFlight -= key
            target.value = Backend.instance.call()
        }
    }

    /** action 1 loads the page, action 2 the older messages; the group type is kept for the later calls. */
    fun requestPageData(action: String, groupType: String, hbStatus: Int?) {
        // "12" gives 12; "abc" gives 0.
        this.groupType = groupType.toIntOrNull() ?: 0
        // action.toInt() throws on a non-number. The qualified name is needed because inside the
        // lambda the parameter groupType shadows the field, and the answer is always wrapped as
        // SUCCESS.
        ask("page", pageData) { Resource(status = Status.SUCCESS, data = chatPage(this@ChatGroupViewModel.groupType, action.toInt())) }
    }

    fun refreshPage() = ask("refresh", pageRefreshData) { chatRefresh(groupType) }

    fun requestRandomMessage(hbType: String, tkat: String) =
        ask("random", randomMessageData) { chatRandomMessage(hbType.toIntOrNull() ?: groupType, tkat) }

    /** Asks whether the group's red being opened has been emptied by the others (answer in randomMessageExpire). */
    fun requestGroupRed() = ask("groupRed", randomMessageExpire) { chatRedRunOut(groupType) }

    fun requestFeedMessage() = ask("feed", feedMessageData) { chatFeedMessage(groupType) }

    /**
     * The group type text is parsed, else the stored one is used; the same fallback holds for the
     * take-red and next-red calls.
     */
    fun requestReplyMessage(groupType: String) =
        ask("reply", messageBackData) { chatReply(groupType.toIntOrNull() ?: this@ChatGroupViewModel.groupType) }

    fun takeRedEnvelope(hongbaoId: String, groupType: String) =
        ask("take", takeRedResult) { chatTakeRed(groupType.toIntOrNull() ?: this@ChatGroupViewModel.groupType, hongbaoId) }

    /**
     * These two use only the stored group type.
     */
    fun checkNewerRedExpire() = ask("newerExpire", newerRedExpireData) { chatNewerRedExpire(groupType) }

    fun takeNewerRed() = ask("takeNewer", newerRedResult) { chatTakeNewerRed(groupType) }

    fun requestNextRed(groupType: String) =
        ask("nextRed", nextRedData) { chatNextRed(groupType.toIntOrNull() ?: this@ChatGroupViewModel.groupType) }
}
