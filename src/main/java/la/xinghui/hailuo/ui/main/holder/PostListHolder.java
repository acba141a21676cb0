/*
 * Binds a feed post in one of two layouts, chosen in bindRow by the content type. Vote posts hide
 * the author header and the image grid and show a VotePostView. Other posts show the author, text,
 * college link and nine-grid images. Both layouts then fill the shared footer through bindFooter.
 * Like and vote actions go to the PostListActionListener with the holder's position, read when the
 * tap happens. Tapping anywhere else on the row opens the post's comment page. Each branch sets
 * the visibility of every view it toggles, because row views are reused between both post kinds.
 */
package la.xinghui.hailuo.ui.main.holder;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.avoscloud.leanchatlib.base.OnDebouncedClickListener;
import com.avoscloud.leanchatlib.base.adapter.multi.holder.BaseHolder;
import com.avoscloud.leanchatlib.utils.DateUtils;
import com.avoscloud.leanchatlib.utils.SysUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.obleto.imageselector.view.ninegridview.NineGridView;

import java.util.List;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.entity.ui.Link;
import la.xinghui.hailuo.entity.ui.YJFile;
import la.xinghui.hailuo.entity.ui.post.AuthorView;
import la.xinghui.hailuo.entity.ui.post.PostContentType;
import la.xinghui.hailuo.entity.ui.post.PostListView;
import la.xinghui.hailuo.ui.main.PostListActionListener;
import la.xinghui.hailuo.ui.post.view.VotePostView;
import la.xinghui.hailuo.ui.view.CustomShareBoard;
import la.xinghui.hailuo.util.DataBindingAdapters;

public class PostListHolder extends BaseRowHolder<PostListView> {
    /**
     * May be null; likes and votes are then ignored.
     */
    private PostListActionListener listener;
    public PostListHolder(Context context, PostListActionListener listener) {
        super(context, R.layout.common_row_post);
        this.listener = listener;
    }
    private void bindNormalPost(final BaseHolder holder, final PostListView post) {
        // Restores the header and grid that a vote-post bind on this reused view may have hidden.
        setImageViewsVisible(holder,true);
        holder.getView(R.id.vote_post_view).setVisibility(View.GONE);
        SimpleDraweeView avatarView = (SimpleDraweeView) holder.retrieveView(R.id.common_imv_head);
        TextView nameView = (TextView) holder.retrieveView(R.id.common_txv_user_name);
        TextView titleView = (TextView) holder.retrieveView(R.id.common_txv_user_title);
        TextView contentView = (TextView) holder.retrieveView(R.id.common_txv_content);
        TextView collegeLinkView = (TextView) holder.retrieveView(R.id.college_title_view);
        NineGridView nineGridView = (NineGridView) holder.retrieveView(R.id.nine_grid_view);


        AuthorView user = post.author;
        // When author is null the avatar, name and title views are not touched in this bind.
        if (user != null) {
            DataBindingAdapters.bindUserAvatar(avatarView, YJFile.getUrl(user.avatar));
            // The avatar click delegates to the author object, which receives the view.
            avatarView.setOnClickListener(v -> post.author.onUserAvatarClick(avatarView));

            // 名称
            String authorName = post.author.nickname;
            if (authorName != null) {
                nameView.setText(authorName);
            }
            // 头衔
            String title = post.author.title;
            if (TextUtils.isEmpty(title)) {
                titleView.setVisibility(View.GONE);
            } else {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(title);
            }
        }

        // 主题内容
        String text = post.content.content.text;
        // post.content and post.content.content are dereferenced without checks; every post bound
        // here must carry them.
        if (TextUtils.isEmpty(text)) {
            contentView.setVisibility(View.GONE);
        } else {
            contentView.setVisibility(View.VISIBLE);
            DataBindingAdapters.bindPostText(contentView, post.content.content.text, post.content.content.tag, post.isTop);
            DataBindingAdapters.bindCopyOptions(contentView, true);
            // The text view takes its own clicks, so they are forwarded to the row to open the
            // comment page like the rest of the row.
            contentView.setOnClickListener(v -> holder.itemView.performClick());

        }

        Link.setCollegeLink(collegeLinkView, post.content.content.link);

        // image
        if (post.content.type == PostContentType.Image) {
            DataBindingAdapters.bindNineGridSource(nineGridView, post.content.image.images);
        } else {
            DataBindingAdapters.bindNineGridSource(nineGridView, null);
        }

        bindFooter(holder, post);
    }
    /** The date, like count, reply count and share button, which normal and vote posts both show. */
    private void bindFooter(final BaseHolder holder, final PostListView post) {
        TextView dateView = (TextView) holder.retrieveView(R.id.common_txv_date);
        TextView likeView = (TextView) holder.retrieveView(R.id.common_txv_favor);
        TextView replyView = (TextView) holder.retrieveView(R.id.common_txv_reply);
        TextView shareView = (TextView) holder.retrieveView(R.id.common_txv_share);
        // 日期
        dateView.setText(DateUtils.fromToday(post.date));

        // 点赞数目
        if (post.isLike) {
            // A liked post disables the view; a disabled view does not deliver taps, even if a
            // listener from an earlier bind is still attached.
            likeView.setEnabled(false);
            DataBindingAdapters.setLeftDrawable(likeView, context.getResources().getDrawable(R.drawable.liked_icon));
        } else {
            likeView.setEnabled(true);
            DataBindingAdapters.setLeftDrawable(likeView, context.getResources().getDrawable(R.drawable.like_icon));
            likeView.setOnClickListener(v -> onLikeClick(post, holder, v));
        }
        likeView.setText(String.valueOf(post.likeNum));

        // 评论数目
        replyView.setText(String.valueOf(post.commentNum));

        // 分享
        if (post.shareConfig == null) {
            shareView.setVisibility(View.GONE);
        } else {
            shareView.setVisibility(View.VISIBLE);
            shareView.setOnClickListener(v -> onShareClick(post, v));
        }
    }
    /**
     * The position is read from the holder when the tap happens, so it reflects any moves since
     * the bind.
     */
    private void onLikeClick(PostListView post,BaseHolder holder,View view){
        if(listener!=null){
            listener.like(post,this.getPosition(holder));
        }
    }
    private void onShareClick(PostListView post,View view){
        // context is cast to Activity, so this holder must be created with an Activity context for
        // sharing to work.
        final CustomShareBoard shareBoard = new CustomShareBoard((Activity) context, post.shareConfig);
        shareBoard.show();
    }

