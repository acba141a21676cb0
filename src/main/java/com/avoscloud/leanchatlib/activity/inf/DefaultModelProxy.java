/*
 * Implements ModuleProxy with empty methods, so none of its image, sending, panel or permission
 * calls has any effect.
 */
package com.avoscloud.leanchatlib.activity.inf;

import com.obleto.permission.PermissionHelper;

public class DefaultModelProxy implements ModuleProxy {
    @Override
    public void selectImageFromLocal() {

    }

    @Override
    public void selectImageFromCamera() {

    }

    @Override
    public void sendTextMsg(String content, int type) {

    }

    @Override
    public void sendAudioMsg(String audioPath, int time) {

    }

    @Override
    public void onInputPanelExpand() {

    }

    /**
     * The callback is never invoked, so a caller waiting on it gets no answer.
     */
    @Override
    public void checkRecordPermission(PermissionHelper.PermissionCallback callback) {

    }
}
