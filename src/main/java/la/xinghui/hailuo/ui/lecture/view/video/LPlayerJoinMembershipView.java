/*
 * Builds a player overlay that invites the user to join the membership, filling its text from the
 * system config held in app preferences. The config is read once during construction and reused by
 * the button, which opens a tips dialog with a longer brief built from the same two count
 * descriptions.
 */
package la.xinghui.hailuo.ui.lecture.view.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.api.service.StatsService;
import la.xinghui.hailuo.service.AppPreferences;
import la.xinghui.hailuo.ui.view.dialog.MemberShipTipsDialog;

public class LPlayerJoinMembershipView extends ConstraintLayout {

    public LPlayerJoinMembershipView(Context context, AttributeSet attrs){
        super(context,attrs);
        initView(context);
    }
    private TextView descriptionText;
    private View membershipButton;
    private void initView(Context context){
        LayoutInflater.from(context).inflate(R.layout.layout_player_join_membership_view,this);
        descriptionText = findViewById(R.id.join_membership_tips);
        membershipButton = findViewById(R.id.join_membership_btn);
        StatsService.SysConfig sysConfig = AppPreferences.createDefault(context).getSysConfig();
        // The local variable shadows the field of the same name, so the next line must use this to
        // reach the TextView.
        String descriptionText = context.getString(R.string.player_join_membership_info,sysConfig.fetchLectureCountDesc(),sysConfig.fetchUserCountDesc());
        this.descriptionText.setText(descriptionText);

        // sysConfig is captured here, so the dialog shows the counts read at construction, not the
        // counts at click time.
        membershipButton.setOnClickListener(v -> {
            String description = context.getString(R.string.membership_brief,sysConfig.fetchLectureCountDesc(),sysConfig.fetchUserCountDesc());
            new MemberShipTipsDialog(context, description, context.getResources().getString(R.string.join_the_membership)).show();

        });
    }
}
