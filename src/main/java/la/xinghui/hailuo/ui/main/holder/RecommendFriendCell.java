/*
 * Displays a recommendation as a cell holding a horizontal scrolling row of user cards. Tapping a
 * card opens that user's contact detail, and tapping the cell itself opens the recommendation's
 * url. onCreateViewHolder sets the layout manager and card spacing once per holder. bind then
 * attaches a fresh adapter for recommend.list each time, wrapped in a header/footer adapter with
 * one empty footer view. The inner adapter inflates each card into a UserFriendHolder, and
 * ButterKnife fills that holder's fields.
 */
package la.xinghui.hailuo.ui.main.holder;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.base.OnDebouncedClickListener;
import com.avoscloud.leanchatlib.base.adapter.multi.holder.BaseHolder;
import com.avoscloud.leanchatlib.base.itemDecoration.VerticalDividerItemDecoration;
import com.avoscloud.leanchatlib.helper.QNImageLoaderFactory;
import com.avoscloud.leanchatlib.utils.SysUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.app.App;
import la.xinghui.hailuo.entity.model.UserSummary;
import la.xinghui.hailuo.entity.ui.home.UserRecommendView;
import la.xinghui.hailuo.ui.base.BaseRecycerViewAdapter;
import la.xinghui.hailuo.ui.contact.ContactDetailActivity;
import la.xinghui.ptr_lib.recyclerview.RecyclerAdapterWithHF;

public class RecommendFriendCell extends BaseCell<UserRecommendView> {

    public RecommendFriendCell(Context context) {
        // The layout must contain a RecyclerView with id recyclerView, since both bind and
        // onCreateViewHolder look it up.
        super(context, R.layout.xh_department_departmentinfo_id_layout);
    }

    @Override
    public void bind(BaseHolder holder, final UserRecommendView recommend) {
        RecyclerView recyclerView = holder.getRecyclerView(R.id.recyclerView);
        // A new adapter is built on every bind, so a recycled holder shows only the users of the
        // recommendation bound last.
        RecommendFriendAdapter adapter = new RecommendFriendAdapter(context, recommend.list);
        RecyclerAdapterWithHF adapterWithHF = new RecyclerAdapterWithHF(adapter, 0);
        // The empty footer view adds one extra item after the last user card.
        adapterWithHF.addFooter(new View(context));
        recyclerView.setAdapter(adapterWithHF);
        // The listener is replaced on every bind, so a tap always uses the url of the current
        // recommendation.
        holder.itemView.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            protected void onDebouncedClick(View view) {
                SysUtils.sendUrlIntent(RecommendFriendCell.this.context, recommend.url);
            }
        });
    }

    @NonNull
    @Override
    protected BaseHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        BaseHolder holder = super.onCreateViewHolder(inflater, parent);
        RecyclerView recyclerView = holder.getRecyclerView(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // Only the decoration at index 0 is removed before the spacer is added. A recycler view
        // that already carries one decoration therefore ends with one, not two stacked gaps.
        if (recyclerView.getItemDecorationCount()>0) {
            recyclerView.removeItemDecorationAt(0);
        }
        // The transparent divider, sized by empty_space_width, serves only as a gap between
        // neighbouring cards.
        recyclerView.addItemDecoration(new VerticalDividerItemDecoration.Builder(context)
                .sizeResId(R.dimen.empty_space_width)
                .color(Color.TRANSPARENT)
                .build());
        return holder;
    }

    private class RecommendFriendAdapter extends BaseRecycerViewAdapter<UserSummary> {
        public RecommendFriendAdapter(Context context, List<UserSummary> items) {
            super(context, items);
        }

        private void openContactDetail(UserSummary user, View view) {
            // Only the user's id is handed to the detail screen.
            ContactDetailActivity.start(context,
                    user.userId);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because this adapter's onCreateViewHolder returns a UserFriendHolder
            // for every viewType.
            UserFriendHolder userFriendHolder = (UserFriendHolder) holder;
            final UserSummary userSummary = getItem(position);
            if (userSummary.avatar != null) {
                QNImageLoaderFactory.getInstance().createQNImageLoader(App.appContext, userFriendHolder.imgUserAvatar)
                        .addUserAvatarUrl(userSummary.avatar.fileUrl)
                        .display();
            } else {
                // With no avatar, a null URI clears the image so a recycled card does not keep the
                // previous user's picture.
                userFriendHolder.imgUserAvatar.setImageURI((Uri) null);
            }
            // The lambda captures this position's summary, so each rebind points the card at its
            // current user.
            holder.itemView.setOnClickListener(view -> {
                openContactDetail(userSummary, view);
            });
            userFriendHolder.userName.setText(userSummary.getNickName());
            userFriendHolder.userOrgName.setText(userSummary.getDisplayOrg());
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating against parent without attaching lets the parent's layout params apply to
            // the card.
            View convertView = inflater.inflate(R.layout.xh_department_item_layout, parent, false);
            return new RecommendFriendCell.UserFriendHolder(context, convertView);
        }
    }

    static class UserFriendHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.imgUserAvatar)
        SimpleDraweeView imgUserAvatar;
        @BindView(R.id.userName)
        TextView userName;
        @BindView(R.id.userOrgName)
        TextView userOrgName;

        public UserFriendHolder(Context context, View itemView) {
            super(itemView);
            // The binding must run here, before onBindViewHolder reads imgUserAvatar, userName and
            // userOrgName.
            ButterKnife.bind(this, itemView);
        }
    }
}
