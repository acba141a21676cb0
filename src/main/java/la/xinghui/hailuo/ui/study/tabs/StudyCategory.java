/*
 * Pairs a display label with an integer category code and supplies the fixed, ordered category
 * list for the study tabs, with labels read from string resources.
 */
package la.xinghui.hailuo.ui.study.tabs;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import com.avoscloud.leanchatlib.R;

public class StudyCategory {
    public String name;
    public int value;

    public StudyCategory(String name, int value) {
        this.name = name;
        this.value = value;
    }


    /**
     * Returns a new list on each call with codes in the order 0, 6, 7, 2, 3, 4, 5, so a tab's
     * position in the list differs from its code and callers should read value rather than the
     * index.
     */
    public static List<StudyCategory> buildCategories(Context context) {
        List<StudyCategory> categoryList = new ArrayList<>();
        categoryList.add(new StudyCategory(context.getResources().getString(R.string.study_tab_all), 0));
        categoryList.add(new StudyCategory(context.getResources().getString(R.string.study_category_6), 6));
        categoryList.add(new StudyCategory(context.getResources().getString(R.string.study_category_7), 7));
        categoryList.add(new StudyCategory(context.getResources().getString(R.string.study_category_2), 2));
        categoryList.add(new StudyCategory(context.getResources().getString(R.string.study_category_3), 3));
        categoryList.add(new StudyCategory(context.getResources().getString(R.string.study_category_4), 4));
        categoryList.add(new StudyCategory(context.getResources().getString(R.string.study_category_5), 5));
        return categoryList;
    }

}
