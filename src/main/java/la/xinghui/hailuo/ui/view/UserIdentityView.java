/*
 * Shows a user's identity label and, for members, a membership badge next to it. setUserProfile
 * picks one of three identity styles: lecturer for vip profiles, unverified, or verified with a
 * role label. It sets the label's text, icon, color and click action, then calls setIdentityTv to
 * show or hide the membership badge. A null profile hides the whole view.
 */
package la.xinghui.hailuo.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.utils.SysUtils;

import la.xinghui.hailuo.app.AppConstants;
import la.xinghui.hailuo.entity.model.UserAccount;
import la.xinghui.hailuo.entity.model.UserProfile;
import la.xinghui.hailuo.entity.model.UserSummary;
import la.xinghui.hailuo.ui.profile.ReVerifiedCardActivity;
import la.xinghui.hailuo.util.AppHelper;

public class UserIdentityView extends ConstraintLayout {
    private TextView identityTextView;
    private TextView membershipTextView;
    private View membershipIcon;

    public UserIdentityView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserIdentityView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.user_identity_view, this);
        identityTextView = findViewById(R.id.title_sub_text);
        membershipTextView = findViewById(R.id.membership_tv);
        membershipIcon = findViewById(R.id.icon_vip);
    }

    /**
     * Roles are matched exactly and case-sensitively; null gives an empty label, and any other
     * role gets the generic verified label.
     */
    public String getRoleLabel(String role) {
        if (role == null) {
            return "";
        }
        if (role.equals("Financial")) {
            return "金融同业";
        } else if (role.equals("Student")) {
            return "学生";
        } else {
            return "认证";
        }
    }

    private void onMembershipClick(View v){
        AppHelper.openWebPage(getContext());
    }

    private void onVipIdentityClick(UserProfile user, View v){
        // The lecturer URL is a format string filled with the profile's user id.
        SysUtils.sendUrlIntent(getContext(), String.format(AppConstants.WebUrls.lecturerEnterUrl,user.userId));
    }

    public void setIdentityTv(UserSummary user){
        // Diamond is checked before golden, so a user with both flags gets the diamond label. A
        // member with neither flag gets an empty label while the badge stays visible.
        if(user.isMembership()){
            String membership = "";
            if(user.isDiamondMember()){
                membership = "钻石用户";
            }else if(user.isGoldenMember()){
                membership = "金卡用户";
            }

            membershipTextView.setVisibility(VISIBLE);
            membershipIcon.setVisibility(VISIBLE);
            // Both branches set the rotation because the view may be reused for another profile
            // and would otherwise keep the earlier angle.
            if(user.vip){
                membershipIcon.setRotation(20);
            }else{
                membershipIcon.setRotation(0);
            }
            Drawable drawable = getResources().getDrawable(R.drawable.icon_verfied);
            membershipTextView.setCompoundDrawablesWithIntrinsicBounds(drawable,null,null,null);
            membershipTextView.setText(membership);
        }else {
            membershipTextView.setVisibility(GONE);
            membershipIcon.setVisibility(GONE);
        }


    }

    public void setUserProfile(UserProfile profile) {
        // Hiding goes one way only: a later non-null profile does not make the view visible again.
        if (profile == null) {
            this.setVisibility(GONE);
        } else {
            // The badge click is the same in every branch, so it is set once before branching.
            membershipTextView.setOnClickListener(this::onMembershipClick);
            // Vip profiles return early after the lecturer styling, so their verification status
            // is never shown.
            if(profile.vip){
                identityTextView.setTextColor(getResources().getColor(R.color.user_verfied_color));
                membershipTextView.setTextColor(getResources().getColor(R.color.user_verfied_color));
                identityTextView.setOnClickListener(v->onVipIdentityClick(profile,v));
                Drawable drawable;
                // Elite lecturers get the second lecturer icon and the lecturer text; other vip
                // profiles get the applied text.
                if(profile.isEliteLecturer){
                    drawable = getResources().getDrawable(R.drawable.icon_card_identity_lecturer2);
                    identityTextView.setText(R.string.lecturer_tv);
                }else {
                    drawable = getResources().getDrawable(R.drawable.icon_card_identity_lecturer);
                    identityTextView.setText(R.string.lecturer_applied);
                }
                identityTextView.setCompoundDrawablesWithIntrinsicBounds(drawable,null,null,null);
                setIdentityTv(profile);
                return;
            }
            // Any status other than Verified shows as unverified. Its click acts only on the
            // viewer's own profile, where it leads into card verification.
            if (profile.userStatus != UserAccount.UserStatus.Verified) {
                identityTextView.setTextColor(getResources().getColor(R.color.dark_gray));
                identityTextView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AppHelper.isCurrentUser(getContext(), profile.userId)) {
                            AppHelper.ensureCardVerified(getContext());
                        }
                    }
                });
                Drawable drawable = getResources().getDrawable(R.drawable.badge_unauth);
                identityTextView.setText("未认证");
                identityTextView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                setIdentityTv(profile);
            } else {
                identityTextView.setTextColor(getResources().getColor(R.color.user_verfied_color));
                identityTextView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The own profile opens the re-verification help, and any other profile
                        // opens the role description page.
                        if (AppHelper.isCurrentUser(getContext(), profile.userId)) {
                            ReVerifiedCardActivity.openUpdateValidateHelp(getContext());
                        } else {
                            SysUtils.sendUrlIntent(getContext(), AppConstants.WebUrls.roleLabelUrl);
                        }
                    }
                });
                // Only this branch recolors the badge text, so in the unverified branch the badge
                // keeps its earlier color.
                membershipTextView.setTextColor(getResources().getColor(R.color.user_verfied_color));
                String roleLabel = getRoleLabel(profile.role);
                Drawable drawable = getResources().getDrawable(R.drawable.badge_green);
                identityTextView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                identityTextView.setText(roleLabel);
                setIdentityTv(profile);
            }
        }
    }
}
