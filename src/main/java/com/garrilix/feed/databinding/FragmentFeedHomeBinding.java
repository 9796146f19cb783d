/*
 * Looks up the home page's views once by id and keeps four inputs: a reload callback, the view
 * model, the click actions and the status resource. Each setter stores its input and calls
 * invalidateAll(). bind() then copies the view model's name, balance and customer-service flag
 * into the views, registers those three LiveData objects under ids 0 to 2, shows the empty panel
 * on an error status and sets the click listeners from the stored callbacks. onFieldChange marks
 * the binding dirty for any change, whatever id it comes from.
 */
package com.garrilix.feed.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.HandWrittenBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.garrilix.common.bean.DDHLMainModel;
import com.garrilix.common.network.ReloadListener;
import com.garrilix.common.network.Resource;
import com.garrilix.common.network.Status;
import com.garrilix.feed.R;
import com.garrilix.feed.ui.fragment.FeedHomeFragment;
import com.garrilix.feed.viewmodel.FeedHomeViewModel;

/** Hand-written binding for res/layout/fragment_feed_home.xml (root tag "layout/fragment_feed_home_0"). */
public class FragmentFeedHomeBinding extends HandWrittenBinding {
    public final View homePopupAnchor;
    public final FrameLayout flTranslucent;
    public final LinearLayout llEmpty;
    public final RecyclerView rvRedPaper;
    public final LinearLayout gpMain;
    public final ImageView ivHead;
    public final TextView tvUserName;
    public final TextView tvSetting;
    public final TextView tvMoney;
    public final TextView tvWithdraw;
    public final TextView tvKefu;
    public final TextView tvReload;
    private ReloadListener mProxy;
    private FeedHomeViewModel mVm;
    private FeedHomeFragment.ClickActions mClick;
    private Resource<DDHLMainModel.Result> mStatusResult;

    /**
     * Every view field is final and is assigned once here from the given root, and invalidateAll()
     * runs only after all of them are set.
     */
    public FragmentFeedHomeBinding(DataBindingComponent component, View root) {
        super(component, root, 3, false);
        homePopupAnchor = root.findViewById(R.id.homePopupAnchor);
        flTranslucent = root.findViewById(R.id.flTranslucent);
        llEmpty = root.findViewById(R.id.llEmpty);
        rvRedPaper = root.findViewById(R.id.rvRedPaper);
        gpMain = root.findViewById(R.id.gpMain);
        ivHead = root.findViewById(R.id.ivHead);
        tvUserName = root.findViewById(R.id.tvUserName);
        tvSetting = root.findViewById(R.id.tvSetting);
        tvMoney = root.findViewById(R.id.tvMoney);
        tvWithdraw = root.findViewById(R.id.tvWithdraw);
        tvKefu = root.findViewById(R.id.tvKefu);
        tvReload = root.findViewById(R.id.tvReload);
        invalidateAll();
    }

    public static FragmentFeedHomeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_feed_home, parent, attach);
    }

    public void setProxy(ReloadListener proxy) {
        mProxy = proxy;
        invalidateAll();
    }

    public ReloadListener getProxy() {
        return mProxy;
    }

    public void setVm(FeedHomeViewModel vm) {
        mVm = vm;
        invalidateAll();
    }

    public FeedHomeViewModel getVm() {
        return mVm;
    }

    public void setClick(FeedHomeFragment.ClickActions click) {
        mClick = click;
        invalidateAll();
    }

    public FeedHomeFragment.ClickActions getClick() {
        return mClick;
    }

    public void setStatusResult(Resource<DDHLMainModel.Result> statusResult) {
        mStatusResult = statusResult;
        invalidateAll();
    }

    public Resource<DDHLMainModel.Result> getStatusResult() {
        return mStatusResult;
    }

    @Override
    protected void bind() {
        // The view model is read into a local so all steps use one instance; with no view model
        // set, the name, balance and customer-service views keep what they showed before.
        FeedHomeViewModel vm = mVm;
        if (vm != null) {
            // Ids 0, 1 and 2 each hold one of the view model's LiveData objects; onFieldChange
            // does not look at which id changed.
            updateLiveDataRegistration(0, vm.getUserNameLiveData());
            updateLiveDataRegistration(1, vm.getUserMoneyLiveData());
            updateLiveDataRegistration(2, vm.getKefuVisibleLiveData());
            tvUserName.setText(vm.getUserNameLiveData().getValue());
            tvMoney.setText(vm.getUserMoneyLiveData().getValue());
            // Only an explicit true shows customer service; false or a null value hides it with
            // GONE, which also gives up its space.
            tvKefu.setVisibility(Boolean.TRUE.equals(vm.getKefuVisibleLiveData().getValue()) ? View.VISIBLE : View.GONE);
        }
        Resource<DDHLMainModel.Result> status = mStatusResult;
        // The empty panel shows only for an ERROR status; a null resource or any other status
        // hides it.
        llEmpty.setVisibility(status != null && status.getStatus() == Status.ERROR ? View.VISIBLE : View.GONE);
        FeedHomeFragment.ClickActions click = mClick;
        // The head image and the settings text share this listener, so both lead to user settings.
        // The lambda holds the local click, so a later setClick takes effect at the next bind();
        // with none set, the listeners are cleared.
        View.OnClickListener toSettings = click == null ? null : v -> click.onUserSettingClick();
        ivHead.setOnClickListener(toSettings);
        tvSetting.setOnClickListener(toSettings);
        tvWithdraw.setOnClickListener(click == null ? null : v -> click.onWithdrawClick());
        tvKefu.setOnClickListener(click == null ? null : v -> click.onCustomerServiceClick());
        ReloadListener proxy = mProxy;
        // Reload goes to the proxy, not to the click actions, so it works whether or not setClick
        // was called.
        tvReload.setOnClickListener(proxy == null ? null : v -> proxy.onReload());
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Whatever field changed, the binding is marked dirty and the change is reported as
        // handled, so no view is updated here.
        mDirty = true;
        return true;
    }
}
