/*
 * Shows a list of UserList entries as contact rows, using the base adapter's inflater, context and
 * data list. Each bind fills in the avatar, nickname and organization, hides the VIP icon, the
 * source line and the add-friend button, and attaches a click handler. A click opens the contact's
 * detail screen only for verified users, and any other user gets a toast instead.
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
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.entity.model.UserAccount;
import la.xinghui.hailuo.entity.model.UserList;
import la.xinghui.hailuo.ui.base.BaseRecycerViewAdapter;
import la.xinghui.hailuo.util.AppHelper;

public class LikeUsersItemAdapter extends BaseRecycerViewAdapter<UserList> {

  public LikeUsersItemAdapter(Context context, List<UserList> datas) {
    super(context, datas);
  }

  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // Because no parent is passed, layout parameters declared on the row's root element are not
    // applied.
    View view = inflater.inflate(R.layout.item_contact, null);
    return new ChildViewHolder(view);
  }

  private void hideExtraViews(ChildViewHolder viewHolder) {
    viewHolder.contactFrom.setVisibility(View.GONE);
    viewHolder.addFriendBtn.setVisibility(View.GONE);
  }

  /**
   * The check is an identity comparison with the Verified constant, so any other status, including
   * null, falls through to the toast.
   */
  private void onItemClick(UserList userList, View view) {
    if (userList.userStatus == UserAccount.UserStatus.Verified) {
      ContactDetailActivity.start(context, userList.userId);
    } else {
      ToastUtils.showToast(context,context.getString(R.string.unverified_user_tip));
    }
  }

  @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    super.onBindViewHolder(holder, position);
    final UserList userList = data.get(position);

    ChildViewHolder viewHolder = (ChildViewHolder) holder;
    if (null == userList.avatar) {
      viewHolder.imgUserAvatar.setImageURI(AppHelper.getDefaultAvatarUri());
    } else {
      QNImageLoaderFactory.getInstance()
          .createQNImageLoader(context, viewHolder.imgUserAvatar)
          .addUserAvatarUrl(userList.avatar.fileUrl)
          .display();
    }
    //userDetail
    viewHolder.tvUserName.setText(userList.getNickName());
    viewHolder.userOrg.setText(userList.getDisplayOrg());
    // These views are set to GONE on every bind rather than once, so each row shows the same
    // reduced layout whichever holder is reused.
    viewHolder.imgVip.setVisibility(View.GONE);
    hideExtraViews(viewHolder);
    // The lambda captures this position's item, so a reused holder's listener is replaced with one
    // for its new item.
    holder.itemView.setOnClickListener(view -> onItemClick(userList, view));
  }


  /**
   * ButterKnife.bind in the constructor fills the annotated fields, so they are non-null from
   * construction until unbind.
   */
  class ChildViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.img_user_avatar) SimpleDraweeView imgUserAvatar;

    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.user_org)
    TextView userOrg;
    @BindView(R.id.contact_from) TextView contactFrom;

    @BindView(R.id.ll_txt_details)
    RelativeLayout llTxtDetails;
    @BindView(R.id.addFriendBtn)
    Button addFriendBtn;
    @BindView(R.id.rl_user_detail)
    RelativeLayout rlUserDetail;

    @BindView(R.id.img_vip)
    ImageView imgVip;

    public ChildViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }
  }
}
