/*
 * Opens topic and post pages through their links under Robolectric and checks the flows they lead
 * to: a topic post with an @ mention, pages whose content is empty, and a doubled like. The
 * framework does not launch child screens here, so each test reads the intent the current activity
 * started and starts it itself. For screens started for a result, the test hands the chosen result
 * back with receiveResult. Tests that swap a server answer restore the default in a finally block,
 * so later tests still see the usual data.
 */
package la.xinghui.hailuo.ui.post.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import com.avoscloud.leanchatlib.R;

import la.xinghui.hailuo.AppRun;
import la.xinghui.hailuo.stub.rest.RestStandIn;
import la.xinghui.hailuo.ui.post.AddTopicPostActivity;
import la.xinghui.hailuo.ui.post.at.ChooseAtMembersActivity;

/** Topics: the topic page opened by its link leads to a new post that mentions a member chosen from the @ list. */
@RunWith(RobolectricTestRunner.class)
public class TopicPostListActivityTest {
    private static RestStandIn server;

    @BeforeClass
    public static void standIn() {
        server = AppRun.server();
    }

    /**
     * Scans only the rows the RecyclerView currently has attached, so a row that is off screen or
     * not yet laid out gives null. Callers poll with runUntil until the row appears.
     */
    static View rowWithText(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppRun.texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Takes the first child of the header's right container and looks up its text button inside
     * it. This throws if the container has no children.
     */
    static View rightButton(Activity activity) {
        return ((ViewGroup) activity.findViewById(R.id.header_right_container)).getChildAt(0).findViewById(R.id.textBtn);
    }

    /**
     * Builds a view intent for the topic link, limited to the app's package, and resolves its
     * component through the package manager. The screen that opens is therefore whichever one the
     * manifest maps to the link, not a class the test names.
     */
    static Activity openTopic() {
        AppRun.signIn();
        AppRun.bindOwnServices();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("app://router.example/topic_detail?topicId=topic10817"))
                .setPackage(AppRun.app().getPackageName());
        link.setComponent(link.resolveActivity(AppRun.app().getPackageManager()));
        return AppRun.start(link);
    }

    @Test
    public void topicPageLeadsToANewPostMentioningAMember() {
        Activity topic = openTopic();
        assertTrue(AppRun.runUntil(10000, () -> AppRun.texts(topic.getWindow().getDecorView()).contains("你看好下半年的可转债吗")));

        topic.findViewById(R.id.postEditBtn).performClick();
        // The click only records the intent it started; the new screen is created from that intent
        // on the next line.
        Intent next = AppRun.nextStarted(topic);
        assertEquals(AddTopicPostActivity.class.getName(), next.getComponent().getClassName());
        Activity post = AppRun.start(next);
        AppRun.run(300);
        // The image, link and @ buttons stay on screen under the editor.
        int screen = post.getWindow().getDecorView().getHeight();
        // Each button's bottom edge (top y plus height) must not pass the decor view's height. For
        // example, a top of 1700 with a height of 120 fails in an 1800 px window.
        for (int id : new int[] {R.id.add_img, R.id.add_link, R.id.add_at}) {
            View button = post.findViewById(id);
            int[] at = new int[2];
            button.getLocationInWindow(at);
            assertTrue(at[1] + " + " + button.getHeight() + " > " + screen, at[1] + button.getHeight() <= screen);
        }
        // They stand in one toolbar row with their words, and the anonymous box with 匿名.
        assertEquals("图片\n链接\n@\n匿名\n", AppRun.texts((View) post.findViewById(R.id.add_img).getParent().getParent()));

        post.findViewById(R.id.add_at).performClick();
        // The @ button starts its picker for a result, so the request is taken from the shadow to
        // pair it with the reply later.
        ShadowActivity.IntentForResult forResult = shadowOf(post).getNextStartedActivityForResult();
        assertEquals(ChooseAtMembersActivity.class.getName(), forResult.intent.getComponent().getClassName());
        Activity choose = AppRun.start(forResult.intent);
        RecyclerView members = choose.findViewById(R.id.members_rv);
        assertTrue(AppRun.runUntil(10000, () -> rowWithText(members, "杨帆") != null));
        rowWithText(members, "杨帆").performClick();
        rightButton(choose).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(choose).getResultCode());
        // Delivers the picker's result code and intent to the post screen as if the picker had
        // finished. After this the editor is expected to hold the mention.
        shadowOf(post).receiveResult(forResult.intent, Activity.RESULT_OK, shadowOf(choose).getResultIntent());

