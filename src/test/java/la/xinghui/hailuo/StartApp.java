package la.xinghui.hailuo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import com.avoscloud.leanchatlib.R;

import la.xinghui.hailuo.ui.MainActivity;

/**
 * The start command (README): runs the app under Robolectric from its launcher as Android would, against
 * the REST stand-in, follows the intents the app sends, prints the activity chain and saves a PNG of
 * each screen under target/screens/. With -Dstart.signedIn=true it starts with a login stored the way
 * the login screen stores it. Not part of the test run (surefire excludes it); run it with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @BeforeClass
    public static void standIn() {
        AppRun.server();
    }

    @Test
    public void start() {
        boolean signedIn = Boolean.getBoolean("start.signedIn");
        if (signedIn) {
            AppRun.signIn();
        }
        AppRun.bindOwnServices();
        List<String> chain = new ArrayList<>();
        Activity current = AppRun.launch();
        for (int step = 1; current != null && step <= 8; step++) {
            AppRun.run(3000);
            String name = String.format("%s%02d-%s", signedIn ? "signed-in-" : "", step, current.getClass().getSimpleName());
            chain.add(current.getClass().getName());
            AppRun.capture(current, name);
            Dialog dialog = AppRun.latestDialog();
            View agree = dialog == null ? null : dialog.findViewById(R.id.cancel_btn);
            if (agree != null) {
                // The privacy prompt of a fresh install: its agree button carries the id cancel_btn.
                agree.performClick();
                AppRun.run(3000);
            }
            if (current instanceof MainActivity) {
                // The five tabs of the main screen, as a user taps through them.
                int[] tabs = {R.id.main_tab_item_find, R.id.main_tab_item_fund, R.id.main_tab_item_study, R.id.main_tab_item_mine};
                for (int i = 0; i < tabs.length; i++) {
                    current.findViewById(tabs[i]).performClick();
                    AppRun.run(2000);
                    AppRun.capture(current, String.format("%s-tab%d", name, i + 2));
                }
            }
            Intent next = AppRun.nextStarted(current);
            current = next == null ? null : AppRun.start(next);
        }
        System.out.println("Activity chain: " + String.join(" -> ", chain));
    }
}
