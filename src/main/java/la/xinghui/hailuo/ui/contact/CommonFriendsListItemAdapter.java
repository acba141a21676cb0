/*
 * Shows UserFriend entries as rows of the item_search_user_info layout. onCreateViewHolder
 * inflates a row and wraps it in ChildViewHolder, whose constructor fills its view fields through
 * ButterKnife. onBindViewHolder then reads the entry at the position from the inherited data list,
 * fills in avatar, name, organisation and department, toggles the VIP and common-friend markers
 * and sets click handlers. Tapping the VIP strip opens a lecturer web page for the user's id, and
 * tapping the row opens ContactDetailActivity for that id.
 */
package la.xinghui.hailuo.ui.contact;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.helper.QNImageLoaderFactory;
import com.avoscloud.leanchatlib.utils.SysUtils;
import com.avoscloud.leanchatlib.view.roundview.RoundLinearLayout;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.app.AppConstants;
import la.xinghui.hailuo.entity.model.UserFriend;
import la.xinghui.hailuo.ui.base.BaseRecycerViewAdapter;
import la.xinghui.hailuo.util.AppHelper;

/**
 * 共同好友列表的适配器
 */

public class CommonFriendsListItemAdapter extends BaseRecycerViewAdapter<UserFriend> {

    public CommonFriendsListItemAdapter(Context context,List<UserFriend> data) {
        super(context,data);
    }

    /**
     * Called on every bind, so the add-friend button stays gone in this list even on a recycled
     * row.
     */
    private void hideAddFriendButton(ChildViewHolder holder) {
        holder.addFriendBtn.setVisibility(View.GONE);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder baseHolder, int position) {
        super.onBindViewHolder(baseHolder,position);
        final UserFriend user = data.get(position);
        ChildViewHolder holder = (ChildViewHolder)baseHolder;
        // Both branches set the image, so a recycled row never keeps the previous user's picture.
        if(user.avatar == null){
            holder.imgUserAvatar.setImageURI(AppHelper.getDefaultAvatarUri());
        }else{
            QNImageLoaderFactory.getInstance().createQNImageLoader(context, holder.imgUserAvatar).addUserAvatarUrl(user.avatar.fileUrl).display();
        }
        holder.tvUserName.setText(user.getNickName());
        holder.userOrg.setText(user.getDisplayOrg());
        holder.userTitle.setText(user.department);

        //会员跳转
        holder.imgVip.setVisibility(View.GONE);
        // Rows are recycled, so each flag sets visibility in both branches; without the else, a
        // row reused from a VIP user would keep the badge. imgVip is hidden on every row whatever
        // the flag.
        if(user.vip) {
            holder.llVip.setVisibility(View.VISIBLE);
            holder.llVip.setOnClickListener(view -> {
                openUrl(user, view);
            });
        }else{
            holder.llVip.setVisibility(View.GONE);
        }

        if(user.isCommon) {
            holder.contactFrom.setVisibility(View.VISIBLE);
            holder.contactFrom.setText(context.getResources().getString(R.string.label_common_friend));
        }else{
            holder.contactFrom.setVisibility(View.GONE);
        }

        //点击进入好友详情界面
        hideAddFriendButton(holder);
        // The listener is replaced on each bind and captures the final user, so a recycled row
        // always opens the detail of the entry bound last.
        holder.itemView.setOnClickListener(view -> {
            openContactDetail(user, view);
        });


    }


    private void openUrl(UserFriend user, View view) {
        SysUtils.sendUrlIntent(context, String.format(AppConstants.WebUrls.lecturerEnterUrl,user.userId));
    }

    private void openContactDetail(UserFriend user, View view) {
        ContactDetailActivity.start(context, user.userId);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated without a parent, so layout_ attributes on its root element are not
        // applied.
        View convertView = inflater.inflate(R.layout.item_search_user_info, null);
        return new ChildViewHolder(convertView);
    }

    class ChildViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img_user_avatar)
        SimpleDraweeView imgUserAvatar;
        @BindView(R.id.tv_user_name)
        TextView tvUserName;
        @BindView(R.id.user_org)
        TextView userOrg;
        @BindView(R.id.user_title)
        TextView userTitle;
        @BindView(R.id.contact_from)
        TextView contactFrom;
        @BindView(R.id.ll_txt_details)
        RelativeLayout llTxtDetails;
        @BindView(R.id.add_friend_btn)
        Button addFriendBtn;
        @BindView(R.id.rl_user_detail)
        RelativeLayout rlUserDetail;
        @BindView(R.id.img_vip)
        ImageView imgVip;
        @BindView(R.id.ll_vip)
        RoundLinearLayout llVip;



        public ChildViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
