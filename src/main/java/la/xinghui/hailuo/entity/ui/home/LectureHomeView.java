/*
 * Holds one lecture entry for a grouped home list. Its fields carry display and scheduling data,
 * getGroup hands groupDate to the grouping interface, and the nested status enum maps status
 * labels back to constants.
 */
package la.xinghui.hailuo.entity.ui.home;

import android.annotation.SuppressLint;

import com.avoscloud.leanchatlib.base.itemDecoration.BaseGroupInf;

import la.xinghui.hailuo.entity.model.UserSummary;
import la.xinghui.hailuo.entity.ui.AppStyle;

@SuppressLint("ParcelCreator")
public class LectureHomeView extends LectureBaseView implements BaseGroupInf {
    public Boolean top;
    public String name;
    public String subName;
    public String time;

    public UserSummary speaker;
    public Integer enrollCount;
    public long start;
    public String lectureStatus;
    public String smallPoster;
    public  String poster;
    public String actionUrl;
    /**
     * Starts with a fresh style so readers get a non-null value unless it is overwritten.
     */
    public AppStyle labelStyle = new AppStyle();
    public String groupDate;
    public boolean onGoing = false;

    @Override
    public String getGroup() {
        return groupDate;
    }

    public enum LectureStatus {
        Ready("报名中"),
        Ongoing("进行中"),
        End("回放");
        String name;

        LectureStatus(String name) {
            this.name = name;
        }

        /**
         * Matches the label, ignoring case, not the constant name: "回放" gives End, while "End" or
         * null gives null.
         */
        public static LectureStatus parseName(String name) {
            if (name != null) {
                for (LectureStatus status : values()) {
                    if (name.equalsIgnoreCase(status.name)) {
                        return status;
                    }
                }
            }
            return null;
        }

        public String getName() {
            return name;
        }
    }
}
