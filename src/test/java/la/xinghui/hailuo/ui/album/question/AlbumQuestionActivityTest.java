/*
 * Opens the album's question screen by its link, with extra query parameters where a test needs
 * them. The tests check that a tapped question row starts AlbumQaDetailActivity for question1938.
 * They also check that the unanswered page, opened with option=1, stops refreshing after it loads,
 * and that each toolbar tab shows the fragment class its label names.
 */
package la.xinghui.hailuo.ui.album.question;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import la.xinghui.hailuo.AppRun;
import la.xinghui.hailuo.R;
import la.xinghui.hailuo.ui.album.question.myanswer.MyAnswerFragment;
import la.xinghui.hailuo.ui.album.question.myquestion.MyQuestionFragment;
import la.xinghui.hailuo.ui.album.question.noanswer.NoAnswerFragment;

/** In the album's questions, listed under a header, a tapped question opens that question; each tab shows the page its label names. */
@RunWith(RobolectricTestRunner.class)
public class AlbumQuestionActivityTest {

    @BeforeClass
    public static void standIn() {
        AppRun.server();
    }

    @Test
    public void tappedQuestionUnderTheHeaderOpensItself() {
        Activity questions = openQuestions("");
        View root = questions.getWindow().getDecorView();
        assertTrue(AppRun.runUntil(10000, () -> AppRun.viewWithText(root, "可转债的强赎条款怎么理解？") != null));

        View row = AppRun.viewWithText(root, "可转债的强赎条款怎么理解？");
        // Climbs from the title text to the RecyclerView's direct child, the row that takes the
        // tap.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        Intent next = AppRun.resolved(AppRun.nextStarted(questions));
        assertEquals(AlbumQaDetailActivity.class.getName(), next.getComponent().getClassName());
        // The question travels as a questionId query parameter in the intent's data, not as an
        // extra.
        assertEquals("question1938", next.getData().getQueryParameter("questionId"));
    }

    @Test
    public void theUnansweredTabEndsItsLoadingOnceItsQuestionsCome() {
        // Opened with option=1; the NoAnswerFragment is then looked up among the attached
        // fragments.
        FragmentActivity questions = openQuestions("&option=1");
        AppRun.run(200);
        NoAnswerFragment page = null;
        for (Fragment f : questions.getSupportFragmentManager().getFragments()) {
            if (f instanceof NoAnswerFragment) page = (NoAnswerFragment) f;
        }
        // Copied into an effectively final local so the lambda can read it; if no such fragment is
        // attached, page stays null and the wait fails.
        NoAnswerFragment unanswered = page;
        assertTrue(AppRun.runUntil(10000, () -> AppRun.viewWithText(unanswered.getView(), "可转债的强赎条款怎么理解？") != null));
        AppRun.run(1000);
        assertFalse(unanswered.getBinding().ptrFrameLayout.isRefreshing());
    }

    @Test
    public void eachTabShowsThePageItsLabelNames() {
        FragmentActivity questions = openQuestions("");
        ViewPager pager = questions.findViewById(R.id.qa_view_pager);
        String[] labels = {"我的提问", "待回答", "我的回答"};
        Class<?>[] pages = {MyQuestionFragment.class, NoAnswerFragment.class, MyAnswerFragment.class};
        for (int i = 0; i < labels.length; i++) {
            ((View) AppRun.viewWithText(questions.findViewById(R.id.toolbar_tab), labels[i]).getParent()).performClick();
            AppRun.run(200);
            // FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<position>", so
            // this finds the fragment at the pager's current item.
            Fragment shown = questions.getSupportFragmentManager()
                    .findFragmentByTag("android:switcher:" + R.id.qa_view_pager + ":" + pager.getCurrentItem());
            // The label is the assertion message, so a failure names the tab.
            assertEquals(labels[i], pages[i], shown.getClass());
        }
    }

    /** Opens the album's question screen by its link, signed in; {@code query} adds to the link's parameters. */
    private static FragmentActivity openQuestions(String query) {
        // query is appended as is, so it must start with "&", as in "&option=1"; "" opens with
        // albumId only.
        AppRun.signIn();
        AppRun.bindOwnServices();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("app://router.example/album_question?albumId=album1985" + query))
                .setPackage(AppRun.app().getPackageName());
        return AppRun.start(AppRun.resolved(link));
    }
}
