/*
 * Home-feed cell showing recommended users in a horizontal strip, each with avatar, name and
 * organization. Binding sets the strip's horizontal layout, adds a transparent spacing decoration
 * once, and wraps a RecommendFriendListAdapter in a PtrAdapterWrapper with an empty header view in
 * front. Tapping the cell opens data.url; tapping a user opens that user's contact detail page.
 * Unlike NewFriendCell it extends RVBaseCell directly and reads mData and context.
 */
package la.xinghui.hailuo.ui.main.cell;

import android.content.Context;
import android.graphics.Color;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.base.itemDecoration.VerticalDividerItemDecoration;
import com.avoscloud.leanchatlib.base.rv.RVBaseCell;
import com.avoscloud.leanchatlib.base.rv.RVBaseViewHolder;
import com.avoscloud.leanchatlib.helper.QNImageLoaderFactory;
import com.avoscloud.leanchatlib.utils.SysUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.app.App;
import la.xinghui.hailuo.entity.model.UserSummary;
import la.xinghui.hailuo.entity.ui.home.Row;
import la.xinghui.hailuo.entity.ui.home.UserRecommendView;
import la.xinghui.hailuo.ui.base.BaseListAdapter;
import la.xinghui.hailuo.ui.contact.ContactDetailActivity;
import la.xinghui.ptr_lib.header.PtrAdapterWrapper;

public class RecommendFriendCell extends RVBaseCell<UserRecommendView> {

    public RecommendFriendCell(Context context, UserRecommendView data) {
        super(context, data);
    }

    @Override
    public int getItemType() {
        return Row.Type.UserRecommend.ordinal();
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RVBaseViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.home_recommend_friend_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int offset) {
        // mData is held in a final local so the click lambda below uses this bind's url.
        final UserRecommendView data = mData;
        RecyclerView usersRv = holder.getRecyclerView(R.id.users_rv);
        usersRv.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // Item decorations stay on the RecyclerView across rebinds, unlike the adapter, so the
        // count check keeps each bind from adding another common_margin_24 gap between items.
        if (usersRv.getItemDecorationCount() == 0) {
            usersRv.addItemDecoration(new VerticalDividerItemDecoration.Builder(context)
                    .sizeResId(R.dimen.common_margin_24)
                    .color(Color.TRANSPARENT)
                    .build());
        }
        RecommendFriendListAdapter adapter = new RecommendFriendListAdapter(context, data.list);
        //在列表前添加一个空的header
        PtrAdapterWrapper headerAdapter = new PtrAdapterWrapper(adapter, 0);
        // The empty View sits ahead of every user in the strip.
        headerAdapter.addHeader(new View(context));
        usersRv.setAdapter(headerAdapter);
        holder.itemView.setOnClickListener(view -> SysUtils.sendUrlIntent(context, data.url));
    }


    private class RecommendFriendListAdapter extends BaseListAdapter<UserSummary> {

        public RecommendFriendListAdapter(Context context, List<UserSummary> list) {
            super(context, list);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.home_recommend_friend_list_item, parent, false);
            return new UserFriendHolder(context, view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final UserFriendHolder friendHolder = (UserFriendHolder) holder;

            // A null avatar clears the image so a recycled item does not keep the previous user's
            // picture.
            final UserSummary user = getItem(position);
            if (user.avatar != null) {
                QNImageLoaderFactory.getInstance()
                        .createQNImageLoader(App.context, friendHolder.imgUserAvatar)
                        .addUserAvatarUrl(user.avatar.fileUrl).display();
            } else {
                friendHolder.imgUserAvatar.setImageURI((String) null);
            }

            // The lambda captures this position's user, so a recycled view opens the matching
            // contact.
            holder.itemView.setOnClickListener(view -> ContactDetailActivity.start(context, user.userId));
            friendHolder.userName.setText(user.name);
            friendHolder.userOrgName.setText(user.org.value);
        }
    }


    static class UserFriendHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img_user_avatar)
        SimpleDraweeView imgUserAvatar;
        @BindView(R.id.user_name)
        TextView userName;
        @BindView(R.id.user_org_name)
        TextView userOrgName;
        public UserFriendHolder(Context context, View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
