/*
 * Opens the study-plan screen from the college class page, reached through its app link and the
 * today-plan entry, and waits for a name on the plan screen as the sign that it has loaded. One
 * test opens the time picker, picks a preset row, sets the minute wheel, and checks the hour and
 * minute fields of the save write. The other swaps the plan detail answer for one with a different
 * range, drags the duration dial's handle across the top, and reads the dial's current time. It
 * restores the normal answer in a finally block.
 */
package la.xinghui.hailuo.ui.college.plan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;

import com.bigkoo.pickerview.lib.WheelView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.avoscloud.leanchatlib.R;

import la.xinghui.hailuo.AppRun;
import la.xinghui.hailuo.stub.rest.RestStandIn;
import la.xinghui.hailuo.ui.view.CircleDurationTimerView;

/** The reminder time picked on the study-plan screen (a preset, then the wheel) is the one the server receives. */
@RunWith(RobolectricTestRunner.class)
public class StudyPlanSettingActivityTest {
    private static RestStandIn server;

    @BeforeClass
    public static void standIn() {
        server = AppRun.server();
    }

    @Test
    public void pickedReminderTimeIsSentAsPicked() {
        Activity plan = openPlan();

        // The picker is hidden until the action button is pressed; a second press sends the save.
        assertFalse(plan.findViewById(R.id.timePicker).isShown());
        plan.findViewById(R.id.actionBtn).performClick();
        AppRun.run(300);
        WheelView hour = plan.findViewById(R.id.hour);
        WheelView minute = plan.findViewById(R.id.min);
        assertTrue(hour.isShown() && minute.isShown());
        ((View) AppRun.viewWithText(plan.findViewById(R.id.preferRv), "睡前学习").getParent()).performClick(); // 21:00
        // Only the minute is changed after the preset, so the save must carry the preset's hour
        // with minute 45.
        minute.setValue(45);
        plan.findViewById(R.id.actionBtn).performClick();

        assertTrue(AppRun.runUntil(5000, () -> server.writes().stream().anyMatch(w -> w.path.endsWith("college/study/plan/save"))));
        // findFirst reads the earliest matching save write the server has recorded.
        RestStandIn.Write save = server.writes().stream().filter(w -> w.path.endsWith("college/study/plan/save")).findFirst().get();
        assertEquals("21", save.fields.get("hour"));
        assertEquals("45", save.fields.get("minute"));
    }

    /** The duration handle at 3 o'clock dragged back past 12 o'clock stops at the shortest duration. */
    @Test
    public void durationDraggedBackPastTheTopStopsAtTheMinimum() {
        // Served for this test only; the finally block restores the normal plan detail for later
        // tests.
        server.answer("GET", "college/study/plan/detail", "college/getStudyPlanDetailRange.json"); // 10..130, plan 40
        try {
            Activity plan = openPlan();
            CircleDurationTimerView dial = plan.findViewById(R.id.studyDurationView);
            // c is half the width, used as both the x and the y centre, and r is 40% of the width.
            // For a 500-pixel dial, c=250 and r=200, so the down point (450, 250) sits at 3
            // o'clock and both moves go to y=50, at x=260 and x=240.
            float c = dial.getWidth() / 2f, r = dial.getWidth() * 0.4f;
            drag(dial, MotionEvent.ACTION_DOWN, c + r, c);
            drag(dial, MotionEvent.ACTION_MOVE, c + 10, c - r); // just right of 12 o'clock
            drag(dial, MotionEvent.ACTION_MOVE, c - 10, c - r); // just left of it
            drag(dial, MotionEvent.ACTION_UP, c - 10, c - r);
            assertEquals(10, dial.getCurrentTime()); // the minutes the dial shows and the plan saves
        } finally {
            server.answer("GET", "college/study/plan/detail", "college/getStudyPlanDetail.json");
        }
    }

    /**
     * Resolves the intent the class page started before starting it, and waits up to 5000 ms first
     * for the plan entry to show and then for the plan screen's name text.
     */
    private static Activity openPlan() {
        AppRun.signIn();
        AppRun.bindOwnServices();
        Activity college = AppRun.start(AppRun.resolved(new Intent(Intent.ACTION_VIEW,
                Uri.parse("app://app.example/college_main?classId=c1")).setPackage(AppRun.app().getPackageName())));
        assertTrue(AppRun.runUntil(5000, () -> college.findViewById(R.id.today_study_plan).isShown()));
        college.findViewById(R.id.today_study_plan).performClick();
        Activity plan = AppRun.start(AppRun.resolved(AppRun.nextStarted(college)));
        assertTrue(AppRun.runUntil(5000, () -> AppRun.texts(plan.getWindow().getDecorView()).contains("王芳")));
        return plan;
    }

    /**
     * Each event has down and event times of 0 and is recycled right after dispatch, so it cannot
     * be kept or reused.
     */
    private static void drag(View view, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
