/*
 * Exercises the circle detail page and the screens it leads to; each test opens the page through
 * its app link as a signed-in user and waits for loaded text before tapping. Taps land on the
 * nearest ancestor with a click listener, found by walking up from the view that shows a given
 * text. The next screen is checked through the intent the current activity started, and started
 * itself where the test goes further. The paid-question test follows the page to the question list
 * and the ask screen, then looks in the RestStandIn writes for the add request with its cost and
 * for order generation. The last test posts an update on the default EventBus and checks where the
 * adapter places the answered post.
 */
package la.xinghui.hailuo.ui.circle.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.avoscloud.leanchatlib.R;

import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

import la.xinghui.hailuo.AppRun;
import la.xinghui.hailuo.entity.event.circle.CirclePostUpdateEvent;
import la.xinghui.hailuo.entity.ui.circle.view.CirclePostDetailView;
import la.xinghui.hailuo.entity.ui.circle.view.CirclePostListView;
import la.xinghui.hailuo.stub.rest.RestStandIn;
import la.xinghui.hailuo.ui.circle.CircleAddQuestionActivity;
import la.xinghui.hailuo.ui.circle.question.AllQuestionsActivity;
import la.xinghui.hailuo.ui.circle.question.CircleQuestionMgrActivity;
import la.xinghui.hailuo.ui.view.CustomShareBoard;

