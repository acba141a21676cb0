/*
 * Covers the college class page, opened through its app link, and what it leads to: check-in, the
 * share board, the tips card, the chapter video download and the chapter exam. Most tests first
 * wait for a member name to show, then tap views and confirm the outcome through RestStandIn
 * writes, toasts, dialogs or visibility. Tests that need a different server answer swap the
 * response for one path and restore the normal file in a finally block, because the static server
 * object serves every test in the class. Helpers at the end build a synthetic upward swipe and
 * pick an exam option by its row index.
 */
package la.xinghui.hailuo.ui.college.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import com.avoscloud.leanchatlib.R;

import androidx.recyclerview.widget.RecyclerView;

import la.xinghui.hailuo.AppRun;
import la.xinghui.hailuo.stub.rest.RestStandIn;
import la.xinghui.hailuo.ui.college.checkin.CheckInActivity;
import la.xinghui.hailuo.ui.college.course.CourseExamActivity;
import la.xinghui.hailuo.ui.college.course.CourseExamResultActivity;

/** College: the class page opened by its link, the check-in it leads to, and the chapter exam. */
@RunWith(RobolectricTestRunner.class)
public class CollegeMainActivityTest {
    private static RestStandIn server;

    @BeforeClass
    public static void standIn() {
        server = AppRun.server();
    }

    /**
     * True if any recorded write ends with the path; this includes writes from earlier tests in
     * the class, so callers use it only to wait for a request.
     */
    private static boolean wrote(String path) {
        return server.writes().stream().anyMatch(w -> w.path.endsWith(path));
    }

