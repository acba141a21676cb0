/*
 * Grid of entrance items, with four columns and a bottom margin of 8 by default; each item can
 * export itself as a ReadProgress record.
 */
package la.xinghui.hailuo.entity.ui.home;

import java.util.List;

import la.xinghui.hailuo.entity.ui.YJFile;
import la.xinghui.repository.entity.ReadProgress;

public class EntranceView {
    public List<EntranceItemView> list;
    public int colCount = 4;
    public int bottomMargin = 8;

    public static class EntranceItemView {
        public boolean global;
        public YJFile icon;
        public String link;
        public String name;
        public String title;
        public transient boolean showBadget;
        public String entranceId;
        public long ts = 0;
        public int idx;

        /**
         * Stores entranceId as the book id, name as the chapter id, global as the finished flag
         * and ts as the updated time; ts is 0 unless set.
         */
        public ReadProgress createHomeEntryItem() {
            ReadProgress item = new ReadProgress();
            item.setBookId(entranceId);
            item.setChapterId(name);
            item.setFinished(global);
            item.setUpdatedTime(ts);
            return item;
        }
    }
}
