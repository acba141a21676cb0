/*
 * Renders one team member row in a RecyclerView list. onCreateViewHolder inflates the row layout,
 * and onBindViewHolder fills the avatar and name from the cell's data and makes the whole row open
 * that member's contact detail screen. The item type is a fixed 0. Equality and hash code follow
 * the wrapped data, so two cells for equal member data compare equal.
 */
package la.xinghui.hailuo.ui.team;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.avoscloud.leanchatlib.base.rv.RVBaseCell;
import com.avoscloud.leanchatlib.base.rv.RVBaseViewHolder;
import com.avoscloud.leanchatlib.helper.QNImageLoaderFactory;
import com.facebook.drawee.view.SimpleDraweeView;

import la.xinghui.hailuo.entity.ui.team.TeamMemberView;
import la.xinghui.hailuo.ui.contact.ContactDetailActivity;

public class TeamMemberCell extends RVBaseCell<TeamMemberView> {
  public TeamMemberCell(Context context, TeamMemberView data) {
    super(context, data);
  }

  @Override
  public int getItemType() {
    return 0;
  }

  @Override
  public void onBindViewHolder(RVBaseViewHolder viewHolder, int position) {
    SimpleDraweeView imgUserAvatar = viewHolder.getSimpleDrawView(2131364821);
    TextView tvUserName = viewHolder.getTextView(2131364822);

    // With no avatar object, no image load is started and the previous image is cleared.
    if (mData.avatar != null) {
      QNImageLoaderFactory.getInstance()
                          .createQNImageLoader(context, imgUserAvatar)
                          .addUserAvatarUrl(mData.avatar.fileUrl)
                          .display();
    } else {
      imgUserAvatar.setImageURI((Uri) null);
    }
    // A null name is shown as empty text instead of being passed to the TextView.
    tvUserName.setText(mData.name == null ? "" : mData.name);

    // The listener is set again on every bind, so a recycled row opens the member it is currently
    // bound to.
    viewHolder.itemView.setOnClickListener(this::openUserDetail);
  }

  private void openUserDetail(View view) {
    ContactDetailActivity.start(context, mData.userId);
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) return true;
    // The class must match exactly, so an instance of a subclass never equals a TeamMemberCell.
    if (obj == null || obj.getClass() != TeamMemberCell.class) return false;

    TeamMemberCell cell = (TeamMemberCell) obj;

    return mData.equals(cell.mData);
  }

  @Override
  public int hashCode() {
    return mData.hashCode();
  }

  @Override
  public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new RVBaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(2131559281, null));
  }
}
