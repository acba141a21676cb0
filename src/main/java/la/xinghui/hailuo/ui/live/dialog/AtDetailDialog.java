/*
 * Shows the detail of one chat message that mentions or answers someone. The record is converted
 * to a typed message in the constructor, and bindMessage fills the two text rows just before
 * showing. A text message with an at entity shows the quoted original above the reply. A text
 * message with only a question name shows that question instead. Anything else closes the dialog
 * at once. Copy copies the reply row, and reply hands the message to the listener.
 */
package la.xinghui.hailuo.ui.live.dialog;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.widget.TextView;

import com.flyco.animation.FadeEnter.FadeEnter;

import com.avos.avoscloud.im.v2.AVIMReservedMessageType;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.avoscloud.leanchatlib.base.OnDebouncedClickListener;
import com.avoscloud.leanchatlib.entity.AtEntity;
import com.avoscloud.leanchatlib.entity.lecture.SimpleUserView;
import com.avoscloud.leanchatlib.helper.MessageAgent;
import com.avoscloud.leanchatlib.helper.MessageHelper;
import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.flyco.dialog.widget.base.BaseDialog;

import java.util.List;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.entity.model.MsgRecordView;
import la.xinghui.hailuo.ui.lecture.live_room.LectureMsgConverter;
import la.xinghui.hailuo.util.AppHelper;
import la.xinghui.hailuo.util.DataBindingAdapters;

public class AtDetailDialog extends BaseDialog<AtDetailDialog> {
    private final AVIMTypedMessage message;
    private final OnReplyClickListener replyListener;
    private final List<SimpleUserView> members;
    private RoundTextView contentText;
    private TextView replyText;
    private RoundTextView copyButton;
    private RoundTextView replyButton;

    /**
     * members resolves both the reply author's name and whether the mentioned user is a speaker.
     */
    public AtDetailDialog(Context context, MsgRecordView recordView, List<SimpleUserView> members, OnReplyClickListener listener) {
        super(context);
        this.replyListener = listener;
        this.message = LectureMsgConverter.toTypedMessage(recordView);
        this.members = members;
    }

    /**
     * Dismisses first, then reports the message with click type 0. With a null listener the dialog
     * simply closes.
     */
    private void onReplyClick(View view) {
        dismiss();
        if (replyListener != null) {
            replyListener.onReply(message, 0);
        }
    }

    private void bindMessage() {
        // A null message or any type other than a text message leaves nothing to show. In that
        // case superDismiss closes the dialog without the fade-out that dismiss plays.
        if (message != null && message.getMessageType() == AVIMReservedMessageType.TextMessageType.getType()) {
            AVIMTextMessage textMessage = (AVIMTextMessage) message;
            AtEntity atEntity = MessageAgent.getAtEntity(textMessage);
            // Without an at entity, the message is shown only if it names a question; otherwise it
            // too closes the dialog.
            if (atEntity == null) {
                String questionName = MessageAgent.getQuestionName(textMessage);
                if (questionName != null) {
                    contentText.setVisibility(View.VISIBLE);
                    replyText.setVisibility(View.VISIBLE);
                    contentText.setText("提问：" + questionName);
                    String replyContent = textMessage.getText();
                    String replyName = MessageHelper.getUserName(textMessage, members);
                    // A null name would be concatenated as the word null, so it becomes empty and
                    // the row starts with a space.
                    replyName = replyName == null ? "" : replyName;
                    DataBindingAdapters.bindLinkText(replyText, replyName + " 回复：" + replyContent);
                } else {
                    superDismiss();
                }
            } else {
                contentText.setVisibility(View.VISIBLE);
                replyText.setVisibility(View.VISIBLE);
                // 被@的用户若是讲者，使用讲者的名字
                SimpleUserView lecturer = MessageHelper.getSelfLectureSpeaker(members, atEntity.userId);
                if (lecturer != null) {
                    // This overwrites userName on the entity from getAtEntity, so the content row
                    // shows the speaker's name.
                    atEntity.userName = lecturer.name;
                }
                DataBindingAdapters.bindLinkText(contentText, atEntity.userName + "：" + atEntity.msgText);
                String replyContent = textMessage.getText();
                String replyName = MessageHelper.getUserName(textMessage, members);
                replyName = replyName == null ? "" : replyName;
                DataBindingAdapters.bindLinkText(replyText, replyName + " 回复：" + replyContent);
            }
        } else {
            superDismiss();
        }
    }

    private void initViews(View view) {
        contentText = view.findViewById(R.id.contentText);
        replyText = view.findViewById(R.id.replyText);
        copyButton = view.findViewById(R.id.copyButton);
        replyButton = view.findViewById(R.id.replyButton);
        // Copies the reply row (author name plus reply text), not the quoted original.
        copyButton.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            protected void onDebouncedClick(View v) {
                dismiss();
                AppHelper.copyToClipboard(getContext(), replyText.getText());
            }
        });
        replyButton.setOnClickListener(this::onReplyClick);
    }

    @Override
    public View onCreateView() {
        // Landscape keeps 0.9 of the portrait width. On 1920x1080 the scale is 0.9*1080/1920 ≈
        // 0.506, about 972px.
        if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            widthScale(0.9f);
        } else {
            widthScale(0.9f * mDisplayMetrics.heightPixels / mDisplayMetrics.widthPixels);
        }
        showAnim(new FadeEnter());
        dismissAnim(new com.flyco.animation.FadeExit.FadeExit());

        View inflate = View.inflate(mContext, R.layout.dialog_at_detail, null);
        initViews(inflate);
        return inflate;
    }

    /**
     * Binding runs here because it needs the views from onCreateView and may close the dialog
     * instead of filling it.
     */
    @Override
    public void setUiBeforShow() {
        bindMessage();
    }

    /**
     * clickType identifies which kind of message was acted on; this dialog always sends 0.
     */
    public interface OnReplyClickListener {
        void onReply(AVIMTypedMessage msg, int clickType);
    }
}
