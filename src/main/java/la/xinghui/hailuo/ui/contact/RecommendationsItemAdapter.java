/*
 * Shows Recommendation entries as contact rows. Each bind fills in the avatar, nickname and
 * organization, hides the VIP icon, and shows the recommendation's tip as the source line only
 * when the tip is non-empty. The add-friend button is wired through AppHelper.bindFriendButton
 * with a CompositeDisposable supplied by the owner, and a row click opens the contact detail
 * screen without any status check.
 */
package la.xinghui.hailuo.ui.contact;

import android.content.Context;
import android.text.TextUtils;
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
import com.facebook.drawee.view.SimpleDraweeView;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.entity.model.Recommendation;
import la.xinghui.hailuo.ui.base.BaseRecycerViewAdapter;
import la.xinghui.hailuo.util.AppHelper;

public class RecommendationsItemAdapter extends BaseRecycerViewAdapter<Recommendation> {

  /**
   * Owned by the caller and passed unchanged to each bindFriendButton call.
   */
  private CompositeDisposable disposables;

  public RecommendationsItemAdapter(Context context, List<Recommendation> datas, CompositeDisposable disposables) {
    super(context, datas);
    this.disposables = disposables;
  }

  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // Because the parent is null, layout parameters declared on the row's root are not applied.
    View view = inflater.inflate(R.layout.item_contact, null);
    return new ChildViewHolder(view);
  }

  private void bindAddFriendButton(ChildViewHolder viewHolder, Recommendation recommendation) {
    // Passes the shared disposables, this row's button, the recommendation itself and its userId.
    AppHelper.bindFriendButton(disposables, context, recommendation, viewHolder.addFriendBtn, recommendation.userId);
  }

  private void onItemClick(Recommendation recommendation, View view) {
    ContactDetailActivity.start(context, recommendation.userId);
  }

  @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    super.onBindViewHolder(holder, position);
    final Recommendation recommendation = data.get(position);

    ChildViewHolder viewHolder = (ChildViewHolder) holder;
    if (null == recommendation.avatar) {
      viewHolder.imgUserAvatar.setImageURI(AppHelper.getDefaultAvatarUri());
    } else {
      QNImageLoaderFactory.getInstance()
          .createQNImageLoader(context, viewHolder.imgUserAvatar)
          .addUserAvatarUrl(recommendation.avatar.fileUrl)
          .display();
    }
    //userDetail
    viewHolder.tvUserName.setText(recommendation.getNickName());
    viewHolder.userOrg.setText(recommendation.getDisplayOrg());
    viewHolder.imgVip.setVisibility(View.GONE);
    // Both branches set visibility because holders are reused. For example, a holder first bound
    // to an item with an empty tip and then to one with a tip would keep the line hidden without
    // the VISIBLE call.
    if (TextUtils.isEmpty(recommendation.tip)) {
      viewHolder.contactFrom.setVisibility(View.GONE);
    } else {
      viewHolder.contactFrom.setVisibility(View.VISIBLE);
      viewHolder.contactFrom.setText(recommendation.tip);
    }
    bindAddFriendButton(viewHolder, recommendation);
    // Unlike LikeUsersItemAdapter, a click opens the detail screen whatever the user's status.
    holder.itemView.setOnClickListener(v -> onItemClick(recommendation, v));
  }


  /**
   * ButterKnife.bind in the constructor fills every annotated field, so all fields are ready
   * before the first onBindViewHolder.
   */
  class ChildViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.img_user_avatar) SimpleDraweeView imgUserAvatar;

    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.user_org)
    TextView userOrg;
    @BindView(R.id.user_title)
    TextView userTitle;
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
