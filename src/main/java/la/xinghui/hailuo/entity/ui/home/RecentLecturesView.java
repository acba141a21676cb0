/*
 * Recent-lectures row: a list of lecture items plus a moreLink that points at the lecture list
 * unless another value replaces it.
 */
package la.xinghui.hailuo.entity.ui.home;

import java.util.List;

import la.xinghui.hailuo.entity.ui.YJFile;

public class RecentLecturesView {
    public String moreLink = "sampleapp://app.example/lectureList?index=0";
    public List<Item> list;

    public static class Item extends LectureBaseView {
        public int enrollNum = 0;
        public String title;
        public YJFile poster;
        public String action;
        public String desc;
        public long start;
        /**
         * Unlike RecentLectureItem, the status here is the typed enum from LectureHomeView.
         */
        public LectureHomeView.LectureStatus lectureStatus;
    }
}
