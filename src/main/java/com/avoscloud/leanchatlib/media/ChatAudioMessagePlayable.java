/*
 * Adapts an AVIMAudioMessage to Playable for BaseAudioControl. The local path comes from an
 * explicit override, else from the cached file in message storage, else from the message's own
 * path. Equality goes through MessageHelper.isTheSameMessage. Only live voice messages store and
 * read their playback position through a lazily created MessageReadStatusTblManager; others always
 * report 0.
 */
package com.avoscloud.leanchatlib.media;

import com.avos.avoscloud.im.v2.messages.AVIMAudioMessage;
import com.avoscloud.leanchatlib.db.MessageReadStatusTblManager;
import com.avoscloud.leanchatlib.helper.MessageHelper;
import com.avoscloud.leanchatlib.utils.PathUtils;

public class ChatAudioMessagePlayable extends BasePlayable {

    private AVIMAudioMessage message;

    private String localPath;

    private MessageReadStatusTblManager messageReadStatusTblManager;

    private boolean isFromStart = false;
    private boolean isLive = false;

    public ChatAudioMessagePlayable(AVIMAudioMessage message, boolean isLiveVoice, boolean isFromStart) {
        this.message = message;
        this.isFromStart = isFromStart;
        this.isLive = isLiveVoice;
    }

    @Override
    public String getDestPath() {
        return MessageHelper.getFilePath(message.getConversationId(), message.getMessageId());
    }

    @Override
    public float getDuration() {
        // The message duration is rounded to a whole number and returned as a float.
        return Math.round(message.getDuration());
    }

    @Override
    public String getLocalPath() {
        // A path set through setLocalPath, as onDownloadFinished does, takes priority over any
        // lookup.
        if(null != localPath){
            return localPath;
        }
        if (message.getConversationId() != null && message.getMessageId() != null) {
            if (PathUtils.isFileExisted(message.getConversationId(), message.getMessageId())) {
                return MessageHelper.getFilePath(message.getConversationId(), message.getMessageId());
            } else {
                // The voice message has not been downloaded.
                return message.getLocalFilePath();
            }
        } else {
            // The voice message is just created.
            return message.getLocalFilePath();
        }
    }

    @Override
    public void setLocalPath(String localPath){
        this.localPath = localPath;
    }

    @Override
    public String getUrl() {
        return message.getFileUrl();
    }

    @Override
    public boolean isAudioEqual(Playable playable) {
        // Only another ChatAudioMessagePlayable can match; any other Playable, or null, gives
        // false.
        if(ChatAudioMessagePlayable.class.isInstance(playable)){
            AVIMAudioMessage anoMsg = ((ChatAudioMessagePlayable) playable).getMessage();
            return MessageHelper.isTheSameMessage(message, anoMsg);
        }
        return false;
    }

    @Override
    public void saveSeek(int progress) {
        if(isLive){
            if(null == messageReadStatusTblManager)
                messageReadStatusTblManager = new MessageReadStatusTblManager();
            // The total stored is the message duration times 1000, rounded.
            messageReadStatusTblManager.saveCurPlayPosition(message.getConversationId(), message.getMessageId(), progress, Math.round(message.getDuration()*1000));
        }
    }

    @Override
    public int getSavedSeek() {
        if(isLive){
            if(null == messageReadStatusTblManager)
                messageReadStatusTblManager = new MessageReadStatusTblManager();
            return messageReadStatusTblManager.getSavedPlayPos(message.getConversationId(), message.getMessageId());
        }
        // Non-live messages always resume at 0.
        return 0;
    }

    @Override
    public boolean isFromStart() {
        return isFromStart;
    }

    public AVIMAudioMessage getMessage() {
        return message;
    }
}
