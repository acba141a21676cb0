/*
 * Renders each comment as a list row showing the author's name and brief (or an anonymous label),
 * the comment text, an avatar, and a nested list of replies. onCreateViewHolder inflates the row
 * and wraps it in a ChildViewHolder, which binds its views once and gives the reply list a
 * vertical LinearLayoutManager. onBindViewHolder then fills that holder from the comment at the
 * position, building a fresh RVSimpleAdapter of ReplyCommentCell items on every bind. The adapter
 * relies on data, context and inflater inherited from its base class.
 */
package la.xinghui.hailuo.ui.album;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.base.rv.RVBaseCell;
import com.avoscloud.leanchatlib.base.rv.RVSimpleAdapter;
import com.avoscloud.leanchatlib.helper.QNImageLoaderFactory;
import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.entity.ui.comment.CommentAuthorView;
import la.xinghui.hailuo.entity.ui.comment.CommentView;
import la.xinghui.hailuo.entity.ui.comment.ReplyView;
import la.xinghui.hailuo.ui.base.BaseRecycerViewAdapter;

public class CommentListItemAdapter extends BaseRecycerViewAdapter<CommentView> {
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        CommentView commentView = data.get(position);
        ChildViewHolder childViewHolder = (ChildViewHolder) holder;
        // The author is dereferenced without a check, so every CommentView must carry one.
        CommentAuthorView author = commentView.author;
        // An anonymous author shows only the fixed label, and the brief row is hidden.
        if (author.isAnonymous) {
            childViewHolder.tvUserName.setText("匿名用户");
            childViewHolder.userOrg.setVisibility(View.GONE);
        } else {
            childViewHolder.tvUserName.setText(author.name);
            // Visibility is set again on this branch because a recycled holder may still be hidden
            // from an earlier anonymous comment.
            childViewHolder.userOrg.setVisibility(View.VISIBLE);
            childViewHolder.userOrg.setText(commentView.author.brief);
        }

        childViewHolder.tvComment.setText(commentView.content);
        childViewHolder.bindAvatar(commentView.author.avatar);
        List<RVBaseCell> cellList = new ArrayList<>();
        List<ReplyView> replies = commentView.replies;
        // A null reply list is treated like an empty one: both hide the nested list.
        if (replies != null && !replies.isEmpty()) {
            childViewHolder.rvReplyComments.setBackgroundDrawable(context.getResources().getDrawable(2131231951));
            childViewHolder.rvReplyComments.setVisibility(View.VISIBLE);
            for (ReplyView replyView : commentView.replies) {
                cellList.add(new ReplyCommentCell(context, replyView));
            }
            // A new adapter is made per bind, so a recycled row never shows the replies of the
            // comment it held before.
            RVSimpleAdapter rvSimpleAdapter = new RVSimpleAdapter(cellList);
            childViewHolder.rvReplyComments.setAdapter(rvSimpleAdapter);
        } else {
            childViewHolder.rvReplyComments.setVisibility(View.GONE);
            // The background is dropped as well, so a recycled row without replies does not keep
            // the reply-box background set on the other branch.
            childViewHolder.rvReplyComments.setBackgroundDrawable(null);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        View convertView = inflater.inflate(2131558540, parent, false);
        return new ChildViewHolder(context, convertView);
    }

    static class ChildViewHolder extends RecyclerView.ViewHolder {
        private Context context;
        @BindView(R.id.user_avatar)
        SimpleDraweeView imgUserAvatar;
        @BindView(R.id.user_name)
        TextView tvUserName;
        @BindView(R.id.user_org)
        TextView userOrg;
        @BindView(R.id.ll_txt_details)
        LinearLayout llTxtDetails;
        @BindView(R.id.tv_comment)
        TextView tvComment;
        @BindView(R.id.rv_reply_comments)
        RecyclerView rvReplyComments;

        public ChildViewHolder(Context context, View convertView) {
            super(convertView);
            this.context = context;
            // Binding must come before setupReplyList, because rvReplyComments stays null until
            // ButterKnife fills it.
            ButterKnife.bind(this, convertView);
            setupReplyList();
        }

        private void setupReplyList() {
            rvReplyComments.setLayoutManager(new LinearLayoutManager(context));
        }

        public void bindAvatar(String avatar) {
            // A null or empty avatar URL shows a bundled image instead of loading a remote one.
            if (TextUtils.isEmpty(avatar)) {
                this.imgUserAvatar.setImageURI(UriUtil.getUriForResourceId(2131231182));
            } else {
                QNImageLoaderFactory.getInstance().createQNImageLoader(context, imgUserAvatar).addUserAvatarUrl(avatar).display();
            }

        }
    }

    protected CommentListItemAdapter() {
        super(null, null);
    }
}
