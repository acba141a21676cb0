package la.xinghui.hailuo.ui.college.plan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.bigkoo.pickerview.lib.WheelView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.avoscloud.leanchatlib.R;

import la.xinghui.hailuo.AppRun;
import la.xinghui.hailuo.stub.rest.RestStandIn;

/** Issues 19, 23: the reminder time picked on the study-plan screen (a preset, then the wheel) is the one the server receives. */
@RunWith(RobolectricTestRunner.class)
public class StudyPlanSettingActivityTest {
    private static RestStandIn server;

    @BeforeClass
    public static void standIn() {
        server = AppRun.server();
    }

    @Test
    public void pickedReminderTimeIsSentAsPicked() {
        AppRun.signIn();
        AppRun.bindOwnServices();
        Activity college = AppRun.start(AppRun.resolved(new Intent(Intent.ACTION_VIEW,
                Uri.parse("app://app.example/college_main?classId=c1")).setPackage(AppRun.app().getPackageName())));
        assertTrue(AppRun.runUntil(5000, () -> college.findViewById(R.id.today_study_plan).isShown()));
        college.findViewById(R.id.today_study_plan).performClick();
        Activity plan = AppRun.start(AppRun.resolved(AppRun.nextStarted(college)));
        assertTrue(AppRun.runUntil(5000, () -> AppRun.texts(plan.getWindow().getDecorView()).contains("王芳")));

        assertFalse(plan.findViewById(R.id.timePicker).isShown());
        plan.findViewById(R.id.actionBtn).performClick();
        AppRun.run(300);
        WheelView hour = plan.findViewById(R.id.hour);
        WheelView minute = plan.findViewById(R.id.min);
        assertTrue(hour.isShown() && minute.isShown());
        ((View) AppRun.viewWithText(plan.findViewById(R.id.preferRv), "睡前学习").getParent()).performClick(); // 21:00
        minute.setValue(45);
        plan.findViewById(R.id.actionBtn).performClick();

        assertTrue(AppRun.runUntil(5000, () -> server.writes().stream().anyMatch(w -> w.path.endsWith("college/study/plan/save"))));
        RestStandIn.Write save = server.writes().stream().filter(w -> w.path.endsWith("college/study/plan/save")).findFirst().get();
        assertEquals("21", save.fields.get("hour"));
        assertEquals("45", save.fields.get("minute"));
    }
}
