/*
 * Message type codes: negative values for the built-in kinds (text, image, audio, video, location,
 * file) and 100 to 105 for lecture, live-room and controller messages.
 */
package com.avoscloud.leanchatlib.leancloud;

public interface LeancloudMsgType {

    public int TEXT_MESSAGE_TYPE = -1;

    public int IMAGE_MESSAGE_TYPE = -2;

    public int AUDIO_MESSAGE_TYPE = -3;

    public int VIDEO_MESSAGE_TYPE = -4;

    public int LOCATION_MESSAGE_TYPE = -5;

    public int FILE_MESSAGE_TYPE = -6;

    public int LECTURE_INSTANT_MESSAGE_TYPE = 100;

    public int LECTURE_GIFT_MESSAGE_TYPE = 101;

    public int LIVE_INSTANT_MESSAGE_TYPE = 102;

    public int LIVE_RTC_INSTANT_MESSAGE_TYPE = 103;

    public int LIVE_ROOM_STATE_MESSAGE_TYPE = 104;

    public int CONTROLER_MESSAGE_TYPE = 105;

}
