/*
 * Adapts a comment message to the Playable interface, supplying its URL, rounded duration, local
 * file and a resume position stored for each conversation and message id. Two playables are equal
 * when their message ids match.
 */
package la.xinghui.hailuo.ui.lecture.comment_room.audio;

import com.avoscloud.leanchatlib.db.MessageReadStatusTblManager;
import com.avoscloud.leanchatlib.helper.MessageHelper;
import com.avoscloud.leanchatlib.media.BasePlayable;
import com.avoscloud.leanchatlib.media.Playable;
import com.avoscloud.leanchatlib.utils.PathUtils;

import la.xinghui.hailuo.entity.model.MsgRecordView;

public class MessagePlayable extends BasePlayable {
    private MessageReadStatusTblManager statusManager;

    private MsgRecordView message;
    private String localPath;
    /**
     * Reported by isFromStart; CommentAudioControl sets it when no listener is given.
     */
    private boolean fromStart = false;

    public MessagePlayable(MsgRecordView message, boolean fromStart) {
        this.message = message;
        this.fromStart = fromStart;
    }

    public MsgRecordView getMessage() {
        return message;
    }

    public boolean isSameMessage(MsgRecordView anotherMessage) {
        return this.message.msgId.equals(anotherMessage.msgId);
    }

    @Override
    public String getDestPath() {
        return MessageHelper.getFilePath(message.convId, message.msgId);
    }

    /**
     * Rounds to a whole number, so 3.6 becomes 4.0.
     */
    @Override
    public float getDuration() {
        return Math.round(message.getDuration());
    }

    /**
     * Checks in order: a path set through setLocalPath, then the conversation and message file if
     * it exists on disk, then the message's own local path.
     */
    @Override
    public String getLocalPath() {
        if (this.localPath != null) {
            return this.localPath;
        } else if (PathUtils.isFileExisted(message.convId, message.msgId)) {
            return MessageHelper.getFilePath(message.convId, message.msgId);
        }
        return this.message.getLocalPath();
    }

    @Override
    public int getSavedSeek() {
        if (statusManager == null) {
            statusManager = new MessageReadStatusTblManager();
        }
        return statusManager.getSavedPlayPos(message.convId, message.msgId);
    }

    @Override
    public String getUrl() {
        return message.getUrl();
    }

    /**
     * Returns false for any other Playable type, including null.
     */
    @Override
    public boolean isAudioEqual(Playable another) {
        if (MessagePlayable.class.isInstance(another)) {
            MessagePlayable msgAudible = (MessagePlayable) another;
            return this.isSameMessage(msgAudible.getMessage());
        } else {
            return false;
        }
    }

    @Override
    public boolean isFromStart() {
        return this.fromStart;
    }

    /**
     * Stores the position together with the duration times 1000, rounded; a duration of 2.5 is
     * stored as 2500.
     */
    @Override
    public void saveSeek(int seek) {
        if (statusManager == null) {
            statusManager = new MessageReadStatusTblManager();
        }
        statusManager.saveCurPlayPosition(message.convId, message.msgId, seek,
                Math.round(this.message.getDuration() * 1000.0));
    }

    @Override
    public void setLocalPath(String fileURL) {
        this.localPath = fileURL;
    }

}
