/*
 * Shows a user card by inflating a fixed layout into this RelativeLayout and keeping references to
 * its avatar, text and button views. Callers fill it through the setters, attach click handlers
 * for the call, close and view-more controls, and show or hide it with animateVisibility.
 * initViews runs in the constructor, so the child references are set before any setter is called.
 */
package la.xinghui.hailuo.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.avoscloud.leanchatlib.utils.FrescoImageLoader;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.ScreenUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.util.UiUtils;

public class UserCardView extends RelativeLayout {
    
    /**
     * Kept for the screen-width lookup in animateVisibility.
     */
    private Context context;
    private TextView nameView;
    private TextView mobileView;
    private TextView departmentView;
    private TextView viewMoreButton;
    private SimpleDraweeView avatarView;
    private TextView titleView;
    private TextView subtitleView;
    private ImageButton callPhoneButton;
    private ImageView closeButton;
    
    public UserCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews(attrs);
    }

    private void initViews(AttributeSet attrs) {
        // Inflates with this view as parent and attaches the children, so the findView lookups
        // below search inside the card.
        LayoutInflater.from(getContext()).inflate(R.layout.user_card_layout, this);
        avatarView = UiUtils.findView(this, R.id.avatar_view);
        titleView = UiUtils.findView(this, R.id.title_view);
        subtitleView = UiUtils.findView(this, R.id.subtitle_view);
        nameView = UiUtils.findView(this, R.id.org_name_view);
        departmentView = UiUtils.findView(this, R.id.org_organization_view);
        mobileView = UiUtils.findView(this, R.id.org_mobile_view);
        viewMoreButton = UiUtils.findView(this, R.id.org_view_more_view);
        callPhoneButton = UiUtils.findView(this, R.id.call_button);
        closeButton = UiUtils.findView(this, R.id.close_button);
    }

    /**
     * 带动画的显示，关闭
     * @param visible
     */
    public void animateVisibility(boolean visible){
        if(visible){
            // VISIBLE is set first so the animation can be seen. After a hide, the card starts one
            // screen width to the right and slides back to alpha 1 and translation 0 over 300 ms.
            this.setVisibility(VISIBLE);
            animate().alpha(1f).translationX(0f).setDuration(300).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                }
            }).start();
        }else{
            // Hiding slides the card one screen width right while fading to 0.8 alpha. GONE is set
            // only in onAnimationEnd, after the slide.
            animate().alpha(0.8f).translationX(ScreenUtils.getScreenWidth(context)).setDuration(300).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    setVisibility(GONE);
                }
            }).start();
        }
    }
    public void setTitleAndSubtitle(CharSequence title, CharSequence subtitle){
        // Empty or null text hides the line instead of leaving it blank, and non-empty text makes
        // it visible again.
        if(TextUtils.isEmpty(title)){
            titleView.setVisibility(GONE);
        }else {
            titleView.setVisibility(VISIBLE);
            titleView.setText(title);
        }
        if(TextUtils.isEmpty(subtitle)){
            subtitleView.setVisibility(GONE);
        }else {
            subtitleView.setVisibility(VISIBLE);
            subtitleView.setText(subtitle);
        }
    }
    public void setCallPhoneListener(OnClickListener listener){
        callPhoneButton.setOnClickListener(listener);
    }
    public void setMobile(CharSequence mobile){
        mobileView.setText(mobile);
    }
    public void setOnCloseListener(OnClickListener listener){
        closeButton.setOnClickListener(listener);
    }
    public void setOrgImgUrl(String url){
        // Passes the URL to the Fresco loader helper with 0 and 48dp converted to pixels.
        FrescoImageLoader.displayImageWithOriginRatio(avatarView, url, 0, PixelUtils.dp2px(48f));
    }
    public void setUserDepartment(CharSequence department){
        departmentView.setText(department);
    }
    public void setUserName(CharSequence name){
        nameView.setText(name);
    }
    public void setViewMoreListener(OnClickListener listener){
        viewMoreButton.setOnClickListener(listener);
    }
}
