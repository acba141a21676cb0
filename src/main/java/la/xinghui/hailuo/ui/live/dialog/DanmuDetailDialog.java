/*
 * Shows the full content of a tapped danmaku item whose tag carries a DanmuEntity. bindDanmu picks
 * how to read the message from danmu.clickType. Types 4 and 5 show a quoted title above a reply.
 * When their mention is unread and aimed at the current user, markAsRead reports it and passes the
 * returned count to the listener. The action button and the count callback reach the caller only
 * after setActionListener has been called.
 */
package la.xinghui.hailuo.ui.live.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.widget.TextView;

import com.flyco.animation.FadeEnter.FadeEnter;

import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.avoscloud.leanchatlib.entity.AtEntity;
import com.avoscloud.leanchatlib.helper.MessageAgent;
import com.avoscloud.leanchatlib.helper.MessageHelper;
import com.avoscloud.leanchatlib.leancloud.AVIMLectureInstantMessage;
import com.avoscloud.leanchatlib.leancloud.AVIMLiveInstantMessage;
import com.avoscloud.leanchatlib.utils.RxUtils;
import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.flyco.dialog.widget.base.BaseDialog;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.entity.model.DanmuEntity;
import la.xinghui.hailuo.entity.response.lecture.GetRecentAtResponse;
import la.xinghui.hailuo.util.AppHelper;
import la.xinghui.hailuo.util.DataBindingAdapters;

public class DanmuDetailDialog extends BaseDialog<DanmuDetailDialog> {
    private final DanmuEntity danmu;
    private RoundTextView contentTitle;
    private TextView contentText;
    private RoundTextView copyButton;
    private RoundTextView actionButton;
    private DanmuActionListener listener;

    /**
     * The item's tag is cast to DanmuEntity here, so callers must attach one; bindDanmu and the
     * action button read its message and clickType.
     */
    public DanmuDetailDialog(Context context, BaseDanmaku item) {
        super(context);
        this.danmu = (DanmuEntity) item.tag;
    }

    private void onCopyClick(View view) {
        dismiss();
        AppHelper.copyToClipboard(getContext(), contentText.getText());
    }

    private void onActionClick(View view) {
        // Needs both a listener and an entity. The dialog closes without its exit animation before
        // the message and click type are passed on.
        if (listener != null && danmu != null) {
            superDismiss();
            listener.onAction(danmu.message, danmu.clickType);
        }
    }

    private void onMarkResponse(GetRecentAtResponse response) throws Exception {
        if (listener != null) {
            listener.onUnreadCount(response.count);
        }
    }

    /**
     * The request's Disposable is not kept, so closing the dialog does not cancel it; failures are
     * ignored and only a success reaches onMarkResponse.
     */
    @SuppressLint("CheckResult")
    private void markAsRead(String msgId) {
        RestClient.getInstance().getLiveService().mark(msgId)
                .compose(RxUtils.io_main())
                .subscribe(this::onMarkResponse, throwable -> {
                    // no-op
                });
    }

    private void initViews(View view) {
        contentTitle = view.findViewById(R.id.contentTitle);
        contentText = view.findViewById(R.id.contentText);
        copyButton = view.findViewById(R.id.copyButton);
        actionButton = view.findViewById(R.id.actionButton);
        copyButton.setOnClickListener(this::onCopyClick);
        actionButton.setOnClickListener(this::onActionClick);
    }

