package la.xinghui.hailuo.ui.joke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import com.avoscloud.leanchatlib.R;
import com.obleto.imageselector.bean.PhotoInfo;
import com.obleto.imageselector.view.ninegridview.NineGridView;
import com.obleto.imageselector.view.ninegridview.NineGridViewAdapter;

import la.xinghui.hailuo.AppRun;
import la.xinghui.hailuo.databinding.joke.JokeListItemBinding;
import la.xinghui.hailuo.stub.rest.RestStandIn;
import la.xinghui.hailuo.ui.joke.detail.JokeDetailActivity;

/** Jokes: a joke of the list opens its detail through the app link, where an anonymous comment is sent. */
@RunWith(RobolectricTestRunner.class)
public class JokeListActivityTest {
    /**
     * Kept so the comment case can look for its joke/comment write among server.writes().
     */
    private static RestStandIn server;

    @BeforeClass
    public static void standIn() {
        server = AppRun.server();
    }

    @Test
    public void jokeOpensItsDetailWhereACommentIsSent() {
        Activity list = openJokes();
        RecyclerView jokes = list.findViewById(R.id.recycler_view);
        // Child 0 is the first laid-out row, the joke whose text openJokes waited for.
        jokes.getChildAt(0).performClick();
        Intent next = AppRun.nextStarted(list);
        // The row sends a link without a component; resolveActivity fills it in so the class name
        // can be checked and the detail started.
        next.setComponent(next.resolveActivity(AppRun.app().getPackageManager()));
        assertEquals(JokeDetailActivity.class.getName(), next.getComponent().getClassName());

        JokeDetailActivity detail = (JokeDetailActivity) AppRun.start(next);
        // The header binding is set up after the detail has loaded, so the case waits both for it
        // to exist and for the joke's text to appear, with a limit of 10000.
        assertTrue(AppRun.runUntil(10000, () -> detail.getViewModel().headerBinding != null
                && AppRun.texts(detail.getWindow().getDecorView()).contains("周五下午四点")));
        detail.getViewModel().headerBinding.commentLayout.performClick();
        // The newest dialog is the comment input that commentLayout opened; the text and send
        // views are looked up inside it.
        Dialog dialog = AppRun.latestDialog();
        ((EditText) dialog.findViewById(R.id.inputEdit)).setText("太真实了");
        dialog.findViewById(R.id.sendView).performClick();
        // The write must go to joke/comment with jokeId id7371, the first joke's id, and content
        // equal to the text that was typed.
        assertTrue(AppRun.runUntil(10000, () -> server.writes().stream().anyMatch(w -> w.path.endsWith("joke/comment")
                && "id7371".equals(w.fields.get("jokeId")) && "太真实了".equals(w.fields.get("content")))));
    }

    @Test
    public void downVoteKeepsTheUpVotesOfOthersInListAndDetail() {
        Activity list = openJokes();
        RecyclerView jokes = list.findViewById(R.id.recycler_view);
        // getBinding returns the row's JokeListItemBinding, which gives direct access to
        // downLayout and the row root.
        JokeListItemBinding row = DataBindingUtil.getBinding(jokes.getChildAt(0));
        row.downLayout.performClick();
        // After the down vote, the row must show 踩 23 while its up count stays at 顶 15, so the
        // vote leaves the other counter alone.
        assertTrue(AppRun.runUntil(5000, () -> AppRun.texts(row.getRoot()).contains("踩 23")));
        assertTrue(AppRun.texts(row.getRoot()).contains("顶 15"));

        JokeDetailActivity detail = (JokeDetailActivity) AppRun.start(AppRun.resolved(new Intent(Intent.ACTION_VIEW,
                android.net.Uri.parse("obleto://com.yunjilink/joke_detail?jokeId=id7500")).setPackage(AppRun.app().getPackageName())));
        assertTrue(AppRun.runUntil(10000, () -> detail.getViewModel().headerBinding != null
                && AppRun.texts(detail.getViewModel().headerBinding.getRoot()).contains("顶 18")));
        detail.getViewModel().headerBinding.downLayout.performClick();
        // The same check on the detail header: after the down vote it shows 踩 26, and the 顶 18
        // read before the click must remain.
        assertTrue(AppRun.runUntil(5000, () -> AppRun.texts(detail.getViewModel().headerBinding.getRoot()).contains("踩 26")));
        assertTrue(AppRun.texts(detail.getViewModel().headerBinding.getRoot()).contains("顶 18"));
    }

    /** Opens the joke list signed in, once its first joke is shown. */
    private static Activity openJokes() {
        // Signs in and binds services before opening the list, because this class has no @Before
        // method.
        AppRun.signIn();
        AppRun.bindOwnServices();
        Activity list = AppRun.start(JokeListActivity.class);
        RecyclerView jokes = list.findViewById(R.id.recycler_view);
        assertTrue(AppRun.runUntil(10000, () -> AppRun.texts(jokes).contains("周五下午四点，领导说：这个PPT周一早上要。")));
        return list;
    }

    private static ArrayList<PhotoInfo> photos(int count) {
        ArrayList<PhotoInfo> photos = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            PhotoInfo photo = new PhotoInfo();
            photo.url = "http://127.0.0.1/joke/" + i + ".jpg";
            photos.add(photo);
        }
        return photos;
    }

    @Test
    public void rowRefilledWithNinePhotosDropsTheTotalOfItsEarlierTwelve() {
        Activity list = openJokes();
        RecyclerView jokes = list.findViewById(R.id.recycler_view);
        NineGridView grid = ((JokeListItemBinding) DataBindingUtil.getBinding(jokes.getChildAt(0))).nineGridView;
        // Twelve photos are expected to show the total 12 on the grid.
        grid.setAdapter(new NineGridViewAdapter(list, photos(12)));
        assertTrue(AppRun.texts(grid).contains("12"));
        // The same grid gets a new adapter with nine photos, and the 12 shown earlier must be gone
        // rather than left over from the first fill.
        grid.setAdapter(new NineGridViewAdapter(list, photos(9)));
        assertFalse(AppRun.texts(grid).contains("12"));
    }
}
