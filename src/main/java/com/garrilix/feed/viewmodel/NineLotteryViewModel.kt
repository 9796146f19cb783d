package com.garrilix.feed.viewmodel

import android.os.Handler
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import com.common.withdraw.tixian.WithdrawTwoBaseViewModel
import com.garrilix.ad.msdk.presenter.BestInterFullRewardAdPresenter
import com.garrilix.common.bean.LotteryRedBean
import com.garrilix.common.bean.NineLotteryBean
import com.garrilix.common.network.Backend
import unnamed.AppConfigHolder
import unnamed.SpUtils

/**
 * The nine-grid lottery: loads the grid (step "1"), draws (step "2"), runs the light round the
 * grid to the drawn cell, plays the reward video for a red packet, and counts closes in a row.
 */
class NineLotteryViewModel : WithdrawTwoBaseViewModel() {

    val nineLotteryBean = MutableLiveData<NineLotteryBean>()
    val redBean = MutableLiveData<LotteryRedBean?>()
    /** The cell the running light is on. */
    val adapterRefresh = MutableLiveData<Int>()
    /** The light stopped on the drawn cell. */
    val spinRequested = MutableLiveData<Int>()
    /** Seconds left before the lottery draws by itself. */
    val countDown = MutableLiveData<Long>()

    private val handler = Handler(Looper.getMainLooper())
    private var goType = 0
    private var lotteryType = "0"
    private var index = 0
    private var lotteryStatus = -1
    private var closeCountAtSave = -1

    fun setGoType(goType: Int) {
        this.goType = goType
    }

    fun loadLottery(type: String, step: String, goType: Int) {
        lotteryType = type
        this.goType = goType
        if (step == "1") nineLotteryBean.value = Backend.instance.lotteryGrid()
        else withdrawBean.value = Backend.instance.lotteryDraw()
    }

    /** Counts auto_jump_time seconds down, then draws. */
    fun startAutoJump() {
        var left = (AppConfigHolder.appConfig.auto_jump_time ?: 0).toLong()
        handler.post(object : Runnable {
            override fun run() {
                countDown.value = left
                if (left-- <= 0) loadLottery(lotteryType, "2", goType) else handler.postDelayed(this, 1000)
            }
        })
    }

    fun cancelCountDown() {
        handler.removeCallbacksAndMessages(null)
    }

    /** Runs the light two rounds and on to the drawn cell. */
    fun startCountDown() {
        val cells = nineLotteryBean.value?.dataList.orEmpty()
        if (cells.isEmpty()) {
            spinRequested.value = index
            return
        }
        val target = withdrawBean.value?.index ?: 0
        var steps = 2 * cells.size + Math.floorMod(target - index, cells.size)
        handler.postDelayed(object : Runnable {
            override fun run() {
                cells[index].isSelect = false
                index = (index + 1) % cells.size
                cells[index].isSelect = true
                adapterRefresh.value = index
                if (--steps > 0) handler.postDelayed(this, SPIN_STEP_MS) else spinRequested.value = index
            }
        }, SPIN_STEP_MS)
    }

    fun currentIndex(): Int = index

    /** 0 once a reward draw has started. */
    fun setLotteryStatus(status: Int) {
        lotteryStatus = status
    }

    /** Plays the reward video (mode 1 reward, 2 full-screen); once it closes the drawn red packet is paid. */
    fun spin(activity: FragmentActivity, mode: Int, onFail: () -> Unit) {
        BestInterFullRewardAdPresenter.getInstance(activity).loadAd(activity, mode, object : BestInterFullRewardAdPresenter.Callback {
            override fun onAdClose(provider: Int) {
                val red = Backend.instance.lotteryRedPacket()
                if (red != null) redBean.value = red else onFail()
            }

            override fun onError(provider: Int, msg: String?) = onFail()
        })
    }

    /** A close without a reward draw counts toward the closes in a row; it is stored once the page is gone. */
    fun saveCloseState() {
        if (lotteryStatus != 0 && closeCountAtSave < 0) closeCountAtSave = SpUtils.getInt(KEY_CLOSE_COUNT, 0)
    }

    override fun onCleared() {
        cancelCountDown()
        // Unless the page reset the count on this close (the 4th in a row), it goes up by one.
        if (closeCountAtSave >= 0 && SpUtils.getInt(KEY_CLOSE_COUNT, 0) == closeCountAtSave) {
            SpUtils.putInt(KEY_CLOSE_COUNT, closeCountAtSave + 1)
        }
    }

    companion object {
        private const val SPIN_STEP_MS = 60L
        private const val KEY_CLOSE_COUNT = "KEY_CLOSE_WIN_LOTTERY_DIALOG_COUNT"
    }
}
