/*
 * Binds UserList entries to user rows in a RecyclerView and routes taps to other screens.
 * onCreateViewHolder inflates each row and ChildViewHolder fills its view fields. onBindViewHolder
 * then sets the avatar, name, organisation, intro, impact value and up to three tag labels, and
 * reattaches click handlers that capture the current user. Tapping a row opens the contact detail,
 * a tag opens that category, and the impact area opens the influence display.
 */
package la.xinghui.hailuo.ui.discover;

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
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.entity.model.UserList;
import la.xinghui.hailuo.ui.base.BaseRecycerViewAdapter;
import la.xinghui.hailuo.ui.contact.ContactDetailActivity;
import la.xinghui.hailuo.ui.contact.InfluenceDisplayActivity;
import la.xinghui.hailuo.util.AppHelper;

public class DiscoveryFragmentItemAdapter extends BaseRecycerViewAdapter<UserList> {

  /**
   * Only the category is used; the tapped view is ignored.
   */
  private void openCategory(String category, View v) {
    DiscoverCategoryActivity.start(context, category);
  }

  private void openUserDetail(UserList user, View view) {
    ContactDetailActivity.start(context, user.userId);
  }

  private void openInfluenceDisplay(UserList user, View v) {
    // The rate is shown as a percentage inside a resource string, e.g. impactRate 35 gives "35%";
    // impact is passed on as text.
    String relevantScopeDesc = context.getResources().getString(R.string.mine_influence_land_range, user.impactRate + "%");
    InfluenceDisplayActivity.start(context, "" + user.impact, relevantScopeDesc);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    super.onBindViewHolder(holder, position);
    // data is the base class's list, and position must fall within it.
    final UserList user = data.get(position);
    ChildViewHolder childHolder = (ChildViewHolder) holder;
    // With no avatar object the default avatar URI is shown; otherwise the image loader fetches
    // fileUrl.
    if (user.avatar == null) {
      childHolder.imgUserAvatar.setImageURI(AppHelper.getDefaultAvatarUri());
    } else {
      QNImageLoaderFactory.getInstance().createQNImageLoader(context, childHolder.imgUserAvatar)
          .addUserAvatarUrl(user.avatar.fileUrl)
          .display();
    }
    childHolder.tvUserName.setText(user.getNickName());
    childHolder.userOrg.setText(user.getDisplayOrg());
    // The tags row sits in a RelativeLayout, so its top margin is set here: 9dp when the intro is
    // hidden, 5dp when it is shown.
    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) childHolder.llTags.getLayoutParams();
    if (user.summary == null || user.summary.isEmpty()) {
      childHolder.tvUserInfo.setVisibility(View.GONE);
      childHolder.tvUserInfo.setText(context.getString(R.string.common_without_personal_intro));
      params.setMargins(0, PixelUtils.dp2px(9.0F), 0, 0);
    } else {
      // recycled holders may still have the intro hidden
      childHolder.tvUserInfo.setVisibility(View.VISIBLE);
      childHolder.tvUserInfo.setText(user.summary);
      params.setMargins(0, PixelUtils.dp2px(5.0F), 0, 0);
    }
    childHolder.tvForceValue.setText("" + user.impact);
    // The location and VIP views are hidden on every bind, whatever the data holds.
    childHolder.locationLabel.setVisibility(View.GONE);
    childHolder.location.setVisibility(View.GONE);
    childHolder.imgVip.setVisibility(View.GONE); //不显示VIP字样
    // tags is read without a null check here and below, so every user must carry a list, possibly
    // empty.
    if (user.tags.size() > 0) {
      childHolder.llTags.setVisibility(View.VISIBLE);
    } else {
      childHolder.llTags.setVisibility(View.GONE);
    }

    TextView[] tvArr = {childHolder.tag1, childHolder.tag2, childHolder.tag3};
    // All three labels are hidden first so a recycled row does not keep tags from its previous
    // user.
    for (int i = 0; i < 3; i++) {
      tvArr[i].setVisibility(View.GONE);
    }
    for (int i = 0; i < user.tags.size(); i++) {
      // Tags past the third are skipped: with five tags, tag1 to tag3 show the first three and the
      // other two are not displayed.
      if (i > 2) {
        continue;
      }
      final String category = user.tags.get(i);
      tvArr[i].setVisibility(View.VISIBLE);
      tvArr[i].setText(AppHelper.getSecondaryPart(category));
      // Each label gets a new listener capturing its own category, replacing the one left by a
      // previous bind.
      tvArr[i].setOnClickListener(view -> {
        openCategory(category, view);
      });
    }

    // Listeners are set on each bind because holders are reused for different users.
    holder.itemView.setOnClickListener(view -> {
      openUserDetail(user, view);
    });
    childHolder.llUserForces.setOnClickListener(view -> {
      openInfluenceDisplay(user, view);
    });
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
    View view = inflater.inflate(R.layout.user_item, null);
    return new ChildViewHolder(view);
  }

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
    @BindView(R.id.tag_img)
    ImageView tagImg;
    @BindView(R.id.tag1)
    TextView tag1;
    @BindView(R.id.tag2)
    TextView tag2;
    @BindView(R.id.tag3)
    TextView tag3;
    @BindView(R.id.ll_tags)
    LinearLayout llTags;

    /**
     * Fills the annotated fields from itemView, so they are ready before onBindViewHolder uses
     * them.
     */
    public ChildViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }
  }

  /**
   * Passes null for both base-class arguments; being protected, the constructor is reachable only
   * from this package or from subclasses.
   */
  protected DiscoveryFragmentItemAdapter() {
    super(null, null);
  }
}