    /** The link that opens the class page. */
    private static Intent classLink() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("app://app.example/college_main?classId=c1"))
                .setPackage(AppRun.app().getPackageName());
        // The component is filled in from the package manager's resolution of the link, so the
        // intent can be started directly.
        link.setComponent(link.resolveActivity(AppRun.app().getPackageManager()));
        return link;
    }

    /** The class page opened by its link, once its members have loaded. */
    private static Activity openClassPage() {
        AppRun.signIn();
        AppRun.bindOwnServices();
        Activity main = AppRun.start(classLink());
        // The member name serves as the sign that content has loaded, so callers get a page with
        // its list in place.
        assertTrue(AppRun.runUntil(5000, () -> AppRun.texts(main.getWindow().getDecorView()).contains("黄敏")));
        return main;
    }

    /** Scrolls the class page down to its chapters and adds the chapter's video to the downloads. */
    private static void downloadChapterVideo(Activity page) {
        RecyclerView list = page.findViewById(R.id.content_rv);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1); // the chapters sit below the class header
        AppRun.run(500);
        // The play view on the chapter opens a dialog, and the option carrying the mobile download
        // confirm string is clicked in it.
        page.findViewById(R.id.iv_play).performClick();
        AppRun.run(500);
        AppRun.viewWithText(AppRun.latestDialog().getWindow().getDecorView(), page.getString(R.string.mobile_download_confirm)).performClick();
        // showedToast scans all toasts shown, so the wait ends as soon as this text has appeared
        // at any point.
        assertTrue(AppRun.runUntil(5000, () -> ShadowToast.showedToast("已添加到下载列表")));
    }

    @Test
    public void classPageLeadsToCheckInWhichReachesTheServer() {
        Activity main = openClassPage();

        main.findViewById(R.id.check_in_view).performClick();
        Intent next = AppRun.nextStarted(main);
        // The check goes through package-manager resolution, and the resolved component is then
        // set on the intent so it can be started.
        assertEquals(CheckInActivity.class.getName(), next.resolveActivity(AppRun.app().getPackageManager()).getClassName());
        next.setComponent(next.resolveActivity(AppRun.app().getPackageManager()));
        Activity checkIn = AppRun.start(next);
        assertTrue(AppRun.runUntil(5000, () -> AppRun.texts(checkIn.getWindow().getDecorView()).contains("ref2620")));
        checkIn.findViewById(R.id.checkInBtn).performClick();
        assertTrue(AppRun.runUntil(5000, () -> wrote("college/event/check/in")));
    }

    /** A second tap after a successful check-in only shares again; the check-in is sent once. */
    @Test
    public void checkInIsSentOnceWhenTappedTwice() {
        AppRun.signIn();
        AppRun.bindOwnServices();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("app://app.example/college_checkin?classId=c1"))
                .setPackage(AppRun.app().getPackageName());
        link.setComponent(link.resolveActivity(AppRun.app().getPackageManager()));
        Activity checkIn = AppRun.start(link);
        assertTrue(AppRun.runUntil(5000, () -> AppRun.texts(checkIn.getWindow().getDecorView()).contains("ref2620")));
        // Counts the earlier check-in writes, so only those from this test's taps are compared at
        // the end.
        long before = server.writes().stream().filter(w -> w.path.endsWith("college/event/check/in")).count();

        checkIn.findViewById(R.id.checkInBtn).performClick();
        assertTrue(AppRun.runUntil(5000, () -> ShadowToast.showedToast("打卡成功")));
        checkIn.findViewById(R.id.checkInBtn).performClick();
        // There is no event to wait for after the second tap, so the loop runs a fixed second to
        // let any second request go out.
        AppRun.run(1000);
        assertEquals(before + 1, server.writes().stream().filter(w -> w.path.endsWith("college/event/check/in")).count());
    }

    /** A class served without a share config: a tap on an entry of its share board leaves the board open. */
    @Test
    public void shareBoardWithoutAConfigStaysOpenOnATap() {
        // Serves the detail without a share config for this test only; the finally block restores
        // the normal answer for the tests that follow.
        server.answer("GET", "college/detail", "college/getCollegeDetailWithoutShare.json");
        try {
            Activity page = openClassPage();
            ((ViewGroup) page.findViewById(R.id.header_right_container)).getChildAt(0).performClick();
            // The first header action's click is followed by a short run, after which the latest
            // dialog is taken as the share board.
            AppRun.run(300);
            Dialog board = AppRun.latestDialog();
            board.findViewById(R.id.wechatSessionLayout).performClick();
            AppRun.run(300);
            assertTrue(board.isShowing());
        } finally {
            server.answer("GET", "college/detail", "college/getCollegeDetail.json");
        }
    }

    @Test
    public void tappingIKnowHidesTheTipsCard() {
        Activity page = openClassPage();
        View root = page.getWindow().getDecorView();
        // Before any scroll, the card's button text is absent from the page.
        assertFalse(AppRun.texts(root).contains("我知道了"));
        swipeUp(page.findViewById(R.id.content_rv)); // the card shows on an upward scroll
        assertTrue(AppRun.texts(root).contains("我知道了"));

        AppRun.viewWithText(root, "我知道了").performClick();
        AppRun.run(500);
        assertFalse(AppRun.texts(root).contains("我知道了"));
    }

    /** A chapter's video, listed without an album, is added to the downloads from its download button. */
    @Test
    public void chapterVideoIsAddedToTheDownloads() {
        // Grants storage write permission on the application before the download is started.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        downloadChapterVideo(openClassPage());
    }

    /** A class page that was left no longer follows its chapter video's download. */
    @Test
    public void leftClassPageNoLongerFollowsItsChapterDownload() {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppRun.signIn();
        AppRun.bindOwnServices();
        // Built with an ActivityController, which lets the test move this page through pause, stop
        // and destroy below.
        ActivityController<CollegeMainActivity> left = Robolectric.buildActivity(CollegeMainActivity.class, classLink()).setup();
        View leftPage = left.get().getWindow().getDecorView();
        assertTrue(AppRun.runUntil(5000, () -> AppRun.texts(leftPage).contains("黄敏")));
        RecyclerView list = leftPage.findViewById(R.id.content_rv);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        AppRun.run(500);
        // The label is held past the page's destruction so its visibility can still be read
        // afterwards.
        TextView leftLabel = leftPage.findViewById(R.id.tv_download);
        left.pause().stop().destroy();
        // Visibility at the moment of destruction; the download started from a new page must leave
        // it unchanged.
        int shown = leftLabel.getVisibility();

        downloadChapterVideo(openClassPage());
        AppRun.run(500);
        assertEquals(shown, leftLabel.getVisibility());
    }

    @Test
    public void examNeedsAChoiceBeforeMovingOnAndSubmitsAllAnswersAtTheEnd() {
        AppRun.signIn();
        AppRun.bindOwnServices();
        Activity exam = AppRun.start(new Intent(AppRun.app(), CourseExamActivity.class)
                .putExtra("CLASS_ID", "c1").putExtra("CHAPTER_ID", "ch1"));
        View root = exam.getWindow().getDecorView();
        assertTrue(AppRun.runUntil(5000, () -> AppRun.texts(root).contains("1、债券价格与市场利率的关系通常是？")));
        View next = exam.findViewById(R.id.next_qa_btn);

        // Next with no option chosen shows a toast and keeps the first question on screen.
        next.performClick();
        assertEquals("请选择", ShadowToast.getTextOfLatestToast());
        assertTrue(AppRun.texts(root).contains("1、债券价格"));

        choose(exam, 1);
        next.performClick();
        AppRun.run(300);
        assertTrue(AppRun.texts(root).contains("2、信用利差扩大通常说明什么？"));
        choose(exam, 0);
        next.performClick();
        assertTrue(AppRun.runUntil(5000, () -> wrote("college/exam/answer")));
        // reduce keeps the last matching write, so the most recent exam submission is read.
        RestStandIn.Write answer = server.writes().stream().filter(w -> w.path.endsWith("college/exam/answer")).reduce((a, b) -> b).get();
        // The body doubles as the assertion message, so a failure prints what was sent. Options
        // are row indexes from zero: choose(exam, 1) must give option 1 for q1, and choose(exam,
        // 0) option 0 for q2.
        assertTrue(answer.body, answer.body.contains("\"questionId\":\"q1\"") && answer.body.contains("\"option\":1"));
        assertTrue(answer.body, answer.body.contains("\"questionId\":\"q2\"") && answer.body.contains("\"option\":0"));
        Intent result = AppRun.nextStarted(exam);
        assertNotNull(result);
        assertEquals(CourseExamResultActivity.class.getName(), result.getComponent().getClassName());
        // After the submit, the exam screen has started the result screen and is finishing.
        assertTrue(exam.isFinishing());
    }

    /**
     * Down at y=1000, then moves from 980 to 400 in 20-pixel steps, 30 moves in all, and up at
     * y=400; x stays at 100, and the 500 ms run lets the list react.
     */
    private static void swipeUp(View list) {
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 1000, 0));
        for (int y = 980; y >= 400; y -= 20) {
            // Arguments are evaluated left to right, so each move's first time is the previous
            // event's time and its second is 10 ms later.
            list.dispatchTouchEvent(MotionEvent.obtain(t, t += 10, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 100, 400, 0));
        AppRun.run(500);
    }

    private static void choose(Activity exam, int option) {
        // Runs 200 ms first so the option rows are laid out; the option is then picked by its
        // index among the list's attached children.
        RecyclerView options = exam.findViewById(R.id.options_rv);
        AppRun.run(200);
        options.getChildAt(option).performClick();
    }
}
