/*
 * Turns a list of lecture questions into rows, each showing the question text, its time, a vote
 * count and a nested list of answers. onCreateViewHolder inflates a row and colors its text by the
 * theme flag. onBindViewHolder fills the row from the LectureQAView at that position, builds a
 * fresh answer adapter through bindAnswers, and wires the vote button to a like or unlike request.
 * Theme, host ids, speakers and the disposable container come through setters and are read only
 * when a row is created or bound, so rows already made keep the earlier values.
 */
package la.xinghui.hailuo.ui.lecture.comment_room;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.base.itemDecoration.HorizontalDividerItemDecoration;
import com.avoscloud.leanchatlib.emoji.EmojiconTextView;
import com.avoscloud.leanchatlib.entity.lecture.SimpleUserView;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.RecyclerViewUtils;
import com.avoscloud.leanchatlib.utils.SysUtils;
import com.obleto.imageselector.view.LoadingDialog2;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.api.ErrorAction;
import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.entity.model.LectureQAView;
import la.xinghui.hailuo.stats.StatsManager;
import la.xinghui.hailuo.ui.base.BaseRecycerViewAdapter;
import la.xinghui.hailuo.ui.lecture.comment_room.model.MessageGrouper;
import la.xinghui.hailuo.ui.lecture.comment_room.model.MessageItem;
import la.xinghui.hailuo.util.UiUtils;

public class QuestionRoomItemAdapter extends BaseRecycerViewAdapter<LectureQAView> {

    /**
     * When true, rows show the qa icon instead of the vote button; the two-argument constructor
     * leaves it false.
     */
    private boolean qaMode;
    private List<String> hostUserIds;
    private List<SimpleUserView> speakers;
    private boolean darkTheme;
    /**
     * Optional container that each vote request's Disposable is added to; when null, requests are
     * not collected anywhere.
     */
    private io.reactivex.disposables.CompositeDisposable disposables;

    public QuestionRoomItemAdapter(Context context, List<LectureQAView> datas, boolean qaMode) {
        super(context, datas);
        this.qaMode = qaMode;
    }

    public QuestionRoomItemAdapter(Context context, List<LectureQAView> datas){
        super(context,datas);
    }

    public void setDisposables(io.reactivex.disposables.CompositeDisposable disposables) {
        this.disposables = disposables;
    }

    /**
     * Read in onCreateViewHolder for text colors and in bindAnswers for the answer adapter's
     * read-only flag, so holders already created keep their old colors.
     */
    public void setDarkTheme(boolean darkTheme) {
        this.darkTheme = darkTheme;
    }

    /**
     * Handed to every answer adapter built after this call; rows already bound keep the reference
     * they were given.
     */
    public void setHostUserIds(List<String> hostUserIds) {
        this.hostUserIds = hostUserIds;
    }

    public void setSpeakers(List<SimpleUserView> speakers) {
        this.speakers = speakers;
    }

