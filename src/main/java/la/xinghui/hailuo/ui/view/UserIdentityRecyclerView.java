/*
 * Shows a user's identity badges as a horizontal row. setUserProfile turns a profile into a list
 * of UserLecturerTitle entries: lecturer titles for vip users, and a verified or unverified badge
 * for others. bindTitles may then append a membership badge, picks the divider style and installs
 * a new IdentityAdapter over the list. The adapter shows each badge's icon and optional label, and
 * sends taps to a destination chosen by badge type, the verification flag and whether the badge
 * belongs to the signed-in user.
 */
package la.xinghui.hailuo.ui.view;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.base.itemDecoration.SlashDividerItemDecoration;
import com.avoscloud.leanchatlib.base.itemDecoration.VerticalDividerItemDecoration;
import com.avoscloud.leanchatlib.utils.FrescoImageLoader;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.SysUtils;
import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.app.AppConstants;
import la.xinghui.hailuo.entity.model.UserAccount;
import la.xinghui.hailuo.entity.model.UserLecturerTitle;
import la.xinghui.hailuo.entity.model.UserProfile;
import la.xinghui.hailuo.entity.model.UserSummary;
import la.xinghui.hailuo.ui.base.BaseRecvQuickAdapter;
import la.xinghui.hailuo.ui.base.BaseViewHolder;
import la.xinghui.hailuo.ui.profile.ReVerifiedCardActivity;
import la.xinghui.hailuo.util.AppHelper;

public class UserIdentityRecyclerView extends RecyclerView {
    public UserIdentityRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Maps a role code to the label text for a verified badge: null gives an empty string, which
     * the adapter hides, and any unknown code falls back to the generic verified label.
     */
    public String getIdentityLabel(String role) {
        if (role == null) {
            return "";
        } else if (role.equals("Financial")) {
            return "金融同业";
        } else if (role.equals("Student")) {
            return "学生";
        } else {
            return "认证";
        }
    }

    public void bindTitles(UserSummary userSummary, List<UserLecturerTitle> userLecturerTitles, boolean verticalItemDecoration) {
        // The membership badge is appended to the caller's list, so it appears after every other
        // badge and the passed list itself is changed.
        if (userSummary.isMembership()) {
            //会员
            String vip;
            // Diamond is checked first, so a user reporting both tiers is shown as diamond; with
            // neither tier the name stays empty and the badge shows its icon only.
            if (userSummary.isDiamondMember()) {
                vip = "钻石用户";
            } else if (userSummary.isGoldenMember()) {
                vip = "金卡用户";
            } else {
                vip = "";
            }
            UserLecturerTitle diamond = new UserLecturerTitle();
            diamond.userId = userSummary.userId;
            diamond.iconType = UserLecturerTitle.ICON_TYPE_MEMBERSHIP;
            diamond.localDrawableResId = 2131231780;
            diamond.txtColorResId = R.color.user_verfied_color;
            diamond.name = vip;
            userLecturerTitles.add(diamond);
        }

        // From setUserProfile the list is never empty here, since every branch adds at least one
        // badge; an empty list only comes from another caller whose user has no membership.
        if (userLecturerTitles.isEmpty()) {
            this.setVisibility(GONE);
        } else {
            ItemDecoration itemDecoration;
            // Vertical mode puts a plain 10dp transparent gap between items; otherwise each gap
            // gets a 1.5dp slash tilted 70 degrees in a 20dp space.
            if (verticalItemDecoration) {
                itemDecoration = new VerticalDividerItemDecoration
                        .Builder(getContext())
                        .colorResId(R.color.transparent)
                        .size(PixelUtils.dp2px(10.0f))
                        .build();
            } else {
                itemDecoration = new SlashDividerItemDecoration(getContext(),
                        getResources().getColor(R.color.Y19), PixelUtils.dp2px(1.5f), 70, PixelUtils.dp2px(20.0f));
            }
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
            this.setLayoutManager(linearLayoutManager);
            // A profile set again replaces the earlier profile's decoration instead of adding to it.
            while (this.getItemDecorationCount() > 0) {
                this.removeItemDecorationAt(0);
            }
            this.addItemDecoration(itemDecoration);
            // A fresh adapter on each call means the row shows exactly the latest list.
            this.setAdapter(new IdentityAdapter(getContext(), userLecturerTitles));
        }
    }

