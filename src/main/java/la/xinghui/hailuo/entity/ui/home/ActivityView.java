/*
 * Activity list entry that carries the group field inherited from BaseIndexBean, with helpers to
 * label groups and tag entries with them.
 */
package la.xinghui.hailuo.entity.ui.home;

import com.avoscloud.leanchatlib.base.itemDecoration.BaseIndexBean;

import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.app.App;

public class ActivityView extends BaseIndexBean {
    public String action;
    public String time;
    public String poster;
    public String type;
    public String location;
    public String platform;
    public String title;

    /**
     * Index 0 yields the this_month string; every other index, negative ones included, yields the
     * future string.
     */
    public static String getCategoryName(int index) {
        if (index == 0) {
            return App.instance.getResources().getString(R.string.this_month);
        } else {
            return App.instance.getResources().getString(R.string.future);
        }
    }

    /**
     * Sets group on each passed entry in place, then returns a new list holding those same
     * objects; a null list throws.
     */
    public static List<ActivityView> compositActivityCatergory(List<ActivityView> thisMonthList, String category) {
        List<ActivityView> list = new ArrayList<>();
        for (ActivityView activity : thisMonthList) {
            activity.group = category;
            list.add(activity);
        }
        return list;
    }
}
