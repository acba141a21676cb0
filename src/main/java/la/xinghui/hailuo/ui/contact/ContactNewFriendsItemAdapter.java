/*
 * Adapter for the new-friend list. Each row shows a user's avatar, name, organisation with
 * department, a friend button and an optional tip, plus a common-friends link for pending
 * requests. onBindViewHolder reads the Recommendation at that position from the inherited data
 * list. Tapping the row opens ContactDetailActivity and tapping the common-friends line opens
 * ListCommonFriendsListActivity, both with the user's id.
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
import com.facebook.drawee.view.SimpleDraweeView;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

import la.xinghui.hailuo.entity.model.Recommendation;
import la.xinghui.hailuo.ui.base.BaseRecycerViewAdapter;
import la.xinghui.hailuo.util.AppHelper;

public class ContactNewFriendsItemAdapter extends BaseRecycerViewAdapter<Recommendation> {
  /**
   * Collection handed in by the owning activity; the friend button's work is registered here
   * rather than in a collection of the adapter's own.
   */
  private CompositeDisposable compositeDisposable;

  public ContactNewFriendsItemAdapter(Context context, List<Recommendation> dataList, CompositeDisposable compositeDisposable) {
    super(context, dataList);
    this.compositeDisposable = compositeDisposable;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = inflater.inflate(2131558715, null);
    return new ChildViewHolder(view);
  }

  private void bindAddFriendButton(ChildViewHolder childViewHolder, Recommendation recommendation) {
    // AppHelper.bindFriendButton gets the shared collection, the context, the recommendation, the
    // button and the user id, and sets the button up again on every bind.
    AppHelper.bindFriendButton(compositeDisposable, context, recommendation, childViewHolder.addFriendBtn, recommendation.userId);
  }

  private void openCommonFriends(Recommendation recommendation, View v) {
    ListCommonFriendsListActivity.start(context, recommendation.userId);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    super.onBindViewHolder(holder, position);
    Recommendation recommendation = data.get(position);
    ChildViewHolder childViewHolder = ((ChildViewHolder) holder);
    // A null avatar object falls back to the default avatar URI; otherwise the loader shows
    // avatar.fileUrl.
    if (recommendation.avatar == null) {
      childViewHolder.imgUserAvatar.setImageURI(AppHelper.getDefaultAvatarUri());
    } else {
      QNImageLoaderFactory.getInstance().createQNImageLoader(context, childViewHolder.imgUserAvatar)
              .addUserAvatarUrl(recommendation.avatar.fileUrl)
              .display();
    }
    childViewHolder.tvUserName.setText(recommendation.getNickName());
    if (recommendation.org != null) {
      // The display organisation and the department are joined with a space by a helper that
      // accepts nulls.
      childViewHolder.userOrg.setText(AppHelper.joinNullableWithSpace(recommendation.getDisplayOrg(), recommendation.department));
    } else {
      // recycled views must not keep the previous item's organisation
      childViewHolder.userOrg.setText("");
    }
    bindAddFriendButton(childViewHolder, recommendation);
    String tips = recommendation.tip;
    // A null or empty tip hides the tip view.
    if (tips != null && !tips.isEmpty()) {
      childViewHolder.tips.setVisibility(View.VISIBLE);
      childViewHolder.tips.setText(recommendation.tip);
    } else {
      childViewHolder.tips.setVisibility(View.GONE);
    }

    childViewHolder.imgVip.setVisibility(View.GONE);
    // The common-friends line appears only for Pending items with at least one common friend. For
    // example, Pending with 2 shows it with the formatted string filled in with "2", while Pending
    // with 0 or any other status hides it.
    if (recommendation.status == Recommendation.Status.Pending && recommendation.commonFriendNum > 0) {
      childViewHolder.llCommonFriend.setVisibility(View.VISIBLE);
      childViewHolder.commonFriendTxt.setText(context.getString(2131820778, String.valueOf(recommendation.commonFriendNum)));
      // Its click listener is set only in this branch; in the other branch the line is hidden, so
      // it cannot be tapped.
      childViewHolder.llCommonFriend.setOnClickListener(v -> openCommonFriends(recommendation, v));
    } else {
      childViewHolder.llCommonFriend.setVisibility(View.GONE);
    }

    // The lambda captures this bind's recommendation, so a recycled row opens the user it
    // currently shows.
    holder.itemView.setOnClickListener(v -> openFriendDetail(recommendation, v));
  }

  private void openFriendDetail(Recommendation recommendation, View view) {
    ContactDetailActivity.start(context, recommendation.userId);
  }

  class ChildViewHolder extends RecyclerView.ViewHolder {
    @BindView(2131362980)
    SimpleDraweeView imgUserAvatar;
    @BindView(2131365015)
    TextView tvUserName;
    @BindView(2131365106)
    TextView userOrg;
    @BindView(2131365114)
    TextView userTitle;
    @BindView(2131361920)
    Button addFriendBtn;
    @BindView(2131364889)
    TextView tips;
    @BindView(2131363446)
    RelativeLayout llTxtDetails;
    @BindView(2131364370)
    RelativeLayout rlUserDetail;
    @BindView(2131362983)
    ImageView imgVip;
    @BindView(2131362400)
    TextView commonFriendTxt;
    @BindView(2131362772)
    TextView forwardAction;
    @BindView(2131363338)
    RelativeLayout llCommonFriend;

    public ChildViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }
  }

}
