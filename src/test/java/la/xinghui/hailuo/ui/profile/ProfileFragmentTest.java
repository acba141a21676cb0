/*
 * Exercises the main screen's profile tab and the settings, privacy, notice and work-experience
 * screens reached from it, under Robolectric against a server that records every write. Navigation
 * goes through open, which clicks a view, starts the intent that click recorded and pumps the main
 * looper so the new screen can load. Checks on sent requests count the matching writes before an
 * action and compare afterwards, so writes left by earlier tests do not matter.
 */
package la.xinghui.hailuo.ui.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.greenrobot.eventbus.EventBus;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import la.xinghui.hailuo.AppRun;
import la.xinghui.hailuo.R;
import la.xinghui.hailuo.entity.event.UserProfileUpdatedEvent;
import la.xinghui.hailuo.service.AppPreferences;
import la.xinghui.hailuo.stub.rest.RestStandIn;
import la.xinghui.hailuo.ui.MainActivity;
import la.xinghui.hailuo.ui.entry.EntryLoginActivity;
import la.xinghui.hailuo.ui.view.SettingItemView;
import la.xinghui.hailuo.ui.view.SwitchButton;

/** The profile tab and the settings and profile screens it opens, against the REST stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ProfileFragmentTest {
    private static RestStandIn server;

    @BeforeClass
    public static void standIn() {
        server = AppRun.server();
    }

    /**
     * Depth-first, pre-order search: the view itself is tested before its children, and the first
     * match in child order wins. It returns null when nothing matches, so callers that click the
     * result assume a match exists.
     */
    private static View find(View view, Predicate<View> wanted) {
        if (wanted.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), wanted);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Clicks the view and pumps 300 ms so the click can start its activity. It then starts the
     * recorded intent and pumps 1.5 s while the new screen loads. It throws if from has no view
     * with that id.
     */
    private static Activity open(Activity from, int viewId) {
        from.findViewById(viewId).performClick();
        AppRun.run(300);
        Activity next = AppRun.start(AppRun.nextStarted(from));
        AppRun.run(1500);
        return next;
    }

    /**
     * Signs in, starts the main screen and selects the mine tab, pumping 1.5 s after each step so
     * the tab's data has time to bind.
     */
    private static Activity profileTab() {
        AppRun.signIn();
        AppRun.bindOwnServices();
        Activity main = AppRun.start(MainActivity.class);
        AppRun.run(1500);
        main.findViewById(R.id.main_tab_item_mine).performClick();
        AppRun.run(1500);
        return main;
    }

    /**
     * Sends a down and an up at (5, 5) in the view's own coordinates, both with the same
     * timestamp, so the view's touch handling sees a tap rather than a performClick call.
     */
    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    /**
     * Returns the writes whose path ends in the given suffix, in the order the server recorded
     * them.
     */
    private static List<RestStandIn.Write> writesTo(String path) {
        return server.writes().stream().filter(w -> w.path.endsWith(path)).collect(Collectors.toList());
    }

    /** Profile tab -> edit profile -> work experience -> add one: the form reaches the server. */
    @Test
    public void addingWorkExperienceFromTheProfileTab() {
        Activity main = profileTab();
        assertTrue(AppRun.texts(main.findViewById(R.id.tv_user_name)).contains("张伟"));
        Activity edit = open(main, R.id.setting_edit_person_info);
        Activity works = open(edit, R.id.work_exp);
        assertTrue(AppRun.texts(works.findViewById(R.id.exp_list_view)).contains("易方达基金"));
        Activity add = open(works, R.id.save_btn);
        ((TextView) add.findViewById(R.id.org_name_edit)).setText("中信证券");
        ((TextView) add.findViewById(R.id.department_name_edit)).setText("研究部");
        // Each date picker opens a dialog. Its button is found by the exact text 确定 and clicked,
        // which accepts the preselected date.
        for (int picker : new int[] {R.id.re_start_time, R.id.re_end_time}) {
            add.findViewById(picker).performClick();
            AppRun.run(100);
            find(AppRun.latestDialog().getWindow().getDecorView(),
                    v -> v instanceof TextView && "确定".contentEquals(((TextView) v).getText())).performClick();
            AppRun.run(100);
        }
        int saves = writesTo("users/work/save").size();
        add.findViewById(R.id.save_btn).performClick();
        assertTrue(AppRun.runUntil(5000, () -> writesTo("users/work/save").size() > saves));
        // Takes the first write made after the earlier count; with two earlier saves it reads
        // index 2. Both typed texts must appear in its string form.
        RestStandIn.Write save = writesTo("users/work/save").get(saves);
        assertTrue(save.toString(), save.toString().contains("中信证券") && save.toString().contains("研究部"));
        assertTrue(AppRun.runUntil(3000, add::isFinishing));
    }

    /** Edit a work entry and delete it: the emptied form asks for the dates again instead of sending none. */
    @Test
    public void workFormEmptiedByADeleteAsksForTheStartDateAgain() {
        Activity works = open(open(profileTab(), R.id.setting_edit_person_info), R.id.work_exp);
        ListView list = works.findViewById(R.id.exp_list_view);
        // Opens the first entry in the list for editing.
        list.performItemClick(list.getChildAt(0), 0, 0);
        AppRun.run(300);
        Activity edit = AppRun.start(AppRun.nextStarted(works));
        AppRun.viewWithText(edit.getWindow().getDecorView(), edit.getString(R.string.delete)).performClick();
        AppRun.run(300);
        // The delete count is taken before the dialog is confirmed, so the wait below only passes
        // on a new delete write.
        int deletes = writesTo("users/work/delete").size();
        AppRun.viewWithText(AppRun.latestDialog().getWindow().getDecorView(), "确定").performClick();
        assertTrue(AppRun.runUntil(5000, () -> writesTo("users/work/delete").size() > deletes));
        AppRun.run(500);
        ((TextView) edit.findViewById(R.id.org_name_edit)).setText("中信证券");
        ((TextView) edit.findViewById(R.id.department_name_edit)).setText("研究部");
        int saves = writesTo("users/work/save").size();
        AppRun.enableBoundClicks();
        edit.findViewById(R.id.save_btn).performClick();
        AppRun.run(500);
        // No save may be sent: the count must equal the one taken before the click. The prompt is
        // compared with the app's own string for that resource id, not with a literal.
        assertEquals(saves, writesTo("users/work/save").size());
        assertTrue(AppRun.texts(AppRun.latestDialog().getWindow().getDecorView()).contains(edit.getString(2131821205)));
    }

    /** A user whose profile is incomplete is asked on the card row to complete it. */
    @Test
    public void incompleteProfileAsksToCompleteItOnTheCardRow() {
        Activity main = profileTab();
        // Writes an incomplete user status and an empty card status into the current user's
        // preferences. It then posts a profile-updated event carrying false so the tab reads them
        // again; the 300 ms pump lets the event be handled.
        AppPreferences.ofCurrentUser(main).putString("USER_STATUS", "InComplete");
        AppPreferences.ofCurrentUser(main).putString("MY_CARD_UPLOAD_STATUS", "Empty");
        EventBus.getDefault().post(new UserProfileUpdatedEvent(false));
        AppRun.run(300);
        assertEquals(main.getString(R.string.v2_profile_verify_complete_profile),
                ((SettingItemView) main.findViewById(R.id.my_card)).getForwardText().toString());
    }

    @Test
    public void workExperienceWithoutACompanyIsNotSent() {
        AppRun.signIn();
        AppRun.bindOwnServices();
        int saves = writesTo("users/work/save").size();
        // Starts the add screen directly and saves at once, with every field left empty.
        Activity add = AppRun.start(AddWorkExpActivity.class);
        add.findViewById(R.id.save_btn).performClick();
        AppRun.run(300);
        assertTrue(AppRun.texts(AppRun.latestDialog().getWindow().getDecorView()).contains(add.getString(2131821203)));
        assertEquals(saves, writesTo("users/work/save").size());
    }

    /** A switch that is on hides the item, so the server is sent the opposite. */
    @Test
    public void hidingTheNameSendsShowNameFalse() {
        Activity privacy = open(open(profileTab(), R.id.setting_my_settings), R.id.privacy_setting);
        // Looks for the switch inside the show-name row. Waiting until it is unchecked lets the
        // loaded settings settle before the tap.
        SwitchButton button = (SwitchButton) find(privacy.findViewById(R.id.setting_show_name), v -> v instanceof SwitchButton);
        assertTrue(AppRun.runUntil(5000, () -> !button.isChecked()));
        tap(button);
        assertTrue(AppRun.runUntil(5000, () -> !writesTo("users/settings/name/update").isEmpty()));
        // Some field of the first name-update write must hold false, the inverse of the switch
        // turned on.
        assertTrue(writesTo("users/settings/name/update").get(0).fields.containsValue("false"));
    }

    @Test
    public void logoutForgetsTheLoginAndOpensSignIn() {
        Activity settings = open(profileTab(), R.id.setting_my_settings);
        settings.findViewById(R.id.setting_logout).performClick();
        assertTrue(AppRun.runUntil(5000, () -> !writesTo("security/logout").isEmpty()));
        AppRun.run(500);
        // After the logout write, the next screen started must be the login entry, and the default
        // preferences must hold no user token.
        assertEquals(EntryLoginActivity.class.getName(), AppRun.nextStarted(settings).getComponent().getClassName());
        assertNull(AppPreferences.createDefault(settings).getUserToken());
    }

    /** Each notification switch is kept under its own key and shown again on the next visit. */
    @Test
    public void noticeSwitchesAreKeptPerKind() {
        AppRun.signIn();
        AppRun.bindOwnServices();
        Activity notices = AppRun.start(ProfileNoticeSettingActivity.class);
        SwitchButton lecture = notices.findViewById(R.id.lectureMsgSwitchBtn);
        // Only the lecture switch is tapped. On a fresh screen it must be off while the system
        // notice switch stays on.
        assertTrue(lecture.isChecked());
        tap(lecture);
        Activity again = AppRun.start(ProfileNoticeSettingActivity.class);
        assertFalse(((SwitchButton) again.findViewById(R.id.lectureMsgSwitchBtn)).isChecked());
        assertTrue(((SwitchButton) again.findViewById(R.id.sysNoticeSwitchBtn)).isChecked());
    }
}
