/*
 * Binds lecture member data to rows inflated from live_members_item. BaseListAdapter holds the
 * list as items, and each row reads its member from it by position. The role labels come from
 * speakerIds and hostId, which are set by the four-argument constructor or by updateRoles. Those
 * fields are read only while binding, so rows already on screen keep their old labels until they
 * are bound again.
 */
package la.xinghui.hailuo.ui.lecture.members;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.avoscloud.leanchatlib.helper.QNImageLoaderFactory;
import com.avoscloud.leanchatlib.view.BorderTextView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.entity.model.UserSummary;
import la.xinghui.hailuo.ui.base.BaseListAdapter;
import la.xinghui.hailuo.ui.contact.ContactDetailActivity;
import la.xinghui.hailuo.util.AppHelper;

/**
 * Lecture member rows: avatar, name, organisation and department, a VIP mark, and a speaker or
 * host label taken from the role ids. A tap opens the member's contact page.
 */
public class LectureMembersItemAdapter extends BaseListAdapter<UserSummary> {
    /**
     * Starts empty and is never null, so the contains check in binding needs no null guard.
     * updateRoles keeps this rule by putting a new empty list in place of null.
     */
    private List<String> speakerIds = new ArrayList<>();
    /**
     * May be null. In that case no row gets the host label, because equals(null) is false for any
     * userId.
     */
    private String hostId;

    public LectureMembersItemAdapter(Context context, List<UserSummary> members) {
        super(context, members);
    }

    public LectureMembersItemAdapter(Context context, List<UserSummary> members, List<String> speakerIds, String hostId) {
        super(context, members);
        updateRoles(speakerIds, hostId);
    }

    /**
     * Sets who gets the speaker and host labels. Rows bound later use them; a null list means no
     * speakers.
     */
    public void updateRoles(List<String> speakerIds, String hostId) {
        // The caller's list is kept as is, not copied, so changes the caller makes to it later
        // show up in rows bound afterwards.
        this.speakerIds = speakerIds == null ? new ArrayList<>() : speakerIds;
        this.hostId = hostId;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MemberHolder(inflater.inflate(R.layout.live_members_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        super.onBindViewHolder(viewHolder, position);
        UserSummary member = items.get(position);
        MemberHolder holder = (MemberHolder) viewHolder;
        // Without an avatar the image URI is cleared, so a recycled row does not keep showing the
        // previous member's picture.
        if (member.avatar != null) {
            QNImageLoaderFactory.getInstance()
                    .createQNImageLoader(context, holder.avatar)
                    .addUserAvatarUrl(member.avatar.fileUrl)
                    .display();
        } else {
            holder.avatar.setImageURI((String) null);
        }
        holder.name.setText(TextUtils.isEmpty(member.name)
                ? context.getResources().getString(R.string.no_data) : member.name);
        if (member.org != null) {
            // The organisation value and the department are joined with AppHelper.joinNonBlank. A
            // member with no org shows no_data, even when a department is set.
            holder.org.setText(AppHelper.joinNonBlank(member.org.value, member.department));
        } else {
            holder.org.setText(context.getResources().getString(R.string.no_data));
        }
        holder.vip.setVisibility(member.vip ? View.VISIBLE : View.GONE);
        // A speaker label wins over the host label for a user who is both.
        if (member.userId != null && speakerIds.contains(member.userId)) {
            holder.actor.setVisibility(View.VISIBLE);
            holder.actor.setText(R.string.lecture_speaker);
            holder.actor.setTextColor(context.getResources().getColor(R.color.lecture_host_border_bg));
            holder.actor.setBorderColor(context.getResources().getColor(R.color.lecture_host_border_bg));
        } else if (member.userId != null && member.userId.equals(hostId)) {
            holder.actor.setVisibility(View.VISIBLE);
            holder.actor.setText(R.string.lecture_host);
            holder.actor.setTextColor(context.getResources().getColor(R.color.app_common_txt_color));
            holder.actor.setBorderColor(context.getResources().getColor(R.color.app_common_txt_color));
        } else {
            holder.actor.setVisibility(View.GONE);
        }
        // The listener is set again on every bind, so a recycled row opens the contact page of the
        // member it now shows. A null userId is passed on to ContactDetailActivity unchanged.
        viewHolder.itemView.setOnClickListener(v -> ContactDetailActivity.start(context, member.userId));
    }

    /**
     * Looks up each child view once per inflated row, so binding does not search the view tree
     * again.
     */
    static class MemberHolder extends RecyclerView.ViewHolder {
        final SimpleDraweeView avatar;
        final TextView name;
        final TextView org;
        final ImageView vip;
        final BorderTextView actor;

        MemberHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.img_user_avatar);
            name = itemView.findViewById(R.id.tv_user_name);
            org = itemView.findViewById(R.id.user_org);
            vip = itemView.findViewById(R.id.img_vip);
            actor = itemView.findViewById(R.id.tv_actor);
        }
    }
}
