/*
 * Describes a message-board author and supplies two data-binding helpers. A binding adapter styles
 * a role badge from the author's class role. A click handler opens the author's contact page when
 * there is an id to open.
 */
package la.xinghui.hailuo.entity.ui.college.msg;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import androidx.databinding.BindingAdapter;

import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.view.roundview.RoundTextView;

import la.xinghui.hailuo.entity.model.UserAvatarView;
import la.xinghui.hailuo.entity.ui.college.MemberRole;
import la.xinghui.hailuo.ui.contact.ContactDetailActivity;

public class MsgAuthorView extends UserAvatarView {
    public MemberRole role;

    /**
     * Bound through the classRole layout attribute. A null role or Student hides the badge.
     * Assistant shows 班主任 on a fixed parsed colour. Teacher shows 讲师 on the college_main_color
     * resource.
     */
    @BindingAdapter("classRole")
    public static void setRoleText(RoundTextView tv, MemberRole role) {
        if (role == null) {
            tv.setVisibility(View.GONE);
        } else if (role == MemberRole.Assistant) {
            tv.setVisibility(View.VISIBLE);
            tv.setText("班主任");
            tv.setRv_backgroundColor(Color.parseColor("#393A53"));
        } else if (role == MemberRole.Teacher) {
            tv.setVisibility(View.VISIBLE);
            tv.setRv_backgroundColor(tv.getContext().getResources().getColor(R.color.college_main_color));
            tv.setText("讲师");
        } else {
            tv.setVisibility(View.GONE);
        }
    }

   /**
    * Does nothing when the inherited userId is null or empty, so no contact page is opened without
    * an id.
    */
   public void onUserAvatarClick(View view){
       if (!TextUtils.isEmpty(userId)){
           ContactDetailActivity.start(view.getContext(),userId);
       }
   }
}
