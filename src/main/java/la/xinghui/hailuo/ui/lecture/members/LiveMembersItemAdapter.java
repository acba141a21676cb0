/*
 * Binds each member row from a UserSummary: avatar, name, organisation with department, VIP icon,
 * and a role tag when the user is the lecture's speaker or host. Tapping a row opens that user's
 * contact detail. Missing avatar, name or organisation each fall back to a cleared image or the
 * no_data string.
 */
package la.xinghui.hailuo.ui.lecture.members;

import android.content.Context;
import android.net.Uri;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.helper.QNImageLoaderFactory;
import com.avoscloud.leanchatlib.view.BorderTextView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.app.App;
import la.xinghui.hailuo.util.AppHelper;
import la.xinghui.hailuo.entity.model.LectureDetailView;
import la.xinghui.hailuo.entity.model.UserSummary;
import la.xinghui.hailuo.ui.base.BaseListAdapter;
import la.xinghui.hailuo.ui.contact.ContactDetailActivity;

/**
 * <p>
 *     直播详情页中,成员展示列表的item
 * </p>
 *
 */
public class LiveMembersItemAdapter extends BaseListAdapter<UserSummary> {

    /**
     * Used only to match row user ids against the speaker and host ids.
     */
    private LectureDetailView lecture;

    public LiveMembersItemAdapter(Context context, List<UserSummary> items, LectureDetailView lectureDetailView) {
        super(context, items);
        lecture = lectureDetailView;
    }

    /**
     * 绑定view,填充位置
     * @param viewHolder view加载完后的持有者
     * @param i item位置
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        super.onBindViewHolder(viewHolder, i);
        UserSummary userSummary = items.get(i);
        ChildViewHolder childViewHolder = (ChildViewHolder) viewHolder;
        // With no avatar object, the image URI is cleared so a reused row does not keep the
        // previous user's picture.
        if (userSummary.avatar != null) {
            QNImageLoaderFactory.getInstance()
                    .createQNImageLoader(App.context, childViewHolder.imgUserAvatar)
                    .addUserAvatarUrl(userSummary.avatar.fileUrl)
                    .display();
        } else {
            childViewHolder.imgUserAvatar.setImageURI((Uri) null);
        }
        // Both a null name and an empty name show the no_data text.
        childViewHolder.tvUserName.setText(TextUtils.isEmpty(userSummary.name) ? context.getResources().getString(R.string.no_data) :
                userSummary.name);
        if (userSummary.org != null) {
            // Organisation value and department are joined by AppHelper.joinNonBlank; without an
            // org object, department is not shown even if present.
            childViewHolder.userOrg.setText(AppHelper.joinNonBlank(userSummary.org.value, userSummary.department));
        } else {
            childViewHolder.userOrg.setText(context.getResources().getString(R.string.no_data));
        }
        // Both branches set visibility, because row views are reused across positions.
        if (userSummary.vip) {
            childViewHolder.imgVip.setVisibility(View.VISIBLE);
        } else {
            childViewHolder.imgVip.setVisibility(View.GONE);
        }
        // The speaker check comes first, so a user who is both speaker and host gets only the
        // speaker tag and its colour.
        if (userSummary.userId.equals(lecture.speaker.userId)) {
            childViewHolder.tvActor.setVisibility(View.VISIBLE);
            childViewHolder.tvActor.setText(R.string.lecture_speaker);
            childViewHolder.tvActor.setTextColor(context.getResources().getColor(R.color.lecture_host_border_bg));
            childViewHolder.tvActor.setBorderColor(context.getResources().getColor(R.color.lecture_host_border_bg));
        } else if (userSummary.userId.equals(lecture.host.userId)) {
            childViewHolder.tvActor.setVisibility(View.VISIBLE);
            childViewHolder.tvActor.setText(R.string.lecture_host);
            childViewHolder.tvActor.setTextColor(context.getResources().getColor(R.color.app_common_txt_color));
            childViewHolder.tvActor.setBorderColor(context.getResources().getColor(R.color.app_common_txt_color));
        } else {
            childViewHolder.tvActor.setVisibility(View.GONE);
        }
        // The listener is replaced on every bind, so it always opens the user currently shown in
        // this row.
        viewHolder.itemView.setOnClickListener(v -> {
            ContactDetailActivity.start(context, userSummary.userId);
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = inflater.inflate(R.layout.live_members_item, null);
        return new ChildViewHolder(itemView);
    }

    /**
     * Inner (non-static) holder whose views are bound by ButterKnife when it is constructed.
     */
    class ChildViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img_user_avatar)
        SimpleDraweeView imgUserAvatar;
        @BindView(R.id.tv_user_name)
        TextView tvUserName;
        @BindView(R.id.user_org)
        TextView userOrg;
        @BindView(R.id.img_vip)
        ImageView imgVip;
        @BindView(R.id.tv_actor)
        BorderTextView tvActor;

        public ChildViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
