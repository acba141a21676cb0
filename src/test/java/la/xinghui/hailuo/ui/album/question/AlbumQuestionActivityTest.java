package la.xinghui.hailuo.ui.album.question;

import static org.junit.Assert.assertEquals;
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

/** Issue 18: in the album's questions, listed under a header, a tapped question opens that question. */
@RunWith(RobolectricTestRunner.class)
public class AlbumQuestionActivityTest {

    @BeforeClass
    public static void standIn() {
        AppRun.server();
    }

    @Test
    public void tappedQuestionUnderTheHeaderOpensItself() {
        AppRun.signIn();
        AppRun.bindOwnServices();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("app://router.example/album_question?albumId=album1985"))
                .setPackage(AppRun.app().getPackageName());
        Activity questions = AppRun.start(AppRun.resolved(link));
        View root = questions.getWindow().getDecorView();
        assertTrue(AppRun.runUntil(10000, () -> AppRun.viewWithText(root, "可转债的强赎条款怎么理解？") != null));

        View row = AppRun.viewWithText(root, "可转债的强赎条款怎么理解？");
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        Intent next = AppRun.resolved(AppRun.nextStarted(questions));
        assertEquals(AlbumQaDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("question1938", next.getData().getQueryParameter("questionId"));
    }
}
