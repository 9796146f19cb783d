/*
 * Binds the user settings layout: a nested binding for the included title bar, the voice switch
 * and the settings list. The view model and click handler are kept by setters that call
 * invalidateAll(). bind() uses only the click handler, wiring the voice switch to
 * toggleBackgroundVoice(), while the view model is only returned by getVm().
 */
package com.garrilix.feed.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.HandWrittenBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.garrilix.feed.R;
import com.garrilix.feed.ui.fragment.UserSettingFragment;
import com.garrilix.feed.viewmodel.UserSettingViewModel;

/** Hand-written binding for res/layout/fragment_user_setting.xml (root tag "layout/fragment_user_setting_0"). */
public class FragmentUserSettingBinding extends HandWrittenBinding {
    public final IncludeTitleBinding includeTitle;
    public final View switchVoice;
    public final RecyclerView rvSetting;
    private UserSettingViewModel mVm;
    private UserSettingFragment.ProxyClick mClick;

    public FragmentUserSettingBinding(DataBindingComponent component, View root) {
        super(component, root);
        // The view with id includeTitle must itself be a TitleBar, since IncludeTitleBinding casts
        // its root to one.
        includeTitle = new IncludeTitleBinding(component, root.findViewById(R.id.includeTitle));
        switchVoice = root.findViewById(R.id.switchVoice);
        rvSetting = root.findViewById(R.id.rvSetting);
        invalidateAll();
    }

    public static FragmentUserSettingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_user_setting, parent, attach);
    }

    public void setVm(UserSettingViewModel vm) {
        mVm = vm;
        invalidateAll();
    }

    public UserSettingViewModel getVm() {
        return mVm;
    }

    public void setClick(UserSettingFragment.ProxyClick click) {
        mClick = click;
        invalidateAll();
    }

    public UserSettingFragment.ProxyClick getClick() {
        return mClick;
    }

    @Override
    protected void bind() {
        UserSettingFragment.ProxyClick click = mClick;
        // With no handler set, the switch listener is cleared; the lambda holds this bind's
        // handler, so setClick takes effect when bind() runs again.
        switchVoice.setOnClickListener(click == null ? null : v -> click.toggleBackgroundVoice());
    }
}
