/*
 * Home-feed cell that shows new friends as a horizontal strip of avatars with names.
 * onBindViewHolder gives the cell's RecyclerView a horizontal layout and a NewFriendListAdapter
 * over data.list, and makes the whole cell open data.url. The inner adapter spaces items so four
 * 64dp avatars span the screen width minus 24dp, and each item opens that user's contact detail
 * page.
 */
package la.xinghui.hailuo.ui.main.cell;

import android.content.Context;
import android.net.Uri;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.base.rv.RVBaseViewHolder;
import com.avoscloud.leanchatlib.helper.QNImageLoaderFactory;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.ScreenUtils;
import com.avoscloud.leanchatlib.utils.SysUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.app.App;
import la.xinghui.hailuo.entity.model.UserSummary;
import la.xinghui.hailuo.entity.ui.home.NewFriendView;
import la.xinghui.hailuo.entity.ui.home.Row;
import la.xinghui.hailuo.ui.base.BaseListAdapter;
import la.xinghui.hailuo.ui.contact.ContactDetailActivity;

public class NewFriendCell extends AppBaseCell<NewFriendView> {


    public NewFriendCell(Context context, NewFriendView data) {
        super(context, data);
    }

    @Override
    public int getItemType() {
        // The view type is the ordinal of Row.Type.NewFriend, so reordering that enum changes the
        // number this cell reports.
        return Row.Type.NewFriend.ordinal();
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RVBaseViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.home_new_friend_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int offset) {
        super.onBindViewHolder(holder, offset);
        final NewFriendView data = cellData;
        // Layout manager and adapter are replaced on every bind, so a recycled holder never shows
        // another cell's users.
        RecyclerView usersRv = holder.getRecyclerView(R.id.users_rv);
        usersRv.setLayoutManager(new LinearLayoutManager(cellContext, LinearLayoutManager.HORIZONTAL, false));
        usersRv.setAdapter(new NewFriendListAdapter(cellContext, data.list));
        holder.itemView.setOnClickListener(view -> SysUtils.sendUrlIntent(cellContext, data.url));
    }


    private class NewFriendListAdapter extends BaseListAdapter<UserSummary> {

        public NewFriendListAdapter(Context context, List<UserSummary> list) {
            super(context, list);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.home_new_friend_list_item, parent, false);
            return new UserFriendHolder(context, view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final UserFriendHolder friendHolder = (UserFriendHolder) holder;

            // Example on a 1080px screen at density 3: avw = 1080 - 72 = 1008, four avatars take 4
            // x 192 = 768, so margin = (1008 - 768) / 3 = 80px. Position 0 gets no left padding,
            // leaving three gaps between the first four avatars.
            int w = ScreenUtils.getScreenWidth(context);
            int avw = w - PixelUtils.dp2px(24);
            final UserSummary user = list.get(position);
            int margin = (avw - PixelUtils.dp2px(64) * 4 ) / 3;
            if (position == 0) {
                holder.itemView.setPadding(0,0, 0, 0);
            } else {
                holder.itemView.setPadding(margin,0, 0, 0);
            }
            // When avatar is null the recycled view is cleared instead of loading.
            if (user.avatar != null) {
                QNImageLoaderFactory.getInstance()
                        .createQNImageLoader(App.context, friendHolder.imgUserAvatar)
                        .addUserAvatarUrl(user.avatar.fileUrl).display();
            } else {
                friendHolder.imgUserAvatar.setImageURI((Uri) null);
            }

            // The listener captures this position's user and is set again on each bind, so a
            // recycled view opens the matching contact.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ContactDetailActivity.start(context, user.userId);
                }
            });
            friendHolder.userName.setText(user.name);
        }
    }

    static class UserFriendHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img_user_avatar)
        SimpleDraweeView imgUserAvatar;
        @BindView(R.id.user_name)
        TextView userName;

        public UserFriendHolder(Context context, View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
