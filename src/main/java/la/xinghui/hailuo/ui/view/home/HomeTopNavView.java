/*
 * Builds a top navigation bar from a layout. The bar has a status-bar spacer, a tab indicator tied
 * to a ViewPager, a title, a message button with a count badge, a search button, a mask view and a
 * banner image. setupViewPager creates the tab navigator and binds it to the pager; until that
 * call, updateTabColors does nothing. The darkMode flag is shared by applyDarkStyle,
 * applyLightStyle and setDarkMode, so each of them acts only on a real change. Most setters return
 * this, so calls can be chained.
 */
package la.xinghui.hailuo.ui.view.home;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.avoscloud.leanchatlib.utils.FrescoImageLoader;
import com.avoscloud.leanchatlib.utils.ScreenUtils;
import com.avoscloud.leanchatlib.utils.SysUtils;
import com.avoscloud.leanchatlib.utils.Utils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.obleto.imageselector.utils.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.app.AppConstants;
import la.xinghui.hailuo.entity.ui.home.AdvHomeTop;
import la.xinghui.hailuo.ui.conversation.ConversationRecentActivity;
import la.xinghui.hailuo.ui.main.MainFragmentPageAdapter;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;

public class HomeTopNavView extends LinearLayout {
    private MagicIndicator indicator;
    private View maskView;
    private TextView titleView;
    private ImageView searchIcon;
    private FrameLayout messageContainer;
    private TextView badgeView;
    private ImageView messageIcon;
    private HomeTabIndicator navigator;
    /**
     * Records whether the message icon currently carries the dark tint, so a repeated call with
     * the same mode does nothing.
     */
    private boolean darkMode=false;
    private Context context;
    private View statusBarView;
    private SimpleDraweeView bannerView;