/**
 * Circles: the circle page opened by its link leads to its questions; with no free question left a new
 * question is created and then paid, and the payment (WeChat, not installed here) stays unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class CircleDetailActivityTest {
    private static RestStandIn server;

    @BeforeClass
    public static void standIn() {
        server = AppRun.server();
    }

    /** Signed in, the circle opened from its app link. */
    private static CircleDetailActivity openCircle() {
        AppRun.signIn();
        AppRun.bindOwnServices();
        // Setting the package limits the link's resolution to activities of this app.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("example://app.example/circle_detail?circleId=circle2306"))
                .setPackage(AppRun.app().getPackageName());
        return (CircleDetailActivity) AppRun.start(AppRun.resolved(link));
    }

    @Test
    public void tappingTheNewQuestionCountOpensTheQuestions() {
        Activity circle = openCircle();
        View root = circle.getWindow().getDecorView();
        // The count text appears only after loading, so the test waits for it before looking the
        // view up again to tap it.
        assertTrue(AppRun.runUntil(10000, () -> AppRun.viewWithText(root, "67") != null));

        View tapped = AppRun.viewWithText(root, "67");
        // The text view itself may have no listener, so the loop climbs parents to the first one
        // that has one. It also stops at the root, whose parent is not a View, in which case the
        // click does nothing and the intent check below fails.
        while (!tapped.hasOnClickListeners() && tapped.getParent() instanceof View) {
            tapped = (View) tapped.getParent();
        }
        tapped.performClick();
        Intent next = AppRun.nextStarted(circle);
        assertNotNull(next);
        assertEquals(CircleQuestionMgrActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void tappingThePriceStartsTheBuyNotTheShare() {
        CircleDetailActivity circle = openCircle();
        View root = circle.getWindow().getDecorView();
        assertTrue(AppRun.runUntil(10000, () -> AppRun.texts(root).contains("每周一次债市复盘与答疑。")));

        View price = AppRun.viewWithText(root, "价格");
        while (!price.hasOnClickListeners() && price.getParent() instanceof View) {
            price = (View) price.getParent();
        }
        price.performClick();
        // The buy handler flags the page for a reload on return; the share handler opens its board.
        assertTrue(circle.needReload);
        // If no dialog opened, latestDialog gives nothing that instanceof matches, so this check
        // passes both when no dialog appeared and when a different dialog did.
        assertFalse(AppRun.latestDialog() instanceof CustomShareBoard);
    }

    @Test
    public void paidQuestionIsCreatedButItsPaymentStaysUnpaid() {
        CircleDetailActivity circle = openCircle();
        assertTrue(AppRun.runUntil(10000, () -> AppRun.texts(circle.getWindow().getDecorView()).contains("每周一次债市复盘与答疑。")));

        // The header's second frame is clicked directly through the view model's binding rather
        // than found by its text.
        circle.getViewModel().headerBinding.frameSecond.performClick();
        Intent next = AppRun.nextStarted(circle);
        assertEquals(CircleQuestionMgrActivity.class.getName(), next.getComponent().getClassName());
        Activity questions = AppRun.start(next);
        View add = questions.findViewById(R.id.addNewQuestionBtn);
        // Waits up to 10000 ms for the add button to become visible on the question list before
        // clicking it.
        assertTrue(AppRun.runUntil(10000, () -> add.getVisibility() == View.VISIBLE));
        add.performClick();
        next = AppRun.nextStarted(questions);
        assertEquals(CircleAddQuestionActivity.class.getName(), next.getComponent().getClassName());
        // A default of -1 makes an absent extra fail this check, separately from a real 0.
        assertEquals(0, next.getIntExtra("REMAIN_FREE_POST_QUESTION_COUNT", -1));

        Activity ask = AppRun.start(next);
        assertTrue(AppRun.texts(ask.getWindow().getDecorView()).contains("支付并发布"));
        ((EditText) ask.findViewById(R.id.content)).setText("下半年债市怎么看？");
        ask.findViewById(R.id.textBtn).performClick();
        // Unlike the free-question test, these checks scan every write since the class started,
        // not just a slice taken before the submit.
        assertTrue(AppRun.runUntil(10000, () -> server.writes().stream().anyMatch(w -> w.path.endsWith("pay/order/gen"))));
        assertTrue(server.writes().stream().anyMatch(w -> w.path.endsWith("circle/question/add")
                && "下半年债市怎么看？".equals(w.fields.get("content")) && "500".equals(w.fields.get("cost"))));
        assertTrue(AppRun.runUntil(3000, ask::isFinishing));
        assertEquals("未安装微信!", ShadowToast.getTextOfLatestToast());
        // showedToast looks through every toast shown, not only the latest, so any success toast
        // would fail the test.
        assertFalse(ShadowToast.showedToast("支付成功!"));
    }

    /** 其他金额 with a lone decimal point typed: the fee dialog asks for the minimum and stays open. */
    @Test
    public void customFeeOfALoneDecimalPointAsksForTheMinimum() {
        CircleDetailActivity circle = openCircle();
        assertTrue(AppRun.runUntil(10000, () -> AppRun.texts(circle.getWindow().getDecorView()).contains("每周一次债市复盘与答疑。")));
        circle.getViewModel().headerBinding.frameSecond.performClick();
        Activity questions = AppRun.start(AppRun.nextStarted(circle));
        View add = questions.findViewById(R.id.addNewQuestionBtn);
        assertTrue(AppRun.runUntil(10000, () -> add.getVisibility() == View.VISIBLE));
        add.performClick();
        Activity ask = AppRun.start(AppRun.nextStarted(questions));

        ask.findViewById(R.id.ll_choose_fee).performClick();
        AppRun.run(300);
        View other = AppRun.viewWithText(AppRun.latestDialog().getWindow().getDecorView(), "其他金额");
        // Climbs from the text to the row that is a direct child of the ListView, because
        // performItemClick needs the row view and its adapter position.
        while (!(other.getParent() instanceof ListView)) {
            other = (View) other.getParent();
        }
        ListView sheet = (ListView) other.getParent();
        // ListView children cover only the visible rows, so the adapter position is the first
        // visible position plus the child index; the id argument is 0.
        sheet.performItemClick(other, sheet.getFirstVisiblePosition() + sheet.indexOfChild(other), 0);
        AppRun.run(300);
        // Taken after the item click, so this is the dialog opened for the custom amount; its two
        // views are looked up by their generated ids.
        Dialog fee = AppRun.latestDialog();
        ((EditText) fee.findViewById(R.id.x7f0a07e3)).setText(".");
        fee.findViewById(R.id.x7f0a0ba5).performClick();
        AppRun.run(300);

        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("金额不能低于"));
        // The dialog still showing, together with the minimum-amount toast, shows that the lone
        // decimal point was rejected.
        assertTrue(fee.isShowing());
    }

    /** The circle's page of all questions lists them. */
    @Test
    public void allQuestionsPageListsTheCirclesQuestions() {
        AppRun.signIn();
        AppRun.bindOwnServices();
        // Started directly with the circle id extra, without going through the circle page.
        Activity all = AppRun.start(new Intent(AppRun.app(), AllQuestionsActivity.class).putExtra("CIRCLE_ID", "circle2306"));
        assertTrue(AppRun.runUntil(10000, () -> AppRun.texts(all.getWindow().getDecorView()).contains("本期内容包括市场回顾、热点解读和下阶段展望。")));
    }

    /** A pinned post answered while every listed post is pinned goes back in after the pinned ones, not lost. */
    @Test
    public void answeredPostAmongOnlyPinnedPostsStaysListed() {
        CircleDetailActivity circle = openCircle();
        // Two posts must be loaded before both of the adapter's items are marked pinned in place.
        assertTrue(AppRun.runUntil(10000, () -> circle.postAdapter != null && circle.postAdapter.getItemCount() == 2));
        ((CirclePostListView) circle.postAdapter.getItem(0)).isTop = true;
        ((CirclePostListView) circle.postAdapter.getItem(1)).isTop = true;

        // The answered question as the server returns it: the same post, no longer pinned.
        CirclePostDetailView answered = new Gson().fromJson(new Gson().toJson(circle.postAdapter.getItem(0)), CirclePostDetailView.class);
        // The object comes from a Gson round trip of the first listed item, so it is a new object
        // with that post's fields; only its pinned flag and circle id are then set.
        answered.isTop = false;
        answered.circleId = "circle2306";
        // Posted on the default EventBus; the loop then runs 300 ms before the adapter is read.
        EventBus.getDefault().post(new CirclePostUpdateEvent(answered, true));
        AppRun.run(300);

        assertEquals(2, circle.postAdapter.getItemCount());
        // assertSame checks identity: the posted object itself sits at index 1, after the post
        // still pinned, and the count of 2 shows the old entry was replaced rather than kept
        // beside it.
        assertSame(answered, circle.postAdapter.getItem(1));
    }
}