    /**
     * A null profile hides the view; otherwise exactly one of three branches builds the list and
     * calls bindTitles.
     */
    public void setUserProfile(UserProfile userProfile) {
        if (userProfile == null) {
            this.setVisibility(GONE);
        } else {
            List<UserLecturerTitle> userLecturerTitles = new ArrayList<>();
            // Stays false except when a vip user has their own lecturer titles, so the other rows
            // use the slash divider.
            boolean verticalItemDecoration = false;
            if (userProfile.vip) {
                // A vip user with no titles gets a single generic lecturer badge, with a local
                // icon and a label from a string resource.
                if (userProfile.lecturerTitles == null || userProfile.lecturerTitles.isEmpty()) {
                    UserLecturerTitle userLecturerTitle = new UserLecturerTitle();
                    userLecturerTitle.userId = userProfile.userId;
                    userLecturerTitle.iconType = UserLecturerTitle.ICON_TYPE_LECTURER;
                    userLecturerTitle.localDrawableResId = 2131231774;
                    userLecturerTitle.txtColorResId = R.color.user_verfied_color;
                    userLecturerTitle.name = getResources().getString(2131821675);
                    userLecturerTitles.add(userLecturerTitle);
                } else {
                    // These are the profile's own title objects, changed in place. Clearing name
                    // leaves only the picture, and localDrawableResId is kept as received, so pic
                    // is used when it is null.
                    for (UserLecturerTitle userLecturerTitle : userProfile.lecturerTitles) {
                        userLecturerTitle.userId = userProfile.userId;
                        userLecturerTitle.iconType = UserLecturerTitle.ICON_TYPE_LECTURER;
                        userLecturerTitle.txtColorResId = R.color.user_verfied_color;
                        userLecturerTitle.name = null;
                        userLecturerTitles.add(userLecturerTitle);
                    }
                    verticalItemDecoration = true;
                }
                bindTitles(userProfile, userLecturerTitles, verticalItemDecoration);
            } else {
                // Non-vip users get one verified-type badge whose verified flag records the
                // status. Only Verified status shows the role label; every other status shows the
                // unverified label and colour.
                if (userProfile.userStatus == UserAccount.UserStatus.Verified) {
                    UserLecturerTitle userLecturerTitle = new UserLecturerTitle();
                    userLecturerTitle.userId = userProfile.userId;
                    userLecturerTitle.iconType = UserLecturerTitle.ICON_TYPE_VERIFIED;
                    userLecturerTitle.localDrawableResId = 2131231779;
                    userLecturerTitle.txtColorResId = R.color.user_verfied_color;
                    userLecturerTitle.name = getIdentityLabel(userProfile.role);
                    userLecturerTitle.verified = true;
                    userLecturerTitles.add(userLecturerTitle);
                    bindTitles(userProfile, userLecturerTitles, verticalItemDecoration);
                } else {
                    UserLecturerTitle userLecturerTitle = new UserLecturerTitle();
                    userLecturerTitle.userId = userProfile.userId;
                    userLecturerTitle.iconType = UserLecturerTitle.ICON_TYPE_VERIFIED;
                    userLecturerTitle.localDrawableResId = 2131231778;
                    userLecturerTitle.txtColorResId = R.color.Y2;
                    userLecturerTitle.name = "未认证";
                    userLecturerTitle.verified = false;
                    userLecturerTitles.add(userLecturerTitle);
                    bindTitles(userProfile, userLecturerTitles, verticalItemDecoration);
                }
            }
        }
    }

    public UserIdentityRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private class IdentityAdapter extends BaseRecvQuickAdapter<UserLecturerTitle> {
        public IdentityAdapter(Context context, List<UserLecturerTitle> data) {
            super(context, data, 2131559319);
        }

        /**
         * Routes a tap by badge type: lecturer badges open a URL built from the badge's userId,
         * membership badges open a web page, and verified-type badges depend on the flag and on
         * whether the badge belongs to the signed-in user. An unverified badge of another user
         * does nothing on tap, as does any unknown type.
         */
        private void onTitleClicked(UserLecturerTitle userLecturerTitle, View view) {
            if (UserLecturerTitle.ICON_TYPE_LECTURER.equals(userLecturerTitle.iconType)) {
                SysUtils.sendUrlIntent(UserIdentityRecyclerView.this.getContext(),
                        String.format(AppConstants.WebUrls.lecturerEnterUrl, userLecturerTitle.userId));
            } else if (UserLecturerTitle.ICON_TYPE_MEMBERSHIP.equals(userLecturerTitle.iconType)) {
                AppHelper.openWebPage(UserIdentityRecyclerView.this.getContext());
            } else if (UserLecturerTitle.ICON_TYPE_VERIFIED.equals(userLecturerTitle.iconType)) {
                // verified is a Boolean, so null counts as unverified instead of failing on
                // unboxing, e.g. for a title rebuilt from a Parcel.
                if (userLecturerTitle.verified != null && userLecturerTitle.verified) {
                    if (AppHelper.isCurrentUser(UserIdentityRecyclerView.this.getContext(), userLecturerTitle.userId)) {
                        ReVerifiedCardActivity.start(UserIdentityRecyclerView.this.getContext());
                    } else {
                        SysUtils.sendUrlIntent(UserIdentityRecyclerView.this.getContext(),
                                AppConstants.WebUrls.roleLabelUrl);
                    }
                } else {
                    if (AppHelper.isCurrentUser(UserIdentityRecyclerView.this.getContext(), userLecturerTitle.userId)) {
                        AppHelper.ensureCardVerified(UserIdentityRecyclerView.this.getContext());
                    }
                }
            }
        }

        @Override
        public void convert(BaseViewHolder holder, UserLecturerTitle t, int position) {
            SimpleDraweeView imageView = (SimpleDraweeView) holder.getView(R.id.user_icon);
            // A local drawable id wins over pic; it is turned into a resource URI so that both
            // sources reach the loader as strings.
            FrescoImageLoader.displayImageWithOriginRatio(
                    imageView,
                    (t.localDrawableResId != null ? UriUtil.getUriForResourceId(t.localDrawableResId) : Uri.parse(t.pic)).toString(),
                    0,
                    PixelUtils.dp2px(16.0f));

            TextView name = (TextView) holder.getView(R.id.user_name);
            // A null or empty name hides the label so the badge shows just its icon, e.g. lecturer
            // titles taken from the profile or a membership with no tier.
            if (TextUtils.isEmpty(t.name)) {
                name.setVisibility(GONE);
            } else {
                name.setVisibility(VISIBLE);
                name.setText(t.name);
            }

            // The listener is set on every bind because view holders are reused, so it must
            // capture the item bound now.
            holder.itemView.setOnClickListener(view -> {
                onTitleClicked(t, view);
            });
        }
    }
}