    public HomeTopNavView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeTopNavView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Set before initView, because inflation and both click handlers use this context.
        this.context = context;
        initView(attrs);
    }

    private void initView(AttributeSet attrs) {
        // Inflates with this view as the parent, so the findViewById calls below can find the
        // inflated children.
        LayoutInflater.from(context).inflate(R.layout.view_home_top_nav, this);
        LinearLayout rootView = findViewById(R.id.rootView);
        statusBarView = findViewById(R.id.statusBarView);
        // Sizes the status-bar spacer to the status bar height straight away, so content starts
        // below the system bar.
        showStatusBar(true);
        RelativeLayout navGroup = findViewById(R.id.navGroup);
        indicator = findViewById(R.id.indicator);
        titleView = findViewById(R.id.tvTitle);

        messageContainer = findViewById(R.id.messageContainer);
        messageIcon = findViewById(R.id.messageIcon);
        badgeView = findViewById(R.id.badgeView);
        searchIcon = findViewById(R.id.searchIcon);
        maskView = findViewById(R.id.maskView);
        bannerView = findViewById(R.id.bannerView);

        messageContainer.setOnClickListener(this::onMessageClick);
        searchIcon.setOnClickListener(this::onSearchClick);
    }

    private void onMessageClick(View view) {
        ConversationRecentActivity.launch(context);
    }

    private void onSearchClick(View view) {
        // Search opens a fixed URL through SysUtils.sendUrlIntent, not a screen inside this view.
        SysUtils.sendUrlIntent(context,AppConstants.WebUrls.pointDetailUrl);
    }

    public void setupViewPager(ViewPager viewPager, FragmentManager fm){
        // A limit of 2 keeps both tab pages alive while the user swipes between them.
        viewPager.setOffscreenPageLimit(2);
        List<TabItem> fragments = new ArrayList<>();
        // The same list feeds the navigator and the adapter, so tab index i always matches page i.
        fragments.add(new TabItem("精选"));
        fragments.add(new TabItem(R.drawable.hot_category_icon,"热门"));

        navigator = new HomeTabIndicator(this.getContext());
        // Tapping tab i moves the pager to page i with a smooth scroll.
        navigator.setTabs(fragments, tabIndex -> {
            viewPager.setCurrentItem(tabIndex, true);
        });
        indicator.setNavigator(navigator);
        MainFragmentPageAdapter adapter=new MainFragmentPageAdapter(fm,fragments);
        viewPager.setAdapter(adapter);
        // Forwards the pager's scroll and selection events to the indicator, so swiping also moves
        // the tab highlight.
        ViewPagerHelper.bind(indicator, viewPager);
    }

    /**
     * Tints the message icon dark grey, but only when it is not already dark.
     */
    public HomeTopNavView applyDarkStyle(){
        if (!darkMode){
            Drawable drawable = getResources().getDrawable(R.drawable.plan_topbar_msgbtn_invert);
            drawable = Utils.tintDrawable(drawable,ColorStateList.valueOf(Color.parseColor("#333333")));
            messageIcon.setImageDrawable(drawable);
            darkMode =true;
        }
        return this;
    }

    /**
     * Tints the message icon white, but only when it is currently dark.
     */
    public HomeTopNavView applyLightStyle(){
        if (darkMode){
            Drawable drawable = getResources().getDrawable(R.drawable.plan_topbar_msgbtn_invert);
            drawable = Utils.tintDrawable(drawable,ColorStateList.valueOf(Color.parseColor("#ffffff")));
            messageIcon.setImageDrawable(drawable);
            darkMode =false;
        }
        return this;
    }

    /**
     * Passing false leaves the spacer exactly as it is; only true sets its visibility and height.
     */
    public HomeTopNavView showStatusBar(boolean show){
        if (show){
            int statusHeight = ScreenUtils.getStatusHeight(getContext());
            statusBarView.setVisibility(VISIBLE);
            statusBarView.getLayoutParams().height = statusHeight;
        }
        return this;
    }

    /**
     * Counts above 99 are capped; for example, 150 shows "99+". A count of 0 or less hides the
     * badge.
     */
    public HomeTopNavView setBadgeCount(int count){
        if (count>0){
            badgeView.setVisibility(VISIBLE);
            String value = String.valueOf(count);
            value = count>99? "99+":value;
            badgeView.setText(value);
        }else {
            badgeView.setVisibility(GONE);
        }
        return this;
    }
    public HomeTopNavView setMaskAlpha(float alpha) {
        maskView.setAlpha(alpha);
        return this;
    }

    /**
     * Acts only when the requested mode differs from the current one. It sets the title and the
     * tabs to one color, with normal and active tabs the same, retints the message icon, and then
     * switches the status bar's light mode to match.
     */
    public HomeTopNavView setDarkMode(Activity activity,boolean darkMode){
        if (darkMode!=this.darkMode) {
            if (darkMode) {
                int color = getResources().getColor(com.avoscloud.leanchatlib.R.color.Y3);
                titleView.setTextColor(color);
                updateTabColors(color, color);
                applyDarkStyle();
            } else {
                int color = getResources().getColor(R.color.grey_font_100);
                titleView.setTextColor(color);
                applyLightStyle();
                updateTabColors(color, color);

            }
            StatusBarUtils.setLightMode(activity, darkMode);
            // Assigned last, because applyDarkStyle and applyLightStyle decide whether to act by
            // reading the old value.
            this.darkMode = darkMode;
        }
        return this;
    }

    public HomeTopNavView setBanner(Context context, AdvHomeTop advHomeTop){
        // The banner is shown only when advHomeTop, its img and img.url are all non-null; in every
        // other case it is hidden.
        if (advHomeTop!=null && advHomeTop.img!=null && advHomeTop.img.url!=null){
            bannerView.setVisibility(View.VISIBLE);
            FrescoImageLoader.displayAnimsImg(context,bannerView,advHomeTop.img.url);
            bannerView.setOnClickListener(v -> {
                // Uses the context passed to setBanner, not the one the view was built with.
                SysUtils.sendUrlIntent(context,advHomeTop.link);
            });
        }else {
            bannerView.setVisibility(View.GONE);
        }
        return this;
    }

    public void updateTabColors(int normalColor,int activeColor){
        // navigator is null until setupViewPager runs, so any earlier call is ignored.
        if (navigator!=null){
            navigator.updateColors(normalColor,activeColor);
        }
    }

}
