/*
 * Single-method callback that receives a pressed view and its typed instant message.
 */
package com.avoscloud.leanchatlib;

import android.view.View;

import com.avos.avoscloud.im.v2.AVIMTypedMessage;

public interface OnMessageLongClickListener {
    void onUserAvatarLongClicked(View view, AVIMTypedMessage message);
}
