/*
 * Inflates its layout, binds six views with ButterKnife, and after its activity is created
 * configures a disk cache builder and starts loading through the inherited onReload. The binder
 * from onCreateView is kept in the inherited unbinder field.
 */
package la.xinghui.hailuo.ui.lecture.all;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.flyco.tablayout.SlidingTabLayout;

import la.xinghui.hailuo.cache.RxCache;
import la.xinghui.hailuo.cache.converter.CacheConverter;
import la.xinghui.hailuo.ui.base.BaseFragment;
import la.xinghui.hailuo.util.AppHelper;

public class AllLecturesFragment extends BaseFragment {

    @BindView(2131364923)
    SlidingTabLayout toolbarTlTab;
    @BindView(2131361978)
    ViewPager allLectureVp;
    @BindView(2131364597)
    ImageView searchPanelIcon;
    @BindView(2131362750)
    RelativeLayout flSearch;
    @BindView(2131362751)
    FrameLayout flSearchPanel;
    @BindView(2131361980)
    LoadingLayout allLoadingView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(2131558552, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    /**
     * setupCache runs here rather than in onCreateView because it reads the activity field for the
     * cache directory.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupCache();
    }

    /**
     * Reads the INDEX argument when arguments exist. It then sets up an RxCache builder with
     * version 7, debug off, the app's data cache directory and CacheConverter, builds it, and
     * finally calls onReload.
     */
    private void setupCache() {
        if (getArguments() != null) {
            getArguments().getInt("INDEX");
        }
        RxCache.Builder builder = new RxCache.Builder();
        builder.appVersion(7);
        builder.debug(false);
        builder.diskDir(AppHelper.getDataCacheFile(activity));
        builder.diskConverter(new CacheConverter());
        builder.build();
        onReload();
    }
}
