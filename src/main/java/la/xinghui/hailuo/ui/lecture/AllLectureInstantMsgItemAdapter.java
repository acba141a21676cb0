/*
 * Binds lecture instant messages into list items, choosing the header image, name color and body
 * text by message category, and hiding items whose category matches none of the handled cases. For
 * non-question items, the sender's details are fetched in the background, and the avatar is
 * applied only if the view is still tagged with the same message, because views are recycled.
 * Tapping an avatar looks the sender up through the user service, then opens their contact page or
 * shows a toast. Tapping an item opens a message menu through LectureHelper, with the action
 * callback that is current at that moment. addMessage and removeMessage change the shared data
 * list and notify the adapter of the one affected position.
 */
package la.xinghui.hailuo.ui.lecture;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.emoji.EmojiconTextView;
import com.avoscloud.leanchatlib.helper.ChatManager;
import com.avoscloud.leanchatlib.helper.QNImageLoaderFactory;
import com.avoscloud.leanchatlib.leancloud.AVIMLectureInstantMessage;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.RxUtils;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.avoscloud.leanchatlib.utils.Utils;
import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.api.service.UserService;
import la.xinghui.hailuo.entity.model.UserAccount;
import la.xinghui.hailuo.entity.model.UserSummary;
import la.xinghui.hailuo.entity.response.GetUserByIdsResponse;
import la.xinghui.hailuo.ui.base.BaseRecvQuickAdapter;
import la.xinghui.hailuo.ui.base.BaseViewHolder;
import la.xinghui.hailuo.ui.contact.ContactDetailActivity;
import la.xinghui.hailuo.util.AppHelper;
import la.xinghui.repository.entity.BookSource;

public class AllLectureInstantMsgItemAdapter extends BaseRecvQuickAdapter<AVIMLectureInstantMessage> {
    /**
     * When true, addMessage marks every message it adds as deletable, whoever sent it.
     */
    private boolean isLecturer;
    /**
     * Passed unchanged to LectureHelper.showMessageMenu on every item tap.
     */
    private boolean isCommentEnabled;
    /**
     * Stays null until setActionListener is called; it is read at tap time, not at bind time.
     */
    private MessageActionCallback<AVIMLectureInstantMessage> actionListener;

    public AllLectureInstantMsgItemAdapter(Context context, List<AVIMLectureInstantMessage> data, boolean isLecturer, boolean isCommentEnabled) {
        super(context, data, R.layout.item_all_lecture_msg);
        this.isLecturer = isLecturer;
        this.isCommentEnabled = isCommentEnabled;
    }


    /**
     * The text is the four-character prefix plus two spaces, six characters in all. The image span
     * covers index 4 to 5, the first space after the prefix, so the 15dp emoji drawable replaces
     * that space and is aligned to the text bottom. A new drawable and span are built on each
     * call.
     */
    private SpannableString buildLikedSpan() {
        String prefix = "点赞了 ";
        String msgText = prefix + "  ";
        SpannableString spannableString = new SpannableString(msgText);
        Drawable drawable = context.getResources().getDrawable(R.drawable.ic_happy);
        drawable.setBounds(0, 0, PixelUtils.dp2px(15), PixelUtils.dp2px(15));
        ImageSpan imageSpan = new ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BOTTOM);
        spannableString.setSpan(imageSpan, prefix.length(), prefix.length() + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }


    /**
     * Runs as the success consumer of the sender-detail fetch in convert, observed on the main
     * thread. The throws clause matches the consumer signature.
     */
    private void loadSenderAvatar(AVIMLectureInstantMessage message, SimpleDraweeView ivMsgFromUserHeader, BookSource source) throws Exception {
        // The avatar is only replaced when a URL is present and the fetched source's site name
        // equals this message's sender id, and the view is still bound to this message. Otherwise
        // the view keeps the image it already shows.
        if (source.getIconUrl() != null && source.getSiteName().equals(message.getFrom())
                && ivMsgFromUserHeader.getTag(R.id.msg_user_avatar) == message) {
            QNImageLoaderFactory.getInstance().createQNImageLoader(context, ivMsgFromUserHeader)
                    .addUserAvatarUrl(source.getIconUrl())
                    .display();
        }
    }

