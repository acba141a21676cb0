package la.xinghui.hailuo.ui.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import la.xinghui.hailuo.AppRun;
import la.xinghui.hailuo.ui.common.ShareCaptureScreenActivity;

/** Issue 20: on a topic post's detail (opened by its link) 返回 goes back and 分享 captures the post to share it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TopicPostDetailWordsTest {

    private static Activity openPost() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("app://router.example/post_detail?topicId=topic12171&postId=post12174&fromMain=true"))
                .setPackage(AppRun.app().getPackageName());
        link.setComponent(link.resolveActivity(AppRun.app().getPackageManager()));
        Activity post = AppRun.start(link);
        assertTrue(AppRun.runUntil(10000, () -> AppRun.texts(post.getWindow().getDecorView()).contains("本期内容包括市场回顾")));
        return post;
    }

    @BeforeClass
    public static void standIn() {
        AppRun.server();
    }

    @Test
    public void backAndShareWordsDoWhatTheySay() {
        AppRun.signIn();
        AppRun.bindOwnServices();
        Activity post = openPost();
        AppRun.capture(post, "topic_post_detail");

        View share = AppRun.viewWithText(post.getWindow().getDecorView(), "分享");
        assertNotNull(AppRun.texts(post.getWindow().getDecorView()), share);
        ((View) share.getParent()).performClick();
        Intent[] next = new Intent[1];
        assertTrue(AppRun.runUntil(10000, () -> (next[0] = AppRun.nextStarted(post)) != null));
        assertEquals(ShareCaptureScreenActivity.class.getName(), next[0].getComponent().getClassName());

        AppRun.viewWithText(post.getWindow().getDecorView(), "返回").performClick();
        assertTrue(post.isFinishing());
    }
}
