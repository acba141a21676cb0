/*
 * RecyclerView adapter for a list of UserList entries. Each bind sets the optional VIP header on
 * the first row, then a large poster or a placeholder colour, then the name, organisation, summary
 * and impact value. A row click opens a lecturer web page for VIP users and a contact detail
 * screen with a scale-up animation for everyone else. Tapping the influence area opens an
 * influence screen with the impact and its rate.
 */
package la.xinghui.hailuo.ui.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.helper.QNImageLoaderFactory;
import com.avoscloud.leanchatlib.utils.ImageSizeConstants;
import com.avoscloud.leanchatlib.utils.SysUtils;
import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.app.App;
import la.xinghui.hailuo.app.AppConstants;
import la.xinghui.hailuo.entity.model.UserList;
import la.xinghui.hailuo.ui.base.BaseRecycerViewAdapter;
import la.xinghui.hailuo.ui.contact.ContactDetailActivity;
import la.xinghui.hailuo.ui.contact.InfluenceDisplayActivity;

/**
 * 首页列表
 */
public class MainFragmentItemAdapter extends BaseRecycerViewAdapter<UserList> {

    /**
     * True unless the three-argument constructor passes false; the two-argument constructor keeps
     * the default.
     */
    private boolean showVipTitle = true;

    public MainFragmentItemAdapter(Context context, List<UserList> data) {
        super(context, data);
    }

    public MainFragmentItemAdapter(Context context, List<UserList> data, boolean showVipTitle) {
        super(context, data);
        this.showVipTitle = showVipTitle;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        final UserList data = this.data.get(position);
        final ChildViewHolder childViewHolder = (ChildViewHolder) holder;

        // Example: with showVipTitle true, row 0 shows the title and row 1 hides it; with false,
        // every row hides it. Both branches set the visibility, so a recycled row never keeps a
        // stale header.
        if (position == 0 && showVipTitle) {
            childViewHolder.vipTitle.setVisibility(View.VISIBLE);
        } else {
            childViewHolder.vipTitle.setVisibility(View.GONE);
        }

        // Places the image's focus point at its top-left corner, so focus-based cropping keeps
        // that corner in view.
        childViewHolder.imgUserBigAvatar.getHierarchy().setActualImageFocusPoint(new PointF(0f, 0f));

        if (null != data.poster) {
            QNImageLoaderFactory.getInstance().createQNImageLoader(App.instance, childViewHolder.imgUserBigAvatar)
                    .configWidth(ImageSizeConstants.MAIN_ITEM_B_W)
                    .configHeight(ImageSizeConstants.MAIN_ITEM_B_H)
                    .addOriUrl(data.poster.fileUrl)
                    .display();
        } else {
            Uri uri = new Uri.Builder().scheme(UriUtil.LOCAL_RESOURCE_SCHEME)
                    .path(String.valueOf(R.color.img_placehoder_color)).build();
            childViewHolder.imgUserBigAvatar.setImageURI(uri);
        }

        // The small avatar is hidden on every row; only the large poster is used.
        childViewHolder.imgUserAvatar.setVisibility(View.GONE);
        childViewHolder.tvUserName.setText(data.getNickName());
        childViewHolder.userOrg.setText(data.getDisplayOrg());
        // A null or empty summary both fall back to the user_no_summary string.
        if (data.summary == null || data.summary.isEmpty()) {
            childViewHolder.tvUserInfo.setText(context.getString(R.string.user_no_summary));
        } else {
            childViewHolder.tvUserInfo.setText(data.summary);
        }
        // Concatenating with an empty string passes text to setText, so a numeric value is never
        // taken as a string resource id.
        childViewHolder.tvForceValue.setText(data.impact + "");

        // Both listeners are set on every bind and capture the current item, so recycled rows act
        // on the right user.
        childViewHolder.itemView.setOnClickListener((v) -> {
            onItemClick(data, childViewHolder, v);
        });
        childViewHolder.llUserForces.setOnClickListener(v -> {
            onForceClick(data, v);
        });
    }

    private void onItemClick(UserList userList, final ChildViewHolder viewHolder, View v) {
        // VIP users open a web page built by formatting lecturerEnterUrl with their userId.
        if (userList.vip) {
            SysUtils.sendUrlIntent(context, String.format(AppConstants.WebUrls.lecturerEnterUrl, userList.userId));
        } else {
            // This cast requires the adapter to be built with an Activity context; any other
            // context makes a non-VIP click throw ClassCastException.
            Activity activity = (Activity) context;
            Intent intent = new Intent(activity, ContactDetailActivity.class);
            intent.putExtra("USER_ID", userList.userId);
            // The screen scales up from the poster's centre, starting at size 0 by 0. Example: a
            // 300 by 200 poster starts the animation at (150, 100).
            ContextCompat.startActivity(activity, intent,
                    ActivityOptionsCompat.makeScaleUpAnimation(viewHolder.imgUserBigAvatar, viewHolder.imgUserBigAvatar.getWidth() / 2,
                            viewHolder.imgUserBigAvatar.getHeight() / 2, 0, 0).toBundle());
        }
    }

    private void onForceClick(UserList userList, View v) {
        // Example: an impactRate of 12 is inserted as "12%" into force_detail, and the impact
        // itself is passed as a string.
        String detail = context.getResources().getString(R.string.force_detail, userList.impactRate + "%");
        InfluenceDisplayActivity.start(context, "" + userList.impact, detail);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the row root's layout_ attributes are not applied
        // against the RecyclerView.
        View convertView = inflater.inflate(R.layout.list_item_main_item_layout, null);
        return new ChildViewHolder(convertView);
    }

    /**
     * Its fields are filled by ButterKnife.bind in the constructor, so they are usable as soon as
     * the holder exists.
     */
    static class ChildViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.vip_title)
        TextView vipTitle;
        @BindView(R.id.img_user_big_avatar)
        SimpleDraweeView imgUserBigAvatar;
        @BindView(R.id.img_user_avatar)
        SimpleDraweeView imgUserAvatar;
        @BindView(R.id.tv_user_name)
        TextView tvUserName;
        @BindView(R.id.user_org)
        TextView userOrg;
        @BindView(R.id.user_title)
        TextView userTitle;
        @BindView(R.id.tv_force_value)
        TextView tvForceValue;
        @BindView(R.id.ll_user_forces)
        LinearLayout llUserForces;
        @BindView(R.id.tv_user_info)
        TextView tvUserInfo;
        @BindView(R.id.img_vip)
        ImageView imgVip;

        public ChildViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
