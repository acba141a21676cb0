/*
 * Fills the rows of a team member list. Each row shows an avatar, a VIP mark, a name, an optional
 * post title, an identity badge and an actions icon that opens a two-entry popup menu. Two
 * adapter-wide switches steer that menu: showActions decides whether the icon is shown and
 * tappable, and admin, set from outside through setAdmin, decides whether the kick-off entry can
 * appear. Menu picks go through dispatchAction to the ItemActionListener supplied by the owner. A
 * tap on the row itself opens the member's contact detail screen.
 */
package la.xinghui.hailuo.ui.team.members;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.helper.QNImageLoaderFactory;
import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.facebook.drawee.view.SimpleDraweeView;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.entity.ui.ActionItem;
import la.xinghui.hailuo.entity.ui.team.TeamMemberView;
import la.xinghui.hailuo.ui.base.BaseRecycerViewAdapter;
import la.xinghui.hailuo.ui.contact.ContactDetailActivity;
import la.xinghui.hailuo.ui.view.popup.ItemActionMenu;
import la.xinghui.hailuo.util.AppHelper;

public class OrgTeamMemberItemAdapter extends BaseRecycerViewAdapter<TeamMemberView> {
    private boolean showActions;
    /**
     * Read on every bind, and setAdmin triggers no refresh, so a change reaches only rows bound
     * afterwards.
     */
    private boolean admin;
    private ItemActionListener listener;

    /**
     * showActions controls whether the menu icon is shown and whether a tap on it opens the menu.
     * admin stays false until setAdmin is called.
     */
    public OrgTeamMemberItemAdapter(Context context, boolean showActions, ItemActionListener listener) {
        super(context, null);
        this.showActions = showActions;
        this.listener = listener;

    }

    /**
     * Maps the menu entry index to the listener: index 0 reports the member and index 1 kicks them
     * off. Any other index, or a null listener, does nothing.
     */
    private void dispatchAction(final TeamMemberView member, final int position, ActionItem action, int index) {
        if (listener != null) {
            if (index == 0) {
                listener.reportMember(member, position);
            } else if (index == 1) {
                listener.kickOffMember(member, position);
            }
        }
    }

    private void openContactDetail(TeamMemberView member, View itemView) {
        ContactDetailActivity.start(context,member.userId);
    }

    public void setAdmin(boolean admin) {
        this.admin = admin;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        super.onBindViewHolder(viewHolder, position);
        // The cast holds because onCreateViewHolder only ever creates ChildViewHolder.
        ChildViewHolder holder = (ChildViewHolder) viewHolder;
        final TeamMemberView member = data.get(position);
        QNImageLoaderFactory.getInstance().createQNImageLoader(context, holder.imgUserAvatar)
                .addUserAvatarUrl(member.avatar.fileUrl)
                .display();
        if (member.vip) {
            holder.imgVip.setVisibility(View.VISIBLE);
        } else {
            holder.imgVip.setVisibility(View.GONE);
        }
        holder.tvUserName.setText(member.name);
        if (TextUtils.isEmpty(member.title)) {
            holder.tvUserPost.setVisibility(View.GONE);
        } else {
            holder.tvUserPost.setVisibility(View.VISIBLE);
            holder.tvUserPost.setText(member.title);
        }
        // Admin takes precedence over the current-user check. A current user who is also an admin
        // gets the blue admin badge, not the "me" badge, and every other member gets no badge.
        if (member.isAdmin) {
            holder.tvUserIdentity.setVisibility(View.VISIBLE);
            holder.tvUserIdentity.setRv_backgroundColor(Color.parseColor("#3f9fff"));
            holder.tvUserIdentity.setText(context.getResources().getString(R.string.hailuo_kind_admin_text));
        } else if (AppHelper.isCurrentUser(context, member.userId)) {
            holder.tvUserIdentity.setVisibility(View.VISIBLE);
            holder.tvUserIdentity.setRv_backgroundColor(context.getResources().getColor(R.color.ray_border));
            holder.tvUserIdentity.setText(context.getResources().getString(R.string.hailuo_kind_me_text));
        } else {
            holder.tvUserIdentity.setVisibility(View.GONE);
        }

        //show member actions only when the current user joined the team
        if (showActions) {
            holder.iconActions.setVisibility(View.VISIBLE);
        } else {
            //hide this action button but retain its space
            holder.iconActions.setVisibility(View.INVISIBLE);
        }
        //hide kickoff action if non admin
        //and hide if member is admin
        if (admin) {
            // Net effect: kick-off shows only when the adapter is in admin mode and this row's
            // member is not an admin. For example, admin=true with member.isAdmin=false keeps both
            // entries, and every other combination leaves only report.
            if (member.isAdmin) {
                holder.actionMenu.setSecondActionHidden(true);
            } else {
                holder.actionMenu.setSecondActionHidden(false);
            }
        } else {//hide action[1] - kickoff
            holder.actionMenu.setSecondActionHidden(true);
        }

        // Listeners are replaced on every bind because holders are recycled. The lambdas capture
        // this bind's member and position, so a reused holder does not act on the row it showed
        // before.
        holder.actionMenu.setOnActionClickListener((action, index) -> dispatchAction(member, position, action, index));

        // The click target is the frame around the icon. The showActions check is repeated here
        // because an INVISIBLE icon leaves the frame itself visible and clickable.
        holder.flActions.setOnClickListener(v -> {
            if (showActions) {
                holder.actionMenu.showAt(holder.iconActions);
            }
        });

        holder.itemView.setOnClickListener(v -> {
            openContactDetail(member, v);
        });

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so RecyclerView adds the row itself, while the parent still
        // supplies the layout params.
        View view = inflater.inflate(R.layout.team_member_list_item, parent, false);
        return new ChildViewHolder(view);
    }

    static class ChildViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.team_member_item_img_user_avatar)
        SimpleDraweeView imgUserAvatar;
        @BindView(R.id.team_member_item_img_vip)
        ImageView imgVip;
        @BindView(R.id.team_member_item_fl_user_avatar)
        FrameLayout flUserAvatar;
        @BindView(R.id.team_member_item_tv_user_name)
        TextView tvUserName;
        @BindView(R.id.team_member_item_tv_user_identity)
        RoundTextView tvUserIdentity;
        @BindView(R.id.team_member_item_tv_user_post)
        TextView tvUserPost;
        @BindView(R.id.team_member_item_ll_user_info)
        LinearLayout llUserInfo;
        @BindView(R.id.team_member_item_iv_actions)
        ImageView iconActions;
        @BindView(R.id.team_member_item_fl_actions)
        FrameLayout flActions;
        /**
         * Not bound from the layout. Each holder builds its own popup menu, so hiding the second
         * action applies per row.
         */
        ItemActionMenu actionMenu;

        public ChildViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            actionMenu = new ItemActionMenu(itemView.getContext());
        }


    }

    /**
     * Callbacks for the two menu entries. Each gets the member and the adapter position captured
     * when the row was bound.
     */
    public interface ItemActionListener {
        void kickOffMember(TeamMemberView member, int position);

        void reportMember(TeamMemberView member, int position);

    }
}
