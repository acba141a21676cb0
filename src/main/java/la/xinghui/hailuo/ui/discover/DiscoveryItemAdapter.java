/*
 * Shows a list of UserList entries in a RecyclerView. Each row is inflated from
 * item_discovery_list, and ChildViewHolder binds its views through ButterKnife. onBindViewHolder
 * then fills the avatar, name, organisation, summary and impact value for the entry at that
 * position in the data list held by the base adapter. A tap on a row opens that user's contact
 * detail. A tap on the impact area opens the influence screen with the impact value and a
 * formatted rank.
 */
package la.xinghui.hailuo.ui.discover;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.helper.QNImageLoaderFactory;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.entity.model.UserList;
import la.xinghui.hailuo.ui.base.BaseRecycerViewAdapter;
import la.xinghui.hailuo.ui.contact.ContactDetailActivity;
import la.xinghui.hailuo.ui.contact.InfluenceDisplayActivity;
import la.xinghui.hailuo.util.AppHelper;

public class DiscoveryItemAdapter extends BaseRecycerViewAdapter<UserList> {

    public DiscoveryItemAdapter(Context context, List<UserList> data) {
        super(context, data);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the root layout_* attributes of item_discovery_list
        // are not applied as RecyclerView layout params.
        View view = inflater.inflate(R.layout.item_discovery_list, null);
        return new ChildViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        UserList userList = data.get(position);
        ChildViewHolder viewHolder = (ChildViewHolder) holder;
        // A null avatar falls back to the app's default avatar URI. Otherwise the avatar's fileUrl
        // is passed to the image loader as is.
        if(userList.avatar==null) {

            viewHolder.imgUserAvatar.setImageURI(AppHelper.getDefaultAvatarUri());
        }else{
            QNImageLoaderFactory.getInstance().createQNImageLoader(context, viewHolder.imgUserAvatar)
                    .addUserAvatarUrl(userList.avatar.fileUrl).display();
        }
        viewHolder.tvUserName.setText(userList.getNickName());
        viewHolder.userOrg.setText(userList.getDisplayOrg());
        // A null or empty summary hides the info line. The default summary text is still set but
        // is not visible while the view is GONE.
        if(userList.summary==null||userList.summary.isEmpty()) {
            viewHolder.tvUserInfo.setVisibility(View.GONE);
            viewHolder.tvUserInfo.setText(context.getString(R.string.default_user_summary));
        }else {
            viewHolder.tvUserInfo.setVisibility(View.VISIBLE);
            viewHolder.tvUserInfo.setText(userList.summary);
        }
        // Prefixing with "" turns the number into text, e.g. 42 becomes "42"; passing the int
        // straight to setText would be read as a string resource id.
        viewHolder.tvForceValue.setText("" + userList.impact);
        // The location label, location text and VIP badge are hidden on every row, whatever the
        // entry holds.
        viewHolder.locationLabel.setVisibility(View.GONE);
        viewHolder.location.setVisibility(View.GONE);
        viewHolder.imgVip.setVisibility(View.GONE);


        //item点击打开用户详情
        holder.itemView.setOnClickListener(v -> openContactDetail(userList, v));
        //影响力详情
        viewHolder.llUserForces.setOnClickListener(v -> openInfluenceDisplay(userList, v));
    }

    /**
     * 打开联系人详细
     */
    private void openContactDetail(UserList userList, View v) {
        // Only the userId is passed on; the clicked view is not used.
        ContactDetailActivity.start(context, userList.userId);
    }

    /**
     * 打开影响力详情显示
     */
    private void openInfluenceDisplay(UserList userList, View v) {
        // impactRate gets "%" appended before it is formatted into influence_rank, e.g. 15 becomes
        // "15%". The impact is passed as a string the same way as in the row.
        String pointedRank = context.getResources().getString(R.string.influence_rank, userList.impactRate + "%");
        InfluenceDisplayActivity.start(context, "" + userList.impact, pointedRank);
    }

    /**
     * The fields are filled by ButterKnife.bind in the constructor, so they can be used as soon as
     * the holder exists.
     */
    static class ChildViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.img_user_avatar)
        SimpleDraweeView imgUserAvatar;
        @BindView(R.id.img_vip)
        ImageView imgVip;
        @BindView(R.id.rl_user_avatar)
        RelativeLayout rlUserAvatar;
        @BindView(R.id.tv_user_name)
        TextView tvUserName;
        @BindView(R.id.user_org)
        TextView userOrg;
        @BindView(R.id.user_title)
        TextView userTitle;
        @BindView(R.id.ll_txt_details)
        RelativeLayout llTxtDetails;
        @BindView(R.id.tv_force)
        TextView tvForce;
        @BindView(R.id.tv_force_value)
        TextView tvForceValue;
        @BindView(R.id.ll_user_forces)
        LinearLayout llUserForces;
        @BindView(R.id.location_label)
        ImageView locationLabel;
        @BindView(R.id.location)
        TextView location;
        @BindView(R.id.ll_location)
        LinearLayout llLocation;
        @BindView(R.id.tv_user_info)
        TextView tvUserInfo;

        public ChildViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
