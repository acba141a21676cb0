/*
 * Feeds a RecyclerView with the instant messages of a lecture live room; each row has an avatar, a
 * name line and an emoji-capable text line. onBindViewHolder picks the row's look by message
 * category: questions get a fixed icon and a numbered label, likes get text with an inline image,
 * comments get an optional reply prefix, and other categories are hidden. The sender's avatar is
 * fetched asynchronously and drawn by loadUserAvatar only while the row still shows the same
 * message, which boundMessage tracks across view recycling. Tapping an avatar runs
 * openSenderProfile, which either opens the contact page or shows a toast.
 */
package la.xinghui.hailuo.ui.lecture.live_room;

import android.content.Context;
import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.emoji.EmojiconTextView;
import com.avoscloud.leanchatlib.helper.ChatManager;
import com.avoscloud.leanchatlib.helper.QNImageLoaderFactory;
import com.avoscloud.leanchatlib.leancloud.AVIMLectureInstantMessage;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.RxUtils;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.avoscloud.leanchatlib.utils.Utils;
import com.avoscloud.leanchatlib.view.oper_menu.ChatPopMenuManager;
import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.api.service.UserService;
import la.xinghui.hailuo.entity.model.UserAccount;
import la.xinghui.hailuo.entity.model.UserSummary;
import la.xinghui.hailuo.ui.base.BaseRecycerViewAdapter;
import la.xinghui.hailuo.ui.contact.ContactDetailActivity;
import la.xinghui.hailuo.util.AppHelper;
import la.xinghui.repository.entity.BookSource;

public class LectureInstantMsgItemAdapter extends BaseRecycerViewAdapter<AVIMLectureInstantMessage> {
    /**
     * When true, each bound row's text gets a long-press menu that copies the message body without
     * its prefix. It is read only in onBindViewHolder.
     */
    private boolean showCopyMenu;

    protected LectureInstantMsgItemAdapter() {
        super(null, null);
    }

    public LectureInstantMsgItemAdapter(Context context, List<AVIMLectureInstantMessage> data) {
        super(context, data);
    }


