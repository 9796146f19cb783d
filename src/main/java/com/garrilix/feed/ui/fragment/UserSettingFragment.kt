/*
 * Shows the settings screen as a one-column list fed by the view model's aboutListResult,
 * dispatches taps by item id, and reacts to update-check results with a toast or an update dialog.
 * versionItemIndex, found when the list arrives, links the list observer to the update observer;
 * it stays -1 until then, so notice changes are skipped. ProxyClick is bound to the layout and
 * handles logout, withdrawing the privacy agreement and the background voice switch stored through
 * SpUtils.
 */
package com.garrilix.feed.ui.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import com.hjq.bar.OnTitleBarListener
import com.hjq.bar.TitleBar
import com.garrilix.common.bean.UserSettingModel
import com.garrilix.common.destroy.LogOutFragment
import com.garrilix.common.webview.WebViewActivity
import com.garrilix.feed.databinding.FragmentUserSettingBinding
import com.garrilix.feed.ui.adapter.UserSettingAdapter
import com.garrilix.feed.ui.dialog.WithdrawPrivacyDialog
import com.garrilix.feed.viewmodel.UserSettingViewModel
import com.garrilix.mvvm.base.BaseDbFragment
import com.garrilix.mvvm.ext.setupRecyclerView
import com.lxj.xpopup.XPopup
import unnamed.AppUtils
import unnamed.PermissionUtils
import unnamed.SpUtils
import com.garrilix.common.helper.ToastHelper
import unnamed.TrackClick
import unnamed.UpdateDialog

/**
 * Describe:设置界面
 */
class UserSettingFragment : BaseDbFragment<UserSettingViewModel, FragmentUserSettingBinding>() {
    private val userSettingAdapter by lazy {
        UserSettingAdapter()
    }

    /**
     * Position of the item with id 1; -1 means the list has not loaded or has no such item, and
     * every notice change is skipped then.
     */
    private var versionItemIndex = -1

    // Updates the notice flag of the version item and refreshes it
    private fun scrollToVersionItem(notice: Boolean?) {
        if (versionItemIndex != -1) {
            userSettingAdapter.apply {
                (data[versionItemIndex] as UserSettingModel.Result.About).notice = notice
                // Rebinds only this row so its notice marker redraws without refreshing the whole
                // list.
                notifyItemChanged(versionItemIndex)
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun initAdapter() {
        mDatabind.rvSetting.setupRecyclerView(GridLayoutManager(context, 1), userSettingAdapter, false)
        userSettingAdapter.apply {
            // Every tapped item is cast to About, so the list must hold only that type; ids 1, 3,
            // 8 and 9 run local actions and any other id opens the item's url in a WebViewActivity
            // titled with its text.
            setOnItemClickListener @TrackClick { _, _, position ->
                (data[position] as UserSettingModel.Result.About).apply {
                    when (id) {
                        1 -> {
                            // The installed version code is sent as a string; the answer arrives
                            // through updateInfoResult.
                            mViewModel.checkUpdate(AppUtils.versionCode().toString())
                        }
                        3 -> {
                            startFragment(ToolAboutUsFragment())
                        }
                        8 -> {
                            ProxyClick().toBackUserAgreement()
                        }
                        9 -> {
                            ProxyClick().logOut()
                        }
                        else -> {
                            WebViewActivity.start(mActivity, url, text, true)
                        }
                    }
                }
            }
        }


    }

    /**
     * 使用kotlin高阶函数的方式 创建监听 省去定义接口
     */
    override fun createObserver() {
        super.createObserver()
        mViewModel.aboutListResult.observe(viewLifecycleOwner) {
            run {
                // indexOfFirst yields -1 when no item has id 1 and the safe call yields null only
                // for a null list, so a list whose third item has id 1 gives 2 and a null list
                // falls back to -1.
                val index = it.aboutList?.indexOfFirst {
                    it.id == 1
                }
                versionItemIndex = index ?: -1
                userSettingAdapter.setList(it.aboutList)
            }
        }

        mViewModel.updateInfoResult.observe(viewLifecycleOwner) { updateBean ->
            if (isFragmentDetached()) return@observe

            // A null result counts as already up to date, and a notice set earlier on the version
            // item is cleared.
            if (null == updateBean) {
                ToastHelper.show("当前已是最新版本")
                if (versionItemIndex != -1) {
                    (userSettingAdapter.data[versionItemIndex] as UserSettingModel.Result.About).apply {
                        if (notice == true) {
                            scrollToVersionItem(false)
                        }
                    }
                }

            } else {
                // Equal codes only toast; otherwise the dialog opens, and the notice becomes true
                // only when codes differ, e.g. server 12 against installed 11.
                if (updateBean.version == AppUtils.versionCode()) {
                    ToastHelper.show("当前已是最新版本")
                } else {
                    UpdateDialog().show(
                        this@UserSettingFragment, updateBean
                    )
                }
                scrollToVersionItem(updateBean.version != AppUtils.versionCode())
            }

        }

    }


    override fun initData() {
        mViewModel.loadSettings()
        // Restores the switch from the same key toggleBackgroundVoice writes, so its selected
        // state survives restarts.
        val isOpenVoice = SpUtils.getBoolean("IS_OPEN_BACKGROUND_VOICE")
        mDatabind.switchVoice.isSelected = isOpenVoice
    }

    override fun initView(savedInstanceState: Bundle?) {
        mDatabind.vm = mViewModel
        // ProxyClick holds no state of its own, so the separate instances created for item taps
        // act the same as this bound one.
        mDatabind.click = ProxyClick()
        mDatabind.includeTitle.titleBar.apply {
            setTitle("设置")
            setOnTitleBarListener(object : OnTitleBarListener {
                @TrackClick
                override fun onLeftClick(titleBar: TitleBar) {
                    activity?.finish()
                }
            })
        }
        initAdapter()
    }


    inner class ProxyClick {
        /**
         * 退出登录
         */
        fun logOut() {
            startFragment(LogOutFragment())
        }

        fun toBackUserAgreement() {
            // Nothing is shown unless PermissionUtils.isGranted() returns true.
            if (!PermissionUtils.isGranted()) return
            XPopup.Builder(activity).apply {
                asCustom(WithdrawPrivacyDialog(mActivity) {
                    // Runs only from the dialog's callback and opens the system details screen for
                    // this app's package.
                    Intent().apply {
                        action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                        data = Uri.parse("package:${mActivity.packageName}")
                        mActivity.startActivity(this)
                    }
                }).show()
            }
        }

        fun toggleBackgroundVoice() {
            mDatabind.switchVoice.apply {
                // The flipped state is saved immediately, so the stored flag always matches the
                // switch after a tap.
                isSelected = !isSelected
                SpUtils.put("IS_OPEN_BACKGROUND_VOICE", isSelected)
            }
        }
    }
}
