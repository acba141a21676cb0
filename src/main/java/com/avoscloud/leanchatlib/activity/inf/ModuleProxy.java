/*
 * Callbacks that a chat input area hands its actions to: picking images, sending text or audio,
 * panel expansion and asking for recording permission.
 */
package com.avoscloud.leanchatlib.activity.inf;

import com.obleto.permission.PermissionHelper;

public interface ModuleProxy {

    void selectImageFromLocal();

    void selectImageFromCamera();


    /**
     * Values for the type argument of sendTextMsg.
     */
    int SEND_TYPE_NORMAL = 0;
    int SEND_TYPE_QUESTION = 1;
    int SEND_TYPE_INST_MSG_NORMAL = 2;
    int SEND_TYPE_INST_MSG_ANSWER_COMMMENT = 3;
    int SEND_TYPE_INST_MSG_ANSWER_QUESTION = 4;

    void sendTextMsg(String content, int type);

    void sendAudioMsg(String audioPath, int time);

    void onInputPanelExpand();



    void checkRecordPermission(PermissionHelper.PermissionCallback callback);


}
