/*
 * Binds live-session instant messages into list rows of name, avatar and text. A row click opens a
 * message menu, and an avatar click opens the sender's contact page. Rows are recycled, so each
 * binding tags the avatar with its message, resets visibility and sets avatar clickability for the
 * categories it shows. Question rows get a placeholder avatar and a numbered label, while other
 * rows fetch the sender's record off the main thread. addMessage and removeMessageById keep the
 * backing list and the change notifications in step, and setQuestionListener supplies the callback
 * handed to the message menu.
 */
package la.xinghui.hailuo.ui.live;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.emoji.EmojiconTextView;
import com.avoscloud.leanchatlib.helper.ChatManager;
import com.avoscloud.leanchatlib.helper.QNImageLoaderFactory;
import com.avoscloud.leanchatlib.leancloud.AVIMLiveInstantMessage;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.RxUtils;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.avoscloud.leanchatlib.utils.Utils;
import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.api.service.UserService;
import la.xinghui.hailuo.entity.model.UserAccount;
import la.xinghui.hailuo.entity.model.UserSummary;
import la.xinghui.hailuo.entity.ui.lecture.LiveDetailView;
import la.xinghui.hailuo.ui.base.BaseRecvQuickAdapter;
import la.xinghui.hailuo.ui.base.BaseViewHolder;
import la.xinghui.hailuo.ui.contact.ContactDetailActivity;
import la.xinghui.hailuo.ui.lecture.LectureHelper;
import la.xinghui.hailuo.ui.lecture.MessageActionCallback;
import la.xinghui.hailuo.util.AppHelper;
import la.xinghui.repository.entity.BookSource;

public class AllLiveInstantMsgItemAdapter extends BaseRecvQuickAdapter<AVIMLiveInstantMessage> {

    /**
     * Passed to LectureHelper.showMessageMenu on each row click; null until setQuestionListener is
     * called.
     */
    private MessageActionCallback<AVIMLiveInstantMessage> questionListener;
    /**
     * Supplies whether the session has ended, for the message menu, and whether the current user
     * is host or speaker, for delete rights in addMessage.
     */
    private LiveDetailView liveDetail;

    public AllLiveInstantMsgItemAdapter(Context context, List<AVIMLiveInstantMessage> data, LiveDetailView liveDetail) {
        super(context, data, R.layout.item_fragment_live_all);
        this.liveDetail = liveDetail;
    }

