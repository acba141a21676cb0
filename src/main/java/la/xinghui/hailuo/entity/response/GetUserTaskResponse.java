/*
 * Task center payload: tips, a points total, an ad and task groups. Each group has one TaskType
 * and holds task records. Each record carries a TaskCategory, text and action fields, a button
 * state and a progress view.
 */
package la.xinghui.hailuo.entity.response;

import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.entity.ui.AdView;

public class GetUserTaskResponse {
    public String tips;
    public int points;
    public AdView ad;
    public List<TaskGroupView> list;

    public enum TaskType {
        Once,//每周不定期
        Daily,//每日更新
        Invite//邀请
    }

    public enum TaskCategory {
        ExchangeVCard,//交换电子名片
        FillInfo,//填充个人信息
        IDVerify,//实名认证
        AppStoreRate,//5星好评
        CheckIn,//每日签到
        StudyLecture,//听课
        LectureQAAnswer,//课程问答
        LikeUser,//关注用户
        Purchase,//消费
        StudyAlbum,//学习课程包
        AlbumAnswerLike,//点赞回答
        AlbumBestQuestion,//被选为最佳回答
        InviteRegister,//邀请注册
        InviteLecture//推荐好友听课
    }

    /**
     * Non-static inner classes, so instances need an enclosing GetUserTaskResponse; the record
     * list starts empty.
     */
    public class TaskGroupView {
        public TaskType taskType;
        public String group;
        public List<TaskRecordView> list = new ArrayList<>();
    }

    public class TaskRecordView {
        public TaskCategory category;
        public String action;
        public String activityName;
        public String activityAction;
        public String taskId;
        public String name;
        public String desc;
        public ButtonView btn = new ButtonView();
        public ProgressView progress;
    }

    public class ButtonView {
        public static final int TYPE_NONE = 0;//无任何操作
        public static final int TYPE_GO = 1;//跳转至指定页面
        public static final int TYPE_DONE = 2;//已完成不可领取
        public static final int TYPE_GOT = 3;//已完成已领取

        /**
         * Holds one of the TYPE_ constants, TYPE_NONE by default; points defaults to zero.
         */
        public int btnType = TYPE_NONE;
        public int points = 0;
    }

    /**
     * Progress starts at 0 of a default total of 3.
     */
    public class ProgressView {
        public int current = 0;
        public int total = 3;
    }

}
