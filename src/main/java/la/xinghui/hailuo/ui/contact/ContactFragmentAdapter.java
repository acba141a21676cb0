/*
 * Turns the friend list into rows and also serves as a SectionIndexer keyed by each friend's first
 * sort letter. The fragment's letter bar uses getPositionForSection to scroll. onBindViewHolder
 * uses it to show the letter heading only on the first row carrying that letter, so headings group
 * correctly only when the data is ordered by sort letter. Each row shows the avatar (or a
 * default), the name, and the organisation with department, and tapping a row opens that user's
 * card.
 */
package la.xinghui.hailuo.ui.contact;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.helper.QNImageLoaderFactory;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.app.App;
import la.xinghui.hailuo.entity.SortFriend;
import la.xinghui.hailuo.ui.base.BaseRecycerViewAdapter;
import la.xinghui.hailuo.ui.card.UserCardActivity;
import la.xinghui.hailuo.util.AppHelper;

public class ContactFragmentAdapter extends BaseRecycerViewAdapter<SortFriend> implements SectionIndexer {
  public ContactFragmentAdapter(Context ctx, List<SortFriend> data) {
    super(ctx, data);
  }

  private void onUserClick(SortFriend sortFriend, View view) {
    UserCardActivity.openUserCard(context, sortFriend.getContact().userId);
  }

  @Override
  @SuppressLint("DefaultLocale")
  public int getPositionForSection(int section) {
    // Linear scan comparing the uppercased first sort letter with section as a char code. Example:
    // section 'C' (67) matches the first friend whose sort letters start with 'c' or 'C'. Returns
    // -1 if there is no match, and every entry reached must have non-empty sort letters.
    for (int i = 0; i < data.size(); i++) {
      String sortStr = data.get(i).getSortLetters();
      char firstChar = sortStr.toUpperCase().charAt(0);
      if (firstChar == section) {
        return i;
      }
    }
    return -1;
  }

  @Override
  public int getSectionForPosition(int position) {
    // The section is the first sort character as an int; for example, "B" gives 66.
    return data.get(position).getSortLetters().charAt(0);
  }

  @Override
  public Object[] getSections() {
    // No section array is supplied; the callers here use only the two position methods.
    return null;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    super.onBindViewHolder(holder, position);
    ChildViewHolder viewHolder = (ChildViewHolder) holder;
    final SortFriend friend = data.get(position);
    // Without an avatar, the default avatar URI is used, so a recycled row never keeps another
    // friend's picture.
    if (friend.getContact().avatar != null) {
      QNImageLoaderFactory.getInstance().createQNImageLoader(App.instance, viewHolder.imgUserAvatar)
          .addUserAvatarUrl(friend.getContact().avatar.fileUrl)
          .display();
    } else {
      viewHolder.imgUserAvatar.setImageURI(AppHelper.getDefaultAvatarUri());
    }

    viewHolder.tvUserName.setText(friend.getContact().name);
    if (friend.getContact().org != null) {
      // Organisation and department are joined with a space by AppHelper. With no organisation,
      // the text is set to empty so a recycled row does not show stale text.
      viewHolder.userOrg.setText(AppHelper.joinNullableWithSpace(friend.getContact().org.value, friend.getContact().department));
    } else {
      viewHolder.userOrg.setText("");
    }

    final int section = getSectionForPosition(position);
    if (!TextUtils.isEmpty(friend.getSortLetters())) {
      viewHolder.alpha.setText(friend.getSortLetters().substring(0, 1));
    }
    // Example: with sort letters "A", "A", "B", row 1 gets section 'A' whose first position is 0.
    // 0 ≠ 1, so its heading is hidden, while rows 0 and 2 show theirs.
    if (position == getPositionForSection(section)) {
      viewHolder.alpha.setVisibility(View.VISIBLE);
    } else {
      viewHolder.alpha.setVisibility(View.GONE);
    }
    // The VIP icon is hidden on every row.
    viewHolder.imgVip.setVisibility(View.GONE);

    viewHolder.itemView.setOnClickListener(view -> onUserClick(friend, view));
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // Inflated with a null parent, so the row's root layout params are not taken from the
    // RecyclerView.
    View view = inflater.inflate(R.layout.item_fragment_contact2, null);
    return new ChildViewHolder(view);
  }

  class ChildViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.img_user_avatar) SimpleDraweeView imgUserAvatar;
    @BindView(R.id.alpha) TextView alpha;
    @BindView(R.id.tv_user_name) TextView tvUserName;
    @BindView(R.id.img_vip) ImageView imgVip;
    @BindView(R.id.user_org) TextView userOrg;

    public ChildViewHolder(View view) {
      super(view);
      ButterKnife.bind(this, view);
    }
  }
}
