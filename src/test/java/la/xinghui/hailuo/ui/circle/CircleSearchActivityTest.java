/*
 * Walks from the circle page, opened through its app link, to the circle settings screen and then
 * to search, checking each hop by the intent the previous activity started. On the search screen
 * it counts the shown EditText views, types a term, sends Enter as a down and up key pair, and
 * waits for a result text in the result list. Screenshots are captured before and after the search
 * under native graphics mode. The final checks are that the result list is shown and the history
 * view is not.
 */
package la.xinghui.hailuo.ui.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import la.xinghui.hailuo.AppRun;
import la.xinghui.hailuo.R;

/**
 * The circle search screen, opened from a circle's settings, shows one search field and its history,
 * and a search replaces the history with the results.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CircleSearchActivityTest {

    @BeforeClass
    public static void standIn() {
        // Only starts the server; this class reads no writes, so the returned object is not kept.
        AppRun.server();
    }

    @Test
    public void searchInACircleShowsItsResults() {
        AppRun.signIn();
        AppRun.bindOwnServices();
        Intent link = AppRun.resolved(new Intent(Intent.ACTION_VIEW, Uri.parse("example://app.example/circle_detail?circleId=circle2306"))
                .setPackage(AppRun.app().getPackageName()));
        Activity circle = AppRun.start(link);
        ViewGroup actions = circle.findViewById(R.id.header_right_container);
        // The header actions appear after the circle loads, so the test waits for at least one
        // child; the last child is then clicked to reach the settings screen.
        assertTrue(AppRun.runUntil(10000, () -> actions.getChildCount() > 0));
        actions.getChildAt(actions.getChildCount() - 1).performClick();
        CircleSettingActivity settings = AppRun.start(AppRun.nextStarted(circle));
        View searchItem = settings.getBinding().sivFourth;
        // Waits up to 5000 ms for the search item to have a click listener, since a click with
        // none attached would start nothing.
        assertTrue(AppRun.runUntil(5000, searchItem::hasOnClickListeners));
        searchItem.performClick();
        Intent next = AppRun.nextStarted(settings);
        assertEquals(CircleSearchActivity.class.getName(), next.getComponent().getClassName());
        CircleSearchActivity search = AppRun.start(next);
        AppRun.capture(search, "circle-search-history");
        View root = search.getWindow().getDecorView();
        // Exactly one visible text field; count skips views that are not shown, so hidden fields
        // elsewhere in the tree do not add to it.
        assertEquals(1, count(root, EditText.class));

        EditText field = search.findViewById(R.id.search_txt);
        field.setText("复盘");
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        // The unchanged text shows that Enter submitted the search instead of being typed into the
        // field.
        assertEquals("复盘", field.getText().toString()); // Enter searches, it adds no line
        View results = search.findViewById(R.id.result_list_view);
        assertTrue(AppRun.runUntil(5000, () -> AppRun.texts(results).contains("本期内容包括市场回顾、热点解读和下阶段展望。")));
        // A short extra run after the result text appears, before the second screenshot is taken.
        AppRun.run(300);
        AppRun.capture(search, "circle-search-results");
        assertTrue(results.isShown());
        assertFalse(search.findViewById(R.id.search_history).isShown());
    }

    /**
     * Depth-first count of shown views of the given type; a ViewGroup's own match counts along
     * with its children's, and a leaf adds 0 or 1. For a root holding one shown EditText and one
     * gone EditText, the result is 1.
     */
    private static int count(View view, Class<?> type) {
        int n = type.isInstance(view) && view.isShown() ? 1 : 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                n += count(((ViewGroup) view).getChildAt(i), type);
            }
        }
        return n;
    }
}
