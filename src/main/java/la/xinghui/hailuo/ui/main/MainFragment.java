/*
 * Home screen fragment: a top navigation view drives a ViewPager of child fragments. Views are
 * bound in onCreateView, and the pager is linked to the nav view in onActivityCreated through the
 * child fragment manager. onResume adds the stored new-friend count to the model's message count
 * and shows the sum as a badge. onScrollChanged records the dark flag and restyles the nav view.
 * When the fragment is shown again, onHiddenChanged reapplies the status bar mode from that flag.
 */
package la.xinghui.hailuo.ui.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obleto.imageselector.utils.StatusBarUtils;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.api.model.MainPageModel;
import la.xinghui.hailuo.entity.ui.home.AdvHomeTop;
import la.xinghui.hailuo.service.AppPreferences;
import la.xinghui.hailuo.ui.base.BaseFragment;
import la.xinghui.hailuo.ui.view.home.HomeTopNavView;

/**
 * 主界面Fragment
 */
public class MainFragment extends BaseFragment {
    @BindView(R.id.mf_top_nav_view)
    HomeTopNavView mfTopNavView;
    @BindView(R.id.mf_content_vp)
    ViewPager mfContentVp;

    private MainPageModel pageModel;

    /**
     * Last dark flag passed to onScrollChanged, false until its first call. onHiddenChanged reuses
     * it when the fragment becomes visible.
     */
    private boolean statusBarDark = false;

    private void initTopNav() {
        // Uses the child fragment manager, so the pages belong to this fragment and not to the
        // activity.
        this.mfTopNavView.setupViewPager(this.mfContentVp, this.getChildFragmentManager());
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.initTopNav();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_frag, container, false);
        // Kept in the inherited unbinder field.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            StatusBarUtils.setLightMode(this.activity, statusBarDark);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Example: 2 new-friend requests stored for the current user plus 3 unread messages give a
        // badge of 5; a missing preference counts as 0.
        int newFriendUnreadCount = AppPreferences.ofCurrentUser(activity).
                getInt("UNREAD_COUNT_NEW_FRIEND", 0);
        int msgUnreadCount = this.getPageModel().getMsgUnreadCount();
        mfTopNavView.setBadgeCount(msgUnreadCount + newFriendUnreadCount);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public void onScrollChanged(float alpha, boolean dark) {
        this.statusBarDark = dark;
        // The flag is stored even when not attached, so a later onHiddenChanged still applies the
        // latest value.
        if (activity != null) {
            mfTopNavView.setMaskAlpha(alpha);
            mfTopNavView.setDarkMode(activity, dark);
        }
    }

    protected MainPageModel getPageModel() {
        if (pageModel == null) {
            pageModel = new MainPageModel(activity, false);
        }
        return pageModel;
    }

    public void setAdvTop(AdvHomeTop advHomeTop) {
        // Ignored when called before attachment or before the views are bound; the banner is not
        // kept for later.
        if (activity != null && mfTopNavView != null) {
            mfTopNavView.setBanner(activity, advHomeTop);
        }
    }

    @Override
    protected String getPageName() {
        return "home";
    }
}