    /**
     * The string is six characters long. A 15dp like icon, bottom-aligned, is drawn over index 4,
     * which leaves a space on either side of it.
     */
    private SpannableString buildLikeSpan() {
        String text = "点赞了 " + "  ";
        SpannableString spanText = new SpannableString(text);
        Drawable likeDraw = context.getResources().getDrawable(R.drawable.ic_like);
        likeDraw.setBounds(0, 0, PixelUtils.dp2px(15), PixelUtils.dp2px(15));
        ImageSpan span = new ImageSpan(likeDraw, ImageSpan.ALIGN_BOTTOM);
        spanText.setSpan(span, 4, 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spanText;
    }

    @SuppressLint("CheckResult")
    @Override
    public void convert(BaseViewHolder viewHolder, AVIMLiveInstantMessage message, int position) {
        final EmojiconTextView textView = (EmojiconTextView) viewHolder.getView(R.id.tv_content);
        TextView nameView = (TextView) viewHolder.getView(R.id.tv_name);
        textView.setClickable(false);
        SimpleDraweeView avatar = (SimpleDraweeView) viewHolder.getView(R.id.sdv_avatar);
        // Tagging the avatar with this message lets the asynchronous callback check that the row
        // still shows the same message before loading an image into it.
        avatar.setTag(message);
        if (message.getCategory() == AVIMLiveInstantMessage.CATEGORY_NEW_QUESTION) {
            avatar.setImageURI(UriUtil.getUriForResourceId(R.drawable.empty));
            nameView.setTextColor(context.getResources().getColor(R.color.Y3));
            AVIMLiveInstantMessage.LiveQuesion question = message.getLiveQuestion();
            // A missing question or an index of 0 gives the plain label; e.g. index 3 gives 提问3.
            if (question != null && question.index != 0) {
                nameView.setText("提问" + question.index);
            } else {
                nameView.setText("提问");
            }
        } else {
            nameView.setTextColor(context.getResources().getColor(R.color.BM));
            nameView.setText(message.getFromUserName());
            ChatManager.getInstance().getChatManagerAdapter()
                    .fetchUserDetailByUserId(message.getFrom())
                    .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(useAccount -> {
                // Skips the load when the recycled row has since been bound to a different
                // message.
                if (avatar.getTag() == message) {
                    loadAvatar(message, avatar, useAccount);
                }
            }, error -> {
            });
        }
        // setOnClickListener makes the avatar clickable, so the category branches below decide
        // afterwards whether it really responds.
        avatar.setOnClickListener(v -> {
            onAvatarClick(message, v);
        });

        String questionContent = null;
        // Resets visibility, because a recycled row may have been hidden by the default branch in
        // an earlier binding.
        viewHolder.itemView.setVisibility(View.VISIBLE);
        switch (message.getCategory()) {
            case AVIMLiveInstantMessage.CATEGORY_LIKE:
                avatar.setClickable(true);
                textView.setTextColor(context.getResources().getColor(R.color.Y3));
                SpannableString spanText = buildLikeSpan();
                textView.setText(spanText);
                break;
            case AVIMLiveInstantMessage.CATEGORY_NEW_QUESTION:
                // This must follow setOnClickListener, which itself turns clickability back on;
                // otherwise question avatars would respond to taps.
                avatar.setClickable(false);
                textView.setTextColor(context.getResources().getColor(R.color.Y3));
                AVIMLiveInstantMessage.LectureQuesion lectureQuestion = message.getLectureQuestion();
                // A missing question object shows the 问： prefix with empty text and passes null
                // content to the menu.
                questionContent = lectureQuestion != null ? lectureQuestion.content : null;
                textView.setText("问：" + (questionContent != null ? questionContent : ""));
                break;
            case AVIMLiveInstantMessage.CATEGORY_NEW_COMMENT:
                // Unless the index is -1, the reply marker and a label such as 提问2: prefix the
                // comment, with the Y3 colour passed for the second prefix.
                int index = message.getCommentReplyQuestionIndex();
                String content = message.getCommentContent();
                questionContent = content;
                String userName = message.getCommentReplyUserName();
                avatar.setClickable(true);
                textView.setTextColor(context.getResources().getColor(R.color.Y3));
                if (index != -1) {
                    String question = "提问" + index + ":";
                    //reply设置颜色 reply前缀是否添加空格
                    CharSequence spannableString = Utils.addPrefixInText(content, new String[]{"回复", question},
                            new int[]{0, context.getResources().getColor(R.color.Y3)}, new int[]{1, 1});
                    textView.setText(spannableString);
                } else {
                    // A non-empty user name gets a colon appended and becomes the second prefix;
                    // otherwise the bare comment text is shown.
                    if (!TextUtils.isEmpty(userName)) {
                        userName += ":";
                        CharSequence spannableString = Utils.addPrefixInText(content, new String[]{"回复", userName},
                                new int[]{0, context.getResources().getColor(R.color.Y3)}, new int[]{1, 1});
                        textView.setText(spannableString);
                    } else {
                        textView.setText(content);
                    }
                }
                break;
            default:
                // Unhandled categories hide the row, but the click listeners below are still set.
                viewHolder.itemView.setVisibility(View.GONE);
                break;
        }

        textView.applyWebLinks();
        // Copied into an effectively final local so that the click lambda can capture it; like
        // rows pass null.
        String finalQuestionContent = questionContent;
        viewHolder.itemView.setOnClickListener(v -> {
            onMessageClick(message, finalQuestionContent, v);
        });
    }

    /**
     * Opens the menu with the session's end state, a fixed false flag, the delete right set in
     * addMessage, the question or comment text, and the current listener.
     */
    private void onMessageClick(AVIMLiveInstantMessage message, String content, View v) {
        LectureHelper.showMessageMenu(context,
                message, liveDetail.isLiveEnd(), false, message.canDelete(), content, questionListener);
    }

    private void onAvatarClick(AVIMLiveInstantMessage message, View v) {
        // Requests the sender's id alone. A null or empty result list is filtered out, so nothing
        // happens, and errors are ignored.
        UserService.IdsForm form = new UserService.IdsForm();
        form.ids.add(message.getFrom());
        RestClient.getInstance().getUserService().listUsersById(form)
                .filter(response -> response.list != null && !response.list.isEmpty())
                .map(response -> response.list.get(0))
                .compose(RxUtils.io_main())
                .subscribe(new Observer<UserSummary>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(UserSummary userSummary) {
                        // Unverified senders are refused with a toast, except the current user,
                        // who can always open their own contact page.
                        if (userSummary.userStatus != UserAccount.UserStatus.Verified&&!AppHelper.isCurrentUser(context, message.getFrom())) {
                            ToastUtils.showToast(context, context.getString(R.string.live_user_does_not_auth));
                        } else {
                            ContactDetailActivity.start(context, message.getFrom());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Shows the icon only when a URL exists and the record's site name matches the sender id,
     * which guards against a record for another user. The throws clause lets it run inside the
     * RxJava subscriber lambda.
     */
    private void loadAvatar(AVIMLiveInstantMessage message,SimpleDraweeView avatar, BookSource user) throws Exception {
        if (user.getIconUrl() != null && user.getSiteName().equals(message.getFrom())) {
            QNImageLoaderFactory.getInstance().createQNImageLoader(context, avatar)
                    .addUserAvatarUrl(user.getIconUrl()).display();
        }
    }

    public void addMessage(AVIMLiveInstantMessage message) {
        // The delete right is fixed on arrival: true if the current user sent the message or is
        // host or speaker.
        message.markCanDelete(AppHelper.isCurrentUser(context, message.getFrom()) || liveDetail.isHostOrSpeaker());
        data.add(message);
        // Notifies only the new last position; e.g. with five items after the add, position 4.
        notifyItemInserted(data.size() - 1);//局部刷新最后一个位置
    }

    /**
     * Scans for the first message with this id, removes it and notifies that position. The break
     * stops after one removal, because later indices shift. id must be non-null, since equals is
     * called on it.
     */
    public void removeMessageById(String id) {
        for (int i = 0; i < data.size(); i++) {
            if (id.equals(data.get(i).getMessageId())) {
                data.remove(i);
                notifyItemRemoved(i);
                break;
            }
        }
    }

    public void setQuestionListener(MessageActionCallback<AVIMLiveInstantMessage> questionListener) {
        this.questionListener = questionListener;
    }
}
