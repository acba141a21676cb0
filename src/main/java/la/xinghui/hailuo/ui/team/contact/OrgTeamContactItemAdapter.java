/*
 * Adapter for the team contact list. Each row shows an avatar, a name, an optional job title and
 * an identity badge, along with a call button, and a click on the row opens the contact's detail
 * screen. Rows use ChildViewHolder, whose views ButterKnife binds from the inflated row. The data
 * comes from the base adapter's list, which the activity fills through setData.
 */
package la.xinghui.hailuo.ui.team.contact;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.helper.QNImageLoaderFactory;
import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.facebook.drawee.view.SimpleDraweeView;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.entity.ui.team.TeamContactView;
import la.xinghui.hailuo.ui.base.BaseRecycerViewAdapter;
import la.xinghui.hailuo.ui.contact.ContactDetailActivity;
import la.xinghui.hailuo.util.AppHelper;

public class OrgTeamContactItemAdapter extends BaseRecycerViewAdapter<TeamContactView> {
  public OrgTeamContactItemAdapter(Context context) {
    super(context, null);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // The base class's bind runs first. Each view shown below is then set in every branch, because
    // a recycled holder still carries the previous row's state.
    super.onBindViewHolder(holder, position);
    ChildViewHolder childViewHolder = (ChildViewHolder) holder;
    TeamContactView contactView = data.get(position);
    QNImageLoaderFactory.getInstance().createQNImageLoader(context, childViewHolder.imgUserAvatar).addUserAvatarUrl(contactView.avatar.fileUrl)
                        .display();
    // The VIP mark is hidden on every row.
    childViewHolder.imgVip.setVisibility(View.GONE);
    childViewHolder.tvUserName.setText(contactView.name);

    // The title view is shown only when the title is non-empty. Both branches set visibility so
    // that a recycled row does not keep a stale state.
    if (TextUtils.isEmpty(contactView.title)) {
      childViewHolder.tvUserPost.setVisibility(View.GONE);
    } else {
      childViewHolder.tvUserPost.setVisibility(View.VISIBLE);
      childViewHolder.tvUserPost.setText(contactView.title);
    }

    // The admin check comes first, so an admin who is also the current user gets the blue admin
    // badge, not the self badge. Rows that are neither get no badge.
    if (contactView.isAdmin) {
      childViewHolder.tvUserIdentity.setVisibility(View.VISIBLE);
      childViewHolder.tvUserIdentity.setRv_backgroundColor(Color.parseColor("#3f9fff"));
      childViewHolder.tvUserIdentity.setText(context.getResources().getString(2131820590));
    } else if (AppHelper.isCurrentUser(context, contactView.userId)) {
      childViewHolder.tvUserIdentity.setVisibility(View.VISIBLE);
      childViewHolder.tvUserIdentity.setRv_backgroundColor(context.getResources().getColor(R.color.Y7));
      childViewHolder.tvUserIdentity.setText(context.getResources().getString(2131821146));
    } else {
      childViewHolder.tvUserIdentity.setVisibility(View.GONE);
    }

    // These lambdas capture this position's contactView, so a click acts on the row as it was last
    // bound.
    childViewHolder.iconCallBtn.setOnClickListener(view -> {
      callMobile(contactView,view);
    });

    childViewHolder.itemView.setOnClickListener((view)->{
      openContactDetail(contactView,view);
    });

  }

  private void callMobile(TeamContactView contactView,View view) {
    // The context is cast to Activity. OrgTeamContactActivity creates this adapter with itself as
    // the context.
    AppHelper.dialPhone((Activity) context, contactView.mobile);
  }

  private void openContactDetail(TeamContactView contactView, View view) {
    ContactDetailActivity.start(context,contactView.userId);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // The row is inflated against parent without being attached, so its layout params come from
    // the RecyclerView.
    View v = inflater.inflate(2131559278, parent, false);
    return new ChildViewHolder(v);
  }


  static class ChildViewHolder extends RecyclerView.ViewHolder {
    @BindView(2131362980)
    SimpleDraweeView imgUserAvatar;
    @BindView(2131362983)
    ImageView imgVip;
    @BindView(2131362755)
    FrameLayout flUserAvatar;
    @BindView(2131365015)
    TextView tvUserName;
    @BindView(2131365013)
    RoundTextView tvUserIdentity;
    @BindView(2131365016)
    TextView tvUserPost;
    @BindView(2131363449)
    LinearLayout llUserInfo;
    @BindView(2131362942)
    ImageButton iconCallBtn;

    public ChildViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }
  }
}
