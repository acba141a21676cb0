/*
 * Inflates a top bar layout, puts a start drawable on the action button, and makes the message
 * area open the recent conversations screen. The view has no public methods; its behavior is fixed
 * once construction ends.
 */
package la.xinghui.hailuo.ui.view.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.avoscloud.leanchatlib.view.roundview.RoundTextView;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.ui.conversation.ConversationRecentActivity;
import la.xinghui.hailuo.ui.view.CustomTabLayout;
import la.xinghui.hailuo.util.DrawableUtils;

public class HomeTopView extends LinearLayout {
    private View messageContainer;
    private RoundTextView actionButton;
    private Context context;

    public HomeTopView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeTopView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Stored before initView, which uses it for inflation, for the action button drawable and
        // for the click handler.
        this.context = context;
        initView(attrs);
    }

    private void initView(AttributeSet attrs) {
        // The inflated children are attached to this view, so the lookups below search them.
        LayoutInflater.from(context).inflate(R.layout.view_home_top, this);
        actionButton = findViewById(R.id.actionButton);
        // DrawableUtils.setStartDrawable places the category icon on the button's start side.
        DrawableUtils.setStartDrawable(context,actionButton,R.drawable.category_nav_category_icon);

        View rootView = findViewById(R.id.rootView);
        View navGroup = findViewById(2131362700);

        messageContainer = findViewById(R.id.messageContainer);
        ImageView messageIcon = findViewById(R.id.messageIcon);
        TextView badgeView = findViewById(R.id.badgeView);
        CustomTabLayout tabLayout = findViewById(R.id.tabLayout);
        findViewById(2131364600);

        // A click launches ConversationRecentActivity with the context stored at construction.
        messageContainer.setOnClickListener(this::onMessageClick);
    }

    private void onMessageClick(View view) {
        ConversationRecentActivity.launch(context);
    }


}
