/*
 * Reaches AlbumQaDetailActivity the way a user does: the album's questions opened by link, the
 * question row tapped, and the started intent resolved and started. One test taps the add-answer
 * label and checks that an explicit intent to AddQaActivity carries QUESTION_KEY. The other waits
 * for the answer count text and checks that the refresh spinner has stopped.
 */
package la.xinghui.hailuo.ui.album.question;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import la.xinghui.hailuo.AppRun;

/** Q&A: on an album question opened from the album's questions, 添加回答 opens the answer editor. */
@RunWith(RobolectricTestRunner.class)
public class AlbumQaDetailActivityTest {

    @BeforeClass
    public static void standIn() {
        AppRun.server();
    }

    /** Signed in, the album's questions opened from their link, then the question tapped there. */
    private static AlbumQaDetailActivity openQuestion() {
        AppRun.signIn();
        AppRun.bindOwnServices();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("app://router.example/album_question?albumId=album1985"))
                .setPackage(AppRun.app().getPackageName());
        Activity questions = AppRun.start(AppRun.resolved(link));
        View list = questions.getWindow().getDecorView();
        // Waits until the question's text is bound into the list before looking it up.
        assertTrue(AppRun.runUntil(10000, () -> AppRun.viewWithText(list, "可转债的强赎条款怎么理解？") != null));
        View row = AppRun.viewWithText(list, "可转债的强赎条款怎么理解？");
        // Climbs from the text view to the row, the direct child of the RecyclerView, which is the
        // view clicked.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        return AppRun.start(AppRun.resolved(AppRun.nextStarted(questions)));
    }

    @Test
    public void addAnswerOpensTheAnswerEditorForThatQuestion() {
        Activity question = openQuestion();
        View root = question.getWindow().getDecorView();
        assertTrue(AppRun.runUntil(10000, () -> AppRun.texts(root).contains("64个回答")));

        View tapped = AppRun.viewWithText(root, "添加回答");
        assertNotNull(tapped);
        // Climbs from the label to the first ancestor with a click listener, stopping at the root,
        // since the label itself may have none.
        while (!tapped.hasOnClickListeners() && tapped.getParent() instanceof View) {
            tapped = (View) tapped.getParent();
        }
        tapped.performClick();
        Intent next = AppRun.nextStarted(question);
        assertEquals(AddQaActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.hasExtra("QUESTION_KEY"));
    }

    @Test
    public void theQuestionEndsItsLoadingOnceItsAnswersCome() {
        AlbumQaDetailActivity question = openQuestion();
        assertTrue(AppRun.runUntil(10000, () -> AppRun.texts(question.getWindow().getDecorView()).contains("64个回答")));
        // An extra second after the answers show lets any pending refresh end before isRefreshing
        // is read.
        AppRun.run(1000);
        assertFalse(question.getBinding().refreshLayout.isRefreshing());
    }
}