    /**
     * Each clickType casts the message to a specific class: 0, 4 and 5 to a text message, 1 and 2
     * to a live message, 3 to a lecture message. Any other value binds nothing. Types 0 to 3 hide
     * the title and show only the main text.
     */
    private void bindDanmu() {
        switch (danmu.clickType) {
            case 0:
                contentTitle.setVisibility(View.GONE);
                contentText.setVisibility(View.VISIBLE);
                String text = ((AVIMTextMessage) danmu.message).getText();
                // User text in types 0 and 1 goes through bindLinkText, while question contents in
                // 2 and 3 are set as plain text.
                DataBindingAdapters.bindLinkText(contentText, text);
                break;
            case 1:
                contentTitle.setVisibility(View.GONE);
                contentText.setVisibility(View.VISIBLE);
                String content = ((AVIMLiveInstantMessage) danmu.message).getCommentContent();
                DataBindingAdapters.bindLinkText(contentText, content);
                break;
            case 2:
                contentTitle.setVisibility(View.GONE);
                contentText.setVisibility(View.VISIBLE);
                String live_question = ((AVIMLiveInstantMessage) danmu.message).getLiveQuestion().content;
                contentText.setText(live_question);
                break;
            case 3:
                contentTitle.setVisibility(View.GONE);
                contentText.setVisibility(View.VISIBLE);
                contentTitle.setVisibility(View.GONE);
                contentText.setVisibility(View.VISIBLE);
                String lecture_question = ((AVIMLectureInstantMessage) danmu.message).getLectureQuestion().content;
                contentText.setText(lecture_question);
                break;
            case 4:
                contentTitle.setVisibility(View.VISIBLE);
                contentText.setVisibility(View.VISIBLE);
                AtEntity atEntity = MessageAgent.getAtEntity((AVIMTextMessage) danmu.message);
                // Type 4 titles the dialog with the mentioned user's name and quoted text, both
                // taken from the message's at entity.
                DataBindingAdapters.bindLinkText(contentTitle, atEntity.userName + "：" + atEntity.msgText);
                AVIMTextMessage textMessage = (AVIMTextMessage) danmu.message;
                String replyContent = textMessage.getText();
                String replyName = MessageHelper.getUserName(textMessage);
                // A null name would print as the word null, so it becomes empty.
                replyName = replyName == null ? "" : replyName;
                DataBindingAdapters.bindLinkText(contentText, replyName + " 回复：" + replyContent);
                // Only an unread mention aimed at the current user is marked, so viewing someone
                // else's mention leaves its state untouched.
                if (!atEntity.isRead && AppHelper.isCurrentUser(mContext, atEntity.userId)) {
                    markAsRead(atEntity.msgId);
                }
                break;
            case 5:
                contentTitle.setVisibility(View.VISIBLE);
                contentText.setVisibility(View.VISIBLE);
                // Type 5 titles the dialog with the question name. Its at entity is optional here,
                // hence the null check before marking.
                String question = MessageAgent.getQuestionName((AVIMTextMessage) danmu.message);
                contentTitle.setText("提问：" + question);
                AVIMTextMessage answerMsg = (AVIMTextMessage) danmu.message;
                String answerContent = answerMsg.getText();
                String answerName = MessageHelper.getUserName(answerMsg);
                answerName = answerName == null ? "" : answerName;
                DataBindingAdapters.bindLinkText(contentText, answerName + " 回复：" + answerContent);

                // 如果 AtEntity 是未读状态，又是当前用户，则标记为已读
                AtEntity answerEntity = MessageAgent.getAtEntity((AVIMTextMessage) danmu.message);
                if (answerEntity != null && !answerEntity.isRead && AppHelper.isCurrentUser(mContext, answerEntity.userId)) {
                    markAsRead(answerEntity.msgId);
                }
                break;
        }
    }

    /**
     * Without a listener, the action button does nothing and the unread count from marking is
     * dropped.
     */
    public void setActionListener(DanmuActionListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView() {
        if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            widthScale(0.9f);
        } else {
            // Landscape keeps 0.9 of the portrait screen width, about 972px on a 1920x1080 screen.
            widthScale(0.9f * mDisplayMetrics.heightPixels / mDisplayMetrics.widthPixels);
        }
        showAnim(new FadeEnter());
        dismissAnim(new com.flyco.animation.FadeExit.FadeExit());

        View inflate = View.inflate(mContext, R.layout.dialog_danmu_detail, null);
        initViews(inflate);
        return inflate;
    }

    /**
     * Binding waits until here so the views from onCreateView exist.
     */
    @Override
    public void setUiBeforShow() {
        bindDanmu();
    }

    public interface DanmuActionListener {
        void onAction(AVIMTypedMessage msg, int clickType);

        void onUnreadCount(int count);
    }
}
