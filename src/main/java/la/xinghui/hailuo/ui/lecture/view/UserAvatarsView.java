/*
 * Shows a horizontal row of avatars for the most recent users, newest first, capped at maxVisible.
 * recentUsers mirrors the child views in the same order. addUser skips a user already in the list
 * and inserts a new one at position 0 of both. When the row grows past the cap, it removes the
 * oldest entry from both 150ms later, so the optional layout transition has time to run.
 * setRecentUsers rebuilds the row from scratch through addUser.
 */
package la.xinghui.hailuo.ui.lecture.view;

import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.view.RtcUsersAvatarsLayout;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.app.AppConstants;
import la.xinghui.hailuo.entity.model.UserBasicView;

public class UserAvatarsView extends RtcUsersAvatarsLayout {
  private int avatarSize;
  private boolean animated;
  private List<UserBasicView> recentUsers;
  private int maxVisible;
  private Context context;

  public UserAvatarsView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
    init(context, attrs);
  }

  /**
   * Attributes are read by index: 0 is the avatar size (default 24dp), 1 the animation flag
   * (default true), 2 the inherited overlapWidth (default 5dp) and 3 the cap (default 3). One
   * transition object carries both custom animators.
   */
  private void init(Context context, AttributeSet attrs) {
    TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.UserAvatarsView);
    animated = typedArray.getBoolean(1, true);
    overlapWidth = typedArray.getDimensionPixelSize(2, PixelUtils.dp2px(5));
    avatarSize = typedArray.getDimensionPixelSize(0, PixelUtils.dp2px(24));
    maxVisible = typedArray.getInt(3, 3);

    typedArray.recycle();
    if (animated) {
      LayoutTransition appearTransition = new LayoutTransition();
      setAppearTransition(appearTransition);
      setDisappearTransition(appearTransition);
      setLayoutTransition(appearTransition);
    }
  }

  /**
   * Drops the oldest user from the list and the last child. If the list is already empty,
   * remove(-1) throws before any view is removed, and the exception is swallowed.
   */
  private void removeLastAvatar() {
    try {
      recentUsers.remove(recentUsers.size() - 1);
      removeViewAt(getChildCount() - 1);
    } catch (Exception ignore) {
      // ignore
    }
  }

  /**
   * New avatars fade in while sliding from 24dp to the left; LayoutTransition sets each child as
   * the target in place of the null one.
   */
  @SuppressLint("ObjectAnimatorBinding")
  private void setAppearTransition(LayoutTransition appearTransition) {
    PropertyValuesHolder scaleXHolder = PropertyValuesHolder.ofFloat("translationX",
        -PixelUtils.dp2px(24), 0);

    ObjectAnimator appearAnim = ObjectAnimator.ofPropertyValuesHolder((Object) null,
        PropertyValuesHolder.ofFloat("alpha", 0f, 1f),
        scaleXHolder).setDuration(300);

    appearTransition.setAnimator(LayoutTransition.APPEARING, appearAnim);
  }

  /**
   * Only the fade from opaque to clear is installed, and only for CHANGE_DISAPPEARING.
   */
  @SuppressLint("ObjectAnimatorBinding")
  private void setDisappearTransition(LayoutTransition appearTransition) {
    PropertyValuesHolder scaleXHolder = PropertyValuesHolder.ofFloat("translationX", 0,
        PixelUtils.dp2px(0));
    ObjectAnimator appearAnim = ObjectAnimator.ofPropertyValuesHolder((Object) null,
        PropertyValuesHolder.ofFloat("alpha", 1f, 0f)
        ).setDuration(300);
    appearTransition.setAnimator(LayoutTransition.CHANGE_DISAPPEARING, appearAnim);
  }

  /**
   * Duplicates are found through equals and change nothing. Example with a cap of 3 and three
   * avatars shown: a fourth user makes four children, and 150ms later the oldest is removed from
   * both the list and the row.
   */
  public void addUser(final UserBasicView user) {
    if (recentUsers == null) {
      recentUsers = new ArrayList<>();
    }
    if (recentUsers.contains(user)) {
      return;
    } else {
      recentUsers.add(0, user);
    }

    addAvatarView(user);

    if (getChildCount() > maxVisible) {
      postDelayed(new Runnable() {
        @Override
        public void run() {
          removeLastAvatar();
        }
      }, 150);
    }
  }

  /**
   * Can read one above the cap during the 150ms before the trim.
   */
  public int getUsersCount() {
    return recentUsers == null ? 0 : recentUsers.size();
  }

  /**
   * Null or empty input empties the list and the row. Otherwise only the last maxVisible users are kept,
   * and each is inserted at the front. Example: 5 users with max 3 shows users 2, 3 and 4, with 4
   * first.
   */
  public void setRecentUsers(List<UserBasicView> users) {
    if (users == null || users.isEmpty()) {
      if (recentUsers != null) {
        recentUsers.clear();
      }
      removeAllViews();
      return;
    }
    if (recentUsers == null) {
      recentUsers = new ArrayList<>();
    }
    recentUsers.clear();
    removeAllViews();
    final List<UserBasicView> addUsers = users.size() > maxVisible ? users.subList(users.size() -
        maxVisible, users.size()) : users;
    // At most maxVisible users are added to a row that was just emptied, so no delayed trim is
    // scheduled here.
    for (final UserBasicView user : addUsers) {
      addUser(user);
    }
  }

  /**
   * Index 0 puts the newest avatar first, in a square of avatarSize.
   */
  private void addAvatarView(UserBasicView user) {
    addView(createAvatarView(user), 0, new ViewGroup.LayoutParams(avatarSize, avatarSize));
  }

  /**
   * The image address is the avatarUrl pattern filled in with the user id.
   */
  private View createAvatarView(UserBasicView user) {
    View avatarView = LayoutInflater.from(context).inflate(R.layout.view_avatar_layout, null);
    SimpleDraweeView draweeView = avatarView.findViewById(R.id.avatar_image_view);
    draweeView.setImageURI(String.format(AppConstants.WebUrls.avatarUrl, user.userId));
    return avatarView;
  }
}
