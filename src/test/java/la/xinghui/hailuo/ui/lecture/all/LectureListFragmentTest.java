/*
 * Checks LectureListFragment.mergeLectureLists, a static step run on a ListLectureResponse. It
 * fills mergeList with the ongoing lectures from goings ahead of those from list, sets onGoing on
 * each, and builds datas, the rows the page shows, with the tag strip first. The first test merges
 * one response twice and checks that the second merge leaves a single copy of each row. The second
 * test checks that a category with tags but no lectures yields one LoadStateData row carrying the
 * empty text.
 */
package la.xinghui.hailuo.ui.lecture.all;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.avoscloud.leanchatlib.base.adapter.multi.common.entity.LoadStateData;

import la.xinghui.hailuo.entity.response.lecture.ListLectureResponse;
import la.xinghui.hailuo.entity.ui.home.LectureHomeView;

/** How a category page of the lecture list is put together from one server answer. */
@RunWith(RobolectricTestRunner.class)
public class LectureListFragmentTest {

    @Test
    public void ongoingLecturesComeFirstAndTheTagStripBeforeTheRows() throws Exception {
        // goings is given a new list, while list is only added to, so the test relies on a new
        // response already holding a list.
        ListLectureResponse response = new ListLectureResponse();
        LectureHomeView ongoing = new LectureHomeView();
        LectureHomeView past = new LectureHomeView();
        response.goings = new ArrayList<>(Arrays.asList(ongoing));
        response.list.add(past);
        response.tags = Arrays.asList("宏观");

        LectureListFragment.mergeLectureLists(response);
        // Merging the same answer again (a cached one) must not repeat rows.
        LectureListFragment.mergeLectureLists(response);

        assertEquals(Arrays.asList(ongoing, past), response.mergeList);
        assertTrue(ongoing.onGoing);
        assertFalse(past.onGoing);
        // Three rows: the tag strip, then the two lectures in mergeList order, so index 1 must be
        // the ongoing lecture.
        assertEquals(3, response.datas.size());
        assertTrue(response.datas.get(0) instanceof ListLectureResponse.LectureTags);
        assertSame(ongoing, response.datas.get(1));
    }

    @Test
    public void anEmptyCategoryShowsOnlyTheEmptyRow() throws Exception {
        ListLectureResponse response = new ListLectureResponse();
        response.tags = Arrays.asList("宏观");

        LectureListFragment.mergeLectureLists(response);

        // Tags are set, yet the tag strip is not among the rows: the empty row is the only entry.
        assertEquals(1, response.datas.size());
        assertEquals("没有相关云课堂", ((LoadStateData) response.datas.get(0)).text);
    }
}
