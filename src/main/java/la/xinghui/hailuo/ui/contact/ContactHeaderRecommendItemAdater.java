/*
 * Adapter that shows recommended users as fixed-size white cards, each with an avatar, name,
 * organisation and an optional tip. onCreateViewHolder builds the card and its ChildViewHolder.
 * onBindViewHolder fills the card from the Recommendation at that position in the inherited data
 * list, and makes a tap open ContactDetailActivity with that user's id.
 */
package la.xinghui.hailuo.ui.contact;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.helper.QNImageLoaderFactory;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.entity.model.Recommendation;
import la.xinghui.hailuo.ui.base.BaseRecycerViewAdapter;
import la.xinghui.hailuo.util.AppHelper;

public class ContactHeaderRecommendItemAdater extends BaseRecycerViewAdapter<Recommendation> {

  public ContactHeaderRecommendItemAdater(Context context, List<Recommendation> dataList) {
    super(context, dataList);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = inflater.inflate(2131559200, null);
    // Every card is 230 by 90 dp with a 12 dp gap on its left. The sizes are converted to pixels
    // here so the card matches across screen densities.
    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(PixelUtils.dp2px(230.0F), PixelUtils.dp2px(90.0F));
    layoutParams.leftMargin = PixelUtils.dp2px(12.0F);
    view.setLayoutParams(layoutParams);
    RecyclerView.ViewHolder viewHolder = new ChildViewHolder(view);
    // The white background with 5 dp rounded corners is set once, when the holder is created,
    // rather than on every bind.
    viewHolder.itemView.setBackgroundDrawable(com.flyco.dialog.utils.CornerUtils.cornerDrawable(context.getResources().getColor(R.color.white), PixelUtils.dp2px(5.0F)));
    return viewHolder;
  }

  private void openRecommendDetail(Recommendation recommendation, View view) {
    ContactDetailActivity.start(context, recommendation.userId);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    super.onBindViewHolder(holder, position);
    Recommendation recommendation = data.get(position);
    ChildViewHolder childViewHolder = ((ChildViewHolder) holder);
    // With no avatar object the default avatar URI is shown; otherwise the image loader fetches
    // avatar.fileUrl into the view.
    if (recommendation.avatar == null) {
      childViewHolder.imgUserAvatar.setImageURI(AppHelper.getDefaultAvatarUri());
    } else {
      QNImageLoaderFactory.getInstance().createQNImageLoader(context, childViewHolder.imgUserAvatar)
              .addUserAvatarUrl(recommendation.avatar.fileUrl)
              .display();
    }
    childViewHolder.tvUserName.setText(recommendation.getNickName());
    childViewHolder.userOrg.setText(recommendation.getDisplayOrg());
    // Both a null and an empty tip take the else branch. There the text is cleared as well as
    // hidden, so a recycled card never keeps a previous user's tip.
    if (!TextUtils.isEmpty(recommendation.tip)) {
      childViewHolder.userTips.setText(recommendation.tip);
      childViewHolder.userTips.setVisibility(View.VISIBLE);
    } else {
      childViewHolder.userTips.setText("");
      childViewHolder.userTips.setVisibility(View.GONE);
    }

    // The VIP badge is hidden for every item, whatever the data says.
    childViewHolder.imgVip.setVisibility(View.GONE);

    // The lambda captures this position's recommendation. Rebinding a recycled card replaces the
    // listener, so a tap always follows the item currently shown.
    holder.itemView.setOnClickListener(v -> openRecommendDetail(recommendation, v));
  }

  class ChildViewHolder extends RecyclerView.ViewHolder {

    @BindView(2131362980)
    SimpleDraweeView imgUserAvatar;
    @BindView(2131362983)
    ImageView imgVip;
    @BindView(2131364369)
    RelativeLayout rlUserAvatar;
    @BindView(2131365015)
    TextView tvUserName;
    @BindView(2131365106)
    TextView userOrg;
    @BindView(2131365113)
    TextView userTips;
    @BindView(2131363446)
    RelativeLayout llTxtDetails;
    @BindView(2131364371)
    RelativeLayout rlUserInfo;

    public ChildViewHolder(View itemView) {
      super(itemView);
      // Binding in the constructor sets all annotated fields before onBindViewHolder first reads
      // them.
      ButterKnife.bind(this, itemView);
    }
  }
}
