/*
 * Follows an album link to AlbumDetailActivity, then taps through to AlbumQuestionActivity and
 * AddQaActivity, and asks a question there. Each screen is checked by text loaded from the
 * RestStandIn server. The question is confirmed by a write the server recorded, found by its path
 * ending and content field, and by the ask screen finishing.
 */
package la.xinghui.hailuo.ui.album.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.avoscloud.leanchatlib.R;

import la.xinghui.hailuo.AppRun;
import la.xinghui.hailuo.stub.rest.RestStandIn;
import la.xinghui.hailuo.ui.album.question.AddQaActivity;
import la.xinghui.hailuo.ui.album.question.AlbumQuestionActivity;

/** Albums: the album page opened by its link leads to the album's questions, where a question is asked. */
@RunWith(RobolectricTestRunner.class)
public class AlbumDetailActivityTest {
    private static RestStandIn server;

    @BeforeClass
    public static void standIn() {
        server = AppRun.server();
    }

    /**
     * Sets the component from the manifest, so an implicit intent starts the activity it resolves
     * to.
     */
    static Activity follow(Intent next) {
        next.setComponent(next.resolveActivity(AppRun.app().getPackageManager()));
        return AppRun.start(next);
    }

    @Test
    public void albumPageLeadsToItsQuestionsWhereAQuestionIsAsked() {
        AppRun.signIn();
        AppRun.bindOwnServices();
        Activity album = follow(new Intent(Intent.ACTION_VIEW, Uri.parse("sampleapp://app.example/album_detail?albumId=album1985"))
                .setPackage(AppRun.app().getPackageName()));
        assertTrue(AppRun.runUntil(10000, () -> AppRun.texts(album.getWindow().getDecorView()).contains("可转债投资实务")));

        // Tapping round_container starts the questions screen through an implicit intent, which is
        // resolved here to check its class.
        album.findViewById(R.id.round_container).performClick();
        Intent next = AppRun.nextStarted(album);
        assertEquals(AlbumQuestionActivity.class.getName(), next.resolveActivity(AppRun.app().getPackageManager()).getClassName());
        Activity questions = follow(next);
        assertTrue(AppRun.runUntil(10000, () -> AppRun.texts(questions.getWindow().getDecorView()).contains("可转债的强赎条款怎么理解？")));

        questions.findViewById(R.id.root).performClick();
        next = AppRun.nextStarted(questions);
        // Unlike the one before, this intent is explicit, so its component is read directly.
        assertEquals(AddQaActivity.class.getName(), next.getComponent().getClassName());
        Activity ask = AppRun.start(next);
        ((EditText) ask.findViewById(R.id.edit_content)).setText("可转债什么时候适合配置？");
        ask.findViewById(R.id.textBtn).performClick();
        // The server keeps every write. The wait ends when one to album/question/add carries the
        // typed text as its content field.
        assertTrue(AppRun.runUntil(10000, () -> server.writes().stream().anyMatch(
                w -> w.path.endsWith("album/question/add") && "可转债什么时候适合配置？".equals(w.fields.get("content")))));
        assertTrue(AppRun.runUntil(2000, ask::isFinishing));
    }
}