    /**
     * Sends a lookup with a single id. A response whose list is null or empty is dropped by the
     * filter, so in that case nothing happens; otherwise only the first user is used.
     */
    private void openSenderProfile(AVIMLectureInstantMessage message, View view) {
        UserService.IdsForm form = new UserService.IdsForm();
        form.ids.add(message.getFrom());
        RestClient.getInstance()
                .getUserService()
                .listUsersById(form)
                .filter(new Predicate<GetUserByIdsResponse>() {
                    @Override
                    public boolean test(GetUserByIdsResponse resp) throws Exception {
                        List<UserSummary> users = resp.list;
                        return null != users && !users.isEmpty();
                    }
                })
                .map(new Function<GetUserByIdsResponse, UserSummary>() {
                    @Override
                    public UserSummary apply(GetUserByIdsResponse resp) throws Exception {
                        return resp.list.get(0);
                    }
                })
                .compose(RxUtils.<UserSummary>io_main())
                .subscribe(new Observer<UserSummary>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(UserSummary user) {
                        // A verified user opens the contact page. The current user's own avatar
                        // also opens it, whatever their status. Any other sender gets the
                        // unavailable-user toast.
                        if (user.userStatus == UserAccount.UserStatus.Verified || AppHelper.isCurrentUser(context, message.getFrom())) {
                            ContactDetailActivity.start(context, message.getFrom());
                        } else {
                            ToastUtils.showToast(context, context.getString(R.string.lecture_msg_user_unavailable_prompt));
                        }
                    }

                    // Lookup failures are logged.
                    @Override
                    public void onError(Throwable e) {
                        Log.e("AllLectureInstantMsgItemAdapter", "failed to load sender profile", e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Whether delete is offered comes from message.canDelete(); within this adapter, only
     * addMessage sets that flag.
     */
    private void showMessageMenu(final AVIMLectureInstantMessage message, boolean questionMessage, String text, View view) {
        LectureHelper.showMessageMenu(context, message, isCommentEnabled, questionMessage, message.canDelete(), text, actionListener);
    }

    /**
     * Messages passed to the constructor never go through this method, so only messages added here
     * get the deletable flag computed from sender and lecturer role.
     */
    public void addMessage(final AVIMLectureInstantMessage message) {
        //for current user and lecturer, he can remove  the message other users post
        //if he post the message, he can remove it
        message.markCanDelete(AppHelper.isCurrentUser(context, message.getFrom()) || isLecturer);
        data.add(message);
        // The add must come before this notify, so that size() - 1 is the new item's position.
        notifyItemInserted(data.size() - 1);
    }

    @SuppressLint("CheckResult")
    @Override
    public void convert(BaseViewHolder helper, final AVIMLectureInstantMessage instantMessage, int position) {
        EmojiconTextView tvContent = (EmojiconTextView) helper.getView(R.id.chat_left_text_view);
        //Don't respond to the label click event
        tvContent.setClickable(false);
        TextView tvSenderName = (TextView) helper.getView(R.id.user_name_text_view);
        SimpleDraweeView ivMsgFromUserHeader = (SimpleDraweeView) helper.getView(R.id.msg_user_avatar);
        // Reset on each bind because the default case below hides the item, and a recycled view
        // would otherwise stay hidden.
        helper.itemView.setVisibility(View.VISIBLE);
        // This tag is what loadSenderAvatar compares against to reject results that arrive after
        // the view has been rebound to another message.
        ivMsgFromUserHeader.setTag(R.id.msg_user_avatar, instantMessage);
        //determine where the message is from; category 4 is a question
        if (instantMessage.getCategory() == AVIMLectureInstantMessage.CATEGORY_NEW_QUESTION) {
            //for question
            ivMsgFromUserHeader.setImageURI(UriUtil.getUriForResourceId(R.drawable.ic_question_black));
            tvSenderName.setTextColor(context.getResources().getColor(R.color.Y2));
            //show the question number
            AVIMLectureInstantMessage.LectureQuesion lectureQuesion = instantMessage.getLectureQuestion();
            // An index of 0 is treated as no number. For example, index 3 shows "提问3", while a
            // null question or index 0 shows "提问" alone.
            if (null != lectureQuesion && lectureQuesion.index != 0) {
                tvSenderName.setText("提问" + lectureQuesion.index);
            } else {
                tvSenderName.setText("提问");
            }
        } else {
            tvSenderName.setTextColor(context.getResources().getColor(R.color.Color_Common_Green));
            //for others, set user's nickname
            tvSenderName.setText(instantMessage.getFromUserName());
            // Clears the previous avatar first, so a recycled view never shows another sender's
            // face while the fetch runs. If the fetch fails, the error consumer does nothing and
            // the avatar stays cleared.
            ivMsgFromUserHeader.setImageURI((Uri) null);
            ChatManager.getInstance()
                    .getChatManagerAdapter().fetchUserDetailByUserId(instantMessage.getFrom())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(
                            response -> loadSenderAvatar(instantMessage, ivMsgFromUserHeader, response),
                            throwable -> {

                            }
                    );

        }
        // setOnClickListener makes the view clickable again on each bind. Of the cases below, only
        // the question case turns clicking back off afterward, so the vote and hidden cases keep
        // avatar taps active.
        ivMsgFromUserHeader.setOnClickListener((View view) -> {
            openSenderProfile(instantMessage, view);
        });
        // These hold the values the item-tap menu needs. They stay false and null for every case
        // except question and comment.
        boolean questionMessage = false;
        String text = null;
        //show content based on different message type
        switch (instantMessage.getCategory()) {
            case AVIMLectureInstantMessage.CATEGORY_NEW_QUESTION:
                // question
                ivMsgFromUserHeader.setClickable(false);
                tvContent.setTextColor(context.getResources().getColor(R.color.Y3));
                text = instantMessage.getLectureQuestion() != null ? instantMessage.getLectureQuestion().content : null;
                tvContent.setText(text);
                questionMessage = true;
                break;
            case AVIMLectureInstantMessage.CATEGORY_LIKE:
                // like
                ivMsgFromUserHeader.setClickable(true);
                tvContent.setTextColor(context.getResources().getColor(R.color.Y3));
                tvContent.setText(buildLikedSpan());
                break;
            case AVIMLectureInstantMessage.CATEGORY_NEW_COMMENT: {
                // reply to a comment
                int index = instantMessage.getCommentReplyQuestionIndex();
                text = instantMessage.getCommentContent();
                String userName = instantMessage.getCommentReplyUserName();
                ivMsgFromUserHeader.setClickable(true);
                tvContent.setTextColor(context.getResources().getColor(R.color.Y3));
                //add message title based on the question index or the replied user
                if (index != -1) {
                    // For index 2, the text is preceded by "回复" and "提问2:", and the color array
                    // gives Y2 to the second part.
                    tvContent.setText(Utils.addPrefixInText(text, new String[]{"回复", "提问" + index + ":"}, new int[]{0, context.getResources().getColor(R.color.Y2)}, new int[]{1, 1}));
                } else if (!TextUtils.isEmpty(userName)) {
                    tvContent.setText(Utils.addPrefixInText(text, new String[]{"回复", userName + ":"}, new int[]{0, context.getResources().getColor(R.color.Y2)}, new int[]{1, 1}));
                } else {
                    tvContent.setText(text);
                }
                break;
            }
            case AVIMLectureInstantMessage.CATEGORY_CLICK_VOTE:
                // joined a vote
                tvContent.setTextColor(context.getResources().getColor(R.color.Y3));
                tvContent.setText("参与了投票");
                break;
            case AVIMLectureInstantMessage.CATEGORY_VOTE:
                // started a vote
                tvContent.setTextColor(context.getResources().getColor(R.color.Y3));
                tvContent.setText("发起了投票");
                break;
            // Unrecognized categories are hidden instead of removed, so positions in data still
            // match adapter positions. The item click listener is still attached, with null text.
            default:
                helper.itemView.setVisibility(View.GONE);
                break;
        }
        // Runs after whichever setText the switch chose, so links are detected in the final text,
        // including text built from a span or with a prefix.
        tvContent.applyWebLinks();
        //handle click event on different message
        final boolean isQuestionMsg = questionMessage;
        final String finalText = text;
        helper.itemView.setOnClickListener(view -> showMessageMenu(instantMessage, isQuestionMsg, finalText, view));
    }

    /**
     * Linear scan by message id. Only the first match is removed, and an id that is not found
     * leaves the list and the adapter unchanged.
     */
    public void removeMessage(String deleteMessageId) {
        for (int i = 0; i < data.size(); i++) {
            if (deleteMessageId.equals(data.get(i).getMessageId())) {
                data.remove(i);
                notifyItemRemoved(i);
                break;
            }
        }
    }

    /**
     * Takes effect for later taps on items that are already bound, since showMessageMenu reads the
     * field each time it is called.
     */
    public void setActionListener(MessageActionCallback<AVIMLectureInstantMessage> actionListener) {
        this.actionListener = actionListener;
    }
}