    /**
     * Hides the header and grid, binds the text the same way as a normal post, then fills the
     * footer. It shows the vote view with post.content.vote and forwards the selection list the
     * view reports.
     */
    private void bindVotePost(BaseHolder holder,PostListView post) {
        setImageViewsVisible(holder,false);
        TextView contentView = (TextView) holder.retrieveView(R.id.common_txv_content);
        // 主题内容
        String text = post.content.content.text;
        if (TextUtils.isEmpty(text)) {
            contentView.setVisibility(View.GONE);
        } else {
            contentView.setVisibility(View.VISIBLE);
            DataBindingAdapters.bindPostText(contentView, post.content.content.text, post.content.content.tag, post.isTop);
            DataBindingAdapters.bindCopyOptions(contentView, true);
            contentView.setOnClickListener(v -> holder.itemView.performClick());
        }
        bindFooter(holder, post);
        VotePostView votePostView = (VotePostView) holder.retrieveView(R.id.vote_post_view);
        votePostView.setVisibility(View.VISIBLE);
        votePostView.setVoteData(post.content.vote);
        votePostView.setOnVoteActionListener(list->{
            onVoteAction(post,holder,list);
        });
    }
    private void onVoteAction(PostListView post,BaseHolder holder,List list){
        if(listener!=null){
            listener.vote(post,list,getPosition(holder));
        }
    }
    /**
     * Switches the six header and grid views together, so both bind paths leave them in a known
     * state.
     */
    private void setImageViewsVisible(BaseHolder holder,boolean visible){
        int[] viewIds = new int[]{
                R.id.common_imv_head,
                R.id.common_txv_user_name,
                R.id.common_txv_user_title,
                R.id.college_title_view,
                R.id.nine_grid_view,
                R.id.head_layout, };
        for(int id:viewIds){
            if(visible){
                holder.getView(id).setVisibility(View.VISIBLE);
            }else{
                holder.getView(id).setVisibility(View.GONE);
            }
        }
    }
    @Override
    public void bindRow(final BaseHolder holder, @NonNull final PostListView post) {
        // Only PostContentType.Vote takes the vote layout; every other type, including Image, uses
        // the normal layout.
        if(post.content.type == PostContentType.Vote){
            bindVotePost(holder,post);
        }else{
            bindNormalPost(holder,post);
        }
        // 点击跳转到评论详情页面
        holder.itemView.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            protected void onDebouncedClick(View v) {
                // The postId is inserted into the app's comment-page URI, with fromList set to
                // false.
                SysUtils.sendUrlIntent(context, String.format("obleto://com.yunjilink/post_comment?postId=%s&fromList=false", post.postId));
            }
        });
    }
}