    class ChildViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_lecture_inst_user_avatar)
        SimpleDraweeView instUserAvatar;
        @BindView(R.id.item_lecture_inst_username_tv)
        TextView instUserNameTv;
        @BindView(R.id.item_lecture_inst_msg_content)
        EmojiconTextView instMsgContent;
        /**
         * Message last bound to this row. Async avatar results compare against it so that a
         * recycled row does not show another sender's picture.
         */
        AVIMLectureInstantMessage boundMessage;

        public ChildViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    @SuppressLint("CheckResult")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        final AVIMLectureInstantMessage instantMessage = data.get(position);
        ChildViewHolder childViewHolder = (ChildViewHolder) holder;
        // Recorded before the avatar request starts, so loadUserAvatar can tell whether the row
        // was rebound in the meantime.
        childViewHolder.boundMessage = instantMessage;
        // Views are reused, so clickability and visibility are reset here. The default branch
        // below hides rows of unknown categories.
        childViewHolder.instMsgContent.setClickable(false);
        childViewHolder.itemView.setVisibility(View.VISIBLE);
        if (instantMessage.getCategory() == AVIMLectureInstantMessage.CATEGORY_NEW_QUESTION) {
            childViewHolder.instUserAvatar.setImageURI(UriUtil.getUriForResourceId(2131231708));
            childViewHolder.instUserNameTv.setTextColor(context.getResources().getColor(R.color.app_common_txt_color));
            AVIMLectureInstantMessage.LectureQuesion lectureQuesion = instantMessage.getLectureQuestion();
            // An index of 0 or a missing question yields the plain label; index 3 gives "提问3".
            if (lectureQuesion != null && lectureQuesion.index != 0) {
                childViewHolder.instUserNameTv.setText("提问" + lectureQuesion.index);
            } else {
                childViewHolder.instUserNameTv.setText("提问");
            }
        } else {
            childViewHolder.instUserNameTv.setTextColor(context.getResources().getColor(R.color.white_50alpha));
            childViewHolder.instUserNameTv.setText(instantMessage.getFromUserName());
            // The avatar is loaded asynchronously. Errors are dropped, so the view stays cleared.
            childViewHolder.instUserAvatar.setImageURI((String) null);
            // subscribeOn runs the fetch on the io scheduler wherever it sits in the chain.
            // observeOn delivers the result on the main thread, where loadUserAvatar touches
            // views.
            ChatManager.getInstance().getChatManagerAdapter().fetchUserDetailByUserId(instantMessage.getFrom())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(detail -> {
                        loadUserAvatar(instantMessage, childViewHolder, detail);
                    }, e -> {

                    });
        }
        // Setting a click listener makes the avatar clickable again, so the per-category
        // setClickable calls must come after it; question rows turn it back off.
        childViewHolder.instUserAvatar.setOnClickListener(view -> openSenderProfile(instantMessage, view));
        // Text the copy menu offers. It stays null for likes and unknown categories, where the
        // long-press handler then returns false.
        String prefixCopyContent = null;
        switch (instantMessage.getCategory()) {
            // question
            case AVIMLectureInstantMessage.CATEGORY_NEW_QUESTION:
                childViewHolder.instUserAvatar.setClickable(false);
                childViewHolder.instMsgContent.setTextColor(context.getResources().getColor(R.color.app_common_txt_color));
                AVIMLectureInstantMessage.LectureQuesion question = instantMessage.getLectureQuestion();
                prefixCopyContent = question != null ? question.content : null;
                // A question with no content still shows the "问：" prefix alone, while the copy
                // text stays null.
                childViewHolder.instMsgContent.setText("问：" + (prefixCopyContent != null ? prefixCopyContent : ""));
                break;

            // like
            case AVIMLectureInstantMessage.CATEGORY_LIKE:
                childViewHolder.instUserAvatar.setClickable(true);
                childViewHolder.instMsgContent.setTextColor(context.getResources().getColor(R.color.white_90alpha));
                childViewHolder.instMsgContent.setText(buildLikeSpan());
                break;

            // comment
            case AVIMLectureInstantMessage.CATEGORY_NEW_COMMENT:
                // The comment text takes one of three forms: a "回复" prefix naming question N when
                // replyQuestionIndex is not -1, a "回复" prefix naming the replied user when a name
                // exists, or the bare text.
                int replyQuestionIndex = instantMessage.getCommentReplyQuestionIndex();
                String commentContent = instantMessage.getCommentContent();
                String replyName = instantMessage.getCommentReplyUserName();
                String reply = "回复";
                childViewHolder.instUserAvatar.setClickable(true);
                childViewHolder.instMsgContent.setTextColor(context.getResources().getColor(R.color.white_90alpha));
                if (replyQuestionIndex != -1) {
                    String replyTo = "提问" + replyQuestionIndex + ":";
                    // Both prefix pieces go to Utils.addPrefixInText with a color value each; the
                    // second piece uses the common text color.
                    childViewHolder.instMsgContent.setText(Utils.addPrefixInText(commentContent, new String[]{reply, replyTo}
                            , new int[]{0, context.getResources().getColor(R.color.app_common_txt_color)}, new int[]{1, 1}));
                } else if (!TextUtils.isEmpty(replyName)) {
                    String replyTo = replyName + ":";
                    childViewHolder.instMsgContent.setText(Utils.addPrefixInText(commentContent, new String[]{reply, replyTo}
                            , new int[]{0, context.getResources().getColor(R.color.app_common_txt_color)}, new int[]{1, 1}));
                } else {
                    childViewHolder.instMsgContent.setText(commentContent);
                }
                // Copying takes only the comment body, without the reply prefix.
                prefixCopyContent = commentContent;
                break;
            default:
                childViewHolder.itemView.setVisibility(View.GONE);
                break;
        }
        if (showCopyMenu) {
            // Copied into an effectively final local so the lambda can capture it.
            String finalPrefixCopyContent = prefixCopyContent;
            childViewHolder.instMsgContent.setOnLongClickListener(view -> {
                // Returning false when there is nothing to copy leaves the long press unconsumed.
                if (finalPrefixCopyContent != null) {
                    ChatPopMenuManager.Builder builder = new ChatPopMenuManager.Builder(childViewHolder.instMsgContent);
                    builder.setCopyTextView(childViewHolder.instMsgContent);
                    builder.setCopyContent(finalPrefixCopyContent);
                    builder.build();
                    return true;
                }
                return false;
            });
        }
        // 添加url链接
        childViewHolder.instMsgContent.applyWebLinks();
    }

    /**
     * Builds "点赞了" followed by three spaces, then replaces the character at index 4, the second
     * space, with a 15 by 15 dp image aligned to the text bottom. Indices 0 to 2 are the word, and
     * indices 3 and 5 stay plain spaces.
     */
    private SpannableString buildLikeSpan() {
        String like = "点赞了 " + "  ";
        SpannableString spannableString = new SpannableString(like);
        Drawable drawable = context.getResources().getDrawable(2131232114);
        drawable.setBounds(0, 0, PixelUtils.dp2px(15.0F), PixelUtils.dp2px(15.0F));
        ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
        spannableString.setSpan(imageSpan, 4, 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Declared to throw because it runs inside an RxJava consumer lambda. The message check uses
     * identity, so only the exact message object bound to the row passes.
     */
    private void loadUserAvatar(final AVIMLectureInstantMessage instantMessage, ChildViewHolder childViewHolder, BookSource bookSource) throws Exception {
        // Draws the avatar only when an icon URL exists, the result's site name equals this
        // message's sender id and the row still shows this message.
        if (childViewHolder.boundMessage == instantMessage && bookSource.getIconUrl() != null && bookSource.getSiteName().equals(instantMessage.getFrom())) {
            QNImageLoaderFactory.getInstance().createQNImageLoader(context, childViewHolder.instUserAvatar)
                    .addUserAvatarUrl(bookSource.getIconUrl()).display();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View messageItem = inflater.inflate(2131559029, null);
        return new ChildViewHolder(messageItem);
    }

    /**
     * Looks up the message sender by id through the user service, keeps only a non-empty response
     * and takes its first user. It opens the contact page when that user is verified or is the
     * current user, and otherwise shows a toast. An empty list or a failed request does nothing
     * visible.
     */
    private void openSenderProfile(AVIMLectureInstantMessage instantMessage, View avatarView) {
        UserService.IdsForm params = new UserService.IdsForm();
        params.ids.add(instantMessage.getFrom());
        RestClient.getInstance()
                .getUserService()
                .listUsersById(params)
                .filter(listResponse -> {
                    List<UserSummary> users = listResponse.list;
                    return users != null && !users.isEmpty();
                })
                .map( listResponse -> listResponse.list.get(0))
                .compose(RxUtils.io_main())
                .subscribe(new Observer<UserSummary>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(UserSummary userSummary) {
                        if (userSummary.userStatus != UserAccount.UserStatus.Verified && !AppHelper.isCurrentUser(context, instantMessage.getFrom())) {
                            ToastUtils.showToast(context, context.getString(2131820764));
                        } else {
                            ContactDetailActivity.start(context, instantMessage.getFrom());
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

}
