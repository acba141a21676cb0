package la.xinghui.hailuo.ui.joke;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import com.avoscloud.leanchatlib.R;

import la.xinghui.hailuo.AppRun;
import la.xinghui.hailuo.ui.joke.detail.JokeDetailActivity;

/** Issue 20: on a joke's detail the words 写评论 open the comment box and 分享 shares the joke. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class JokeDetailWordsTest {

    @BeforeClass
    public static void standIn() {
        AppRun.server();
    }

    @Test
    public void commentAndShareWordsDoWhatTheySay() {
        AppRun.signIn();
        AppRun.bindOwnServices();
        Activity list = AppRun.start(JokeListActivity.class);
        RecyclerView jokes = list.findViewById(R.id.recycler_view);
        assertTrue(AppRun.runUntil(10000, () -> jokes.getChildCount() > 0));
        jokes.getChildAt(0).performClick();
        Intent next = AppRun.nextStarted(list);
        next.setComponent(next.resolveActivity(AppRun.app().getPackageManager()));
        JokeDetailActivity detail = (JokeDetailActivity) AppRun.start(next);
        View root = detail.getWindow().getDecorView();
        assertTrue(AppRun.runUntil(10000, () -> AppRun.texts(root).contains("周五下午四点")));
        AppRun.capture(detail, "joke_detail");

        View comment = AppRun.viewWithText(root, "写评论");
        assertNotNull(AppRun.texts(root), comment);
        ((View) comment.getParent()).performClick();
        Dialog commentBox = AppRun.latestDialog();
        assertNotNull("comment box", commentBox);
        assertNotNull(commentBox.findViewById(R.id.inputEdit));
        commentBox.dismiss();

        // The detail's share settings send it straight to WeChat, which is not installed here.
        View share = AppRun.viewWithText(root, "分享");
        assertTrue("share", AppRun.runUntil(10000, () -> {
            share.performClick();
            return "还没有安装微信".equals(ShadowToast.getTextOfLatestToast());
        }));
    }
}
