/*
 * Integer category codes for reply messages, running from -1 for none up to 6.
 */
package com.avoscloud.leanchatlib.leancloud;

public interface ReplyMsgCateory {
    int Category_None = -1;
    int Category_Text = 0;
    int Category_Live_Comment = 1;
    int Category_Live_Question = 2;
    int Category_Lecture_Question = 3;
    int Category_Reply_Text = 4;
    int Category_Reply_Question = 5;
    int Category_View_Ann = 6;

}