        EditText content = post.findViewById(R.id.edit_content);
        assertTrue(content.getText().toString().contains("@杨帆"));
        content.append("下半年看好转债");
        rightButton(post).performClick();
        // Polls the recorded writes for one post-add request that carries the member's id in at,
        // the topic id in refKey and the typed text in content. All three conditions must hold in
        // the same write.
        assertTrue(AppRun.runUntil(10000, () -> server.writes().stream().anyMatch(w -> w.path.endsWith("/post/add")
                && "user11355".equals(w.fields.get("at")) && "topic10817".equals(w.fields.get("refKey"))
                && w.fields.get("content").contains("下半年看好转债"))));
        assertTrue(AppRun.runUntil(2000, post::isFinishing));
    }

    /** A topic whose main post has no content (no text, images or vote) still opens with its posts. */
    @Test
    public void topicWhoseMainPostHasNoContentStillShowsItsPosts() {
        // Swaps the topic detail answer for one whose main post is empty. The finally block puts
        // the default back even when an assertion fails.
        server.answer("GET", "topic/new/detail", "post/getTopicDetailWithoutContent.json");
        try {
            Activity topic = openTopic();
            assertTrue(AppRun.runUntil(10000, () -> AppRun.texts(topic.getWindow().getDecorView()).contains("适合刚入行的同学")));
            assertTrue(AppRun.texts(topic.getWindow().getDecorView()).contains("你看好下半年的可转债吗"));
        } finally {
            server.answer("GET", "topic/new/detail", "post/getTopicDetail.json");
        }
    }

    /** A post without content, opened from the topic page, shows its author and no error page. */
    @Test
    public void postWithoutContentOpensItsDetail() {
        Activity topic = openTopic();
        RecyclerView posts = topic.findViewById(R.id.topicPostRv);
        assertTrue(AppRun.runUntil(10000, () -> rowWithText(posts, "王芳") != null));
        // The detail answer is swapped only after the list has loaded, so the topic page itself
        // still uses the default data.
        server.answer("GET", "post/detail", "post/getPostDetailWithoutContent.json");
        try {
            rowWithText(posts, "王芳").performClick();
            Activity post = AppRun.start(AppRun.resolved(AppRun.nextStarted(topic)));
            assertTrue(AppRun.runUntil(10000, () -> AppRun.texts(post.getWindow().getDecorView()).contains("李娜")));
            String shown = AppRun.texts(post.getWindow().getDecorView());
            // The shown text is passed as the failure message, so a failing run prints what the
            // page actually displayed.
            assertFalse(shown, shown.contains("加载失败"));
        } finally {
            server.answer("GET", "post/detail", "post/getPostDetail.json");
        }
    }

    /**
     * Opens the post detail straight from its link and waits until the count reads 68. After two
     * clicks, 69 must appear and 70 must not.
     */
    @Test
    public void aPostLikedWithTwoQuickTapsCountsOneLike() {
        AppRun.signIn();
        AppRun.bindOwnServices();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("app://app.example/post_detail?topicId=topic12171&postId=post12174"))
                .setPackage(AppRun.app().getPackageName());
        Activity detail = AppRun.start(AppRun.resolved(link));
        View root = detail.getWindow().getDecorView();
        assertTrue(AppRun.runUntil(10000, () -> AppRun.viewWithText(root, "68") != null));
        long before = server.writes().stream().filter(w -> w.path.endsWith("topic/post/like")).count();

        View like = detail.findViewById(R.id.x7f0a0ce6); // the header action button, which likes the post
        like.performClick();
        like.performClick(); // before the first like is answered
        // Both clicks must reach the server as two like writes, but the shown count must rise only
        // once. The 300 ms pump lets the second answer arrive before the count is checked.
        assertTrue(AppRun.runUntil(5000, () -> server.writes().stream().filter(w -> w.path.endsWith("topic/post/like")).count() == before + 2));
        AppRun.run(300);
        assertNotNull(AppRun.viewWithText(root, "69"));
        assertNull(AppRun.viewWithText(root, "70"));
    }
}
