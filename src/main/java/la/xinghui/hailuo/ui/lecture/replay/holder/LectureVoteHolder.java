/*
 * Renders a block of votes inside one row of the outer list by handing the row's vote_list layout
 * and a VoteListAdapter to AdapterBinder. The adapter binds each VoteDetailView into a
 * LectureVoteView. When one of those views posts a vote, the event reaches OnVoteActionListener
 * with the outer row position and the vote's index in the block.
 */
package la.xinghui.hailuo.ui.lecture.replay.holder;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.avoscloud.leanchatlib.base.adapter.multi.holder.BaseHolder;
import com.avoscloud.leanchatlib.base.adapter.multi.holder.BaseItemHolder;
import com.avoscloud.leanchatlib.utils.ScreenUtils;

import java.util.List;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.api.service.LectureService;
import la.xinghui.hailuo.entity.ui.lecture.LectureVoteViewList;
import la.xinghui.hailuo.entity.ui.post.content.VoteDetailView;
import la.xinghui.hailuo.ui.lecture.view.LectureVoteView;
import la.xinghui.hailuo.ui.view.viewgroup.AdapterBinder;
import la.xinghui.hailuo.ui.view.viewgroup.inflate.SingleLayoutAdapter;
import la.xinghui.hailuo.ui.view.viewgroup.recycle.ViewHolder;

/**
 * 投票列表
 */
public class LectureVoteHolder extends BaseItemHolder<LectureVoteViewList> {

    /**
     * The listener may be null, in which case posted votes are not passed on.
     */
    public LectureVoteHolder(Context context, OnVoteActionListener listener) {
        super(context, R.layout.item_lecture_vote_part);
        this.listener = listener;
    }

    private OnVoteActionListener listener;

    @Override
    protected void onBindViewHolder(BaseHolder holder, @NonNull LectureVoteViewList data) {
        LinearLayoutCompat vote = (LinearLayoutCompat) holder.retrieveView(R.id.vote_list);
        // Position of this row in the outer list. It is passed down so a vote event can name the
        // block it came from.
        int position = getPosition(holder);
        // A new binder and adapter are built on every bind, so the block always reflects the
        // current vote list.
        AdapterBinder binder = new AdapterBinder(vote, new VoteListAdapter(context, data.votes, position, listener));
        binder.render();
    }

    private static class VoteListAdapter extends SingleLayoutAdapter<VoteDetailView> {

        private OnVoteActionListener listener;
        private int position;

        public VoteListAdapter(Context context, List<VoteDetailView> datas, int divPos, OnVoteActionListener listener) {
            super(context, datas, R.layout.item_lecture_vote);
            this.listener = listener;
            position = divPos;
        }

        /**
         * pos is the vote's index inside this block, while the stored outer row position goes out
         * as divPos. With no listener the vote is dropped.
         */
        private void dispatchVote(int pos, LectureVoteView view, LectureService.VoteForm form) {
            if (null != listener) {
                listener.onVoteAction(view, form, position, pos);
            }
        }

        @Override
        public void bindView(ViewGroup parent, ViewHolder holder, final VoteDetailView data, int position) {
            LectureVoteView voteView = (LectureVoteView) holder.findView(R.id.vote_container);
            voteView.setupTitle();
            voteView.setViewWidth(ScreenUtils.getScreenWidth(context));
            // postVoteId is set from voteId before bindData, which receives the whole item.
            data.postVoteId = data.voteId;
            voteView.bindData(data.title, data, false);
            // Here position is the bindView parameter, which shadows the field, so the lambda
            // captures the vote's index within the block.
            voteView.setOnPostVoteListener((lectureVoteView, voteForm) -> dispatchVote(position, lectureVoteView, voteForm));
        }
    }

    public interface OnVoteActionListener {
        void onVoteAction(LectureVoteView view, LectureService.VoteForm form, int divPos, int votePos);
    }
}