    /**
     * Forwards a tap on an answer to the outer click listener as a tap on the whole question row,
     * using the holder's current adapter position.
     */
    private void onHolderClick(ChildViewHolder holder) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(this, holder, holder.getAdapterPosition());
        }
    }

    /**
     * Rebuilds the answer list on every bind. Consecutive text answers are merged and stored on
     * qa.mergedAnswers, then grouped into MessageItems, and a new QuestionAnswersItemAdapter is
     * created over them. A tap on an answer acts as a tap on the row, and a long press only
     * records a stats event for this question.
     */
    private void bindAnswers(final ChildViewHolder holder, final LectureQAView qa) {
        holder.answerContentListview.setVisibility(View.VISIBLE);
        qa.mergedAnswers = MessageGrouper.mergeConsecutiveTexts(qa.answers);
        List<MessageItem> items = MessageGrouper.groupMessages(qa.mergedAnswers);
        QuestionAnswersItemAdapter adapter = new QuestionAnswersItemAdapter(context, holder.answerLayoutManager, items);
        adapter.setReadOnly(darkTheme);
        adapter.setHostUserIds(hostUserIds);
        adapter.setSpeakers(speakers);
        adapter.setItemClickListener(() -> onHolderClick(holder));
        adapter.setItemLongClickListener(() -> StatsManager.getInstance().onViewLectureQAEvent(qa.lectureId, qa.questionId));
        holder.answerContentListview.setAdapter(adapter);
    }

    /**
     * Holds one question row; the nested answer list gets its layout manager, scroll setting and
     * divider once here, and only its adapter changes per bind.
     */
    static class ChildViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.comment_content)
        EmojiconTextView commentContent;
        @BindView(R.id.comment_time)
        TextView commentTime;
        @BindView(R.id.answerContentListview)
        RecyclerView answerContentListview;
        @BindView(R.id.questionTypeImg)
        ImageView questionTypeImg;
        @BindView(R.id.voteView)
        VoteView voteView;
        @BindView(R.id.qa_icon)
        View qaIcon;

        LinearLayoutManager answerLayoutManager;

        public ChildViewHolder(final Context context, View view) {
            super(view);
            ButterKnife.bind(this, view);
            answerLayoutManager = new LinearLayoutManager(context);
            answerContentListview.setLayoutManager(answerLayoutManager);
            // Nested scrolling is off so the inner list does not scroll on its own inside the
            // outer list.
            answerContentListview.setNestedScrollingEnabled(false);
            RecyclerViewUtils.applyNoCangeAnim(answerContentListview);
            // Divider height is computed per answer by getItemSpacing, and the divider is painted
            // white.
            answerContentListview.addItemDecoration(new HorizontalDividerItemDecoration.Builder(context)
                    .sizeProvider((position, parent) -> getItemSpacing(position, parent))
                    .colorResId(R.color.white).build());
        }

        // Extra divider space after the last answer of a group
        private int getItemSpacing(int position, RecyclerView parent) {
            int spacing = 0;
            QuestionAnswersItemAdapter adapter = (QuestionAnswersItemAdapter) answerContentListview.getAdapter();
            // With no adapter set yet, or for an answer that is not last in its group, the divider
            // is 0 px; an answer that ends a group gets dp2px(8).
            if (adapter != null && adapter.getItem(position).isLastInGroup()) {
                spacing = PixelUtils.dp2px(8);
            }
            return spacing;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder cHolder, int position) {
        super.onBindViewHolder(cHolder, position);
        final LectureQAView qa = data.get(position);
        final ChildViewHolder holder = (ChildViewHolder) cHolder;
        // The vote button and qa icon are toggled on every bind because holders are recycled
        // between rows.
        if (qaMode) {
            holder.voteView.setVisibility(View.GONE);
            holder.qaIcon.setVisibility(View.VISIBLE);
        } else {
            holder.voteView.setVisibility(View.VISIBLE);
            holder.qaIcon.setVisibility(View.GONE);
        }
        holder.voteView.setVotedNumber(qa.likeNum);
        holder.voteView.updateVoteState(qa.isLike);
        // The question text is prefixed with its index, so index 3 and content "Why?" give "3.
        // Why?"; when qa.isTop, a colored label span is built in front of it.
        String content = qa.index + ". " + qa.content;
        if (qa.isTop) {
            holder.commentContent.setText(UiUtils.buildSpanText("置顶", content,
                    Color.parseColor("#F54D62"), Color.WHITE, 10, PixelUtils.dp2px(2)));
        } else {
            holder.commentContent.setText(content);
        }

        TextPaint tp = holder.commentContent.getPaint();
        // Set on every bind, so a recycled row that showed a highlighted question goes back to
        // normal weight.
        tp.setFakeBoldText(qa.isHighlight);

        holder.commentContent.applyWebLinks();
        holder.commentTime.setText(qa.formateDate());
        // With no answers, the inner adapter is cleared so a recycled row does not keep the
        // previous question's answers.
        if (qa.answers.isEmpty()) {
            holder.questionTypeImg.setVisibility(View.GONE);
            holder.answerContentListview.setVisibility(View.GONE);
            holder.answerContentListview.setAdapter(null);
        } else {
            holder.questionTypeImg.setVisibility(View.VISIBLE);
            bindAnswers(holder, qa);
        }

        // A new listener is attached on each bind, capturing this row's qa and holder.
        holder.voteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final LoadingDialog2 dialog = SysUtils.showDialog(context, "");
                // The current qa.isLike picks the request: liked questions are unliked and the
                // rest are liked. The call runs on the io scheduler and its result arrives on the
                // main thread, where the model and vote view are updated. For example, a liked
                // question with likeNum 5 becomes not liked with 4 after a successful reply. On
                // error only the dialog is hidden, and qa stays as it was.
                Disposable disposable = (qa.isLike ?
                        RestClient.getInstance().getLectureService().unlikeComment(qa.questionId)
                                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                                .subscribe(result -> {
                                               SysUtils.hideDialog(dialog);
                                               qa.isLike = false;
                                               qa.likeNum -= 1;
                                               holder.voteView.setVotedNumber(qa.likeNum);
                                               holder.voteView.updateVoteState(qa.isLike);
                                           }, new ErrorAction(context) {
                                               @Override
                                               public void onError(Throwable error) {
                                                   super.onError(error);
                                                   SysUtils.hideDialog(dialog);
                                               }
                                           }
                                )
                        : RestClient.getInstance().getLectureService().likeComment(qa.questionId)
                                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                                .subscribe(result -> {
                                               SysUtils.hideDialog(dialog);
                                               qa.isLike = true;
                                               qa.likeNum += 1;
                                               holder.voteView.setVotedNumber(qa.likeNum);
                                               holder.voteView.updateVoteState(qa.isLike);
                                           }, new ErrorAction(context) {
                                               @Override
                                               public void onError(Throwable error) {
                                                   super.onError(error);
                                                   SysUtils.hideDialog(dialog);
                                               }
                                           }
                                ));
                if (disposables != null) {
                    disposables.add(disposable);
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Colors follow darkTheme as it is when the holder is created; binding does not recolor.
        View view = inflater.inflate(R.layout.item_question_room_layout, parent, false);
        ChildViewHolder holder = new ChildViewHolder(context, view);
        if (darkTheme) {
            holder.commentContent.setTextColor(context.getResources().getColor(R.color.WTM));
            holder.commentTime.setTextColor(context.getResources().getColor(R.color.Y19));
        } else {
            holder.commentContent.setTextColor(context.getResources().getColor(R.color.primary));
            holder.commentTime.setTextColor(context.getResources().getColor(R.color.app_tips));
        }
        return holder;
    }
}
