/*
 * Holds a single notification: a numeric type taken from the TYPE_ constants, display text, a
 * count, a timestamp and a metaData map. The map's keys are named by the *_META_KEY and USER_VIP_*
 * constants.
 */
package com.avoscloud.leanchatlib.model;

import java.util.HashMap;
import java.util.Map;

public class NotificationData {
    public static final String USER_STATUS_META_KEY = "userStatus";

    public static final String USER_RELATION_META_KEY = "rStatus";

    public static final int TYPE_UserLike = 1; //1 --> 用户喜欢
    public static final int TYPE_UserStatus = 2; //2 --> 用户状态

    public static final int TYPE_NewFriend = 3; //3 --> 通知有新朋友的请求语义

    public static final int TYPE_Recommendation = 4; //4 --> 自动推荐语义

    public static final int TYPE_Activity = 5; //5 --> 活动状态

    public static final int TYPE_DeleteMe = 6; //6 --> 从别人的喜欢中删除用户单独推送
    public static final int TYPE_User_Album_Update = 7; //7 --> 用户作品更新

    public static final int TYPE_User_Point_Change = 8; //8 --> 用户积分状况变化

    public static final int TYPE_InteractiveNotice = 100; //100 --> 用户特定消息弹出

    public static final String CARD_STATUS_META_KEY = "cardStatus";

    public static final String NUM_META_KEY = "num";  //新增的数量

    public static final int TYPE_Lecture_MemberChange = 21;   // 课程学生状态更改

    public static final int TYPE_Lecture_NewQA = 22;      // 课程有新问答

    public static final int TYPE_Lecture_Start = 23;       // 课程开始

    public static final int TYPE_Lecture_Stop = 24;       // 课程结束

    public static final int TYPE_Lecture_Like = 25;       // 课程有新的点赞


    public static final int TYPE_SysMsg = 1000;

    public static final String USER_ROLE_META_KEY = "role";

    public static final String USER_VIP_KEY = "membership";

    public static final String USER_VIP_DEADLINE_KEY = "deadline";

    /**
     * Compared against the TYPE_ constants. Values 21 to 25 are lecture events, 1000 is the system
     * message type, and 100 is separate from the 1 to 8 range.
     */
    public int type;

    /**
     * Starts as an empty string rather than null.
     */
    public String text = "";

    public int inc = 0;

    public long ts;

    /**
     * Created empty with the object, so callers can put and get values without first creating the
     * map.
     */
    public Map<String, Object> metaData = new HashMap<>();
}
