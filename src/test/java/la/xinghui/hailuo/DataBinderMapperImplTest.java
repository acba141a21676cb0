/*
 * Checks that the app's data-binding mapper serves three kinds of bound layout. The first is an
 * activity whose content is set through DataBindingUtil. The second is a list row inflated on its
 * own. The third is a post header whose question block is an included binding. In each case the
 * test supplies a text and then finds it among the texts that the bound views show.
 */
package la.xinghui.hailuo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;

import androidx.databinding.DataBindingUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import la.xinghui.hailuo.databinding.BatchDownloadActiviyBinding;
import la.xinghui.hailuo.databinding.DownloadItemAdapterBinding;
import la.xinghui.hailuo.databinding.circle.CirclePostDetailHeaderBinding;
import la.xinghui.hailuo.entity.ui.circle.CircleEnums;
import la.xinghui.hailuo.entity.ui.circle.view.CircleBasicUserView;
import la.xinghui.hailuo.entity.ui.circle.view.CirclePostListView;
import la.xinghui.hailuo.entity.ui.circle.view.CircleQuestionView;
import la.xinghui.hailuo.ui.download.batch.BatchDownloadActivity;
import la.xinghui.hailuo.ui.download.batch.BatchDownloadItem;

/** DataBindingUtil inflates bound layouts through the app's mapper and applies their variables. */
@RunWith(RobolectricTestRunner.class)
public class DataBinderMapperImplTest {

    @BeforeClass
    public static void standIn() {
        AppRun.server();
    }

    /**
     * Builds a download item with only its title set, the one field the checks look for.
     */
    private static BatchDownloadItem item(String title) {
        BatchDownloadItem item = new BatchDownloadItem();
        item.setTitle(title);
        return item;
    }

    @Test
    public void inflatesActivityListItemAndIncludeLayouts() {
        // Sign-in and bound services come first, so the activity starts with a stored login and
        // its service binders registered.
        AppRun.signIn();
        AppRun.bindOwnServices();
        // activity: BatchDownloadActivity sets its content through DataBindingUtil.setContentView
        ArrayList<BatchDownloadItem> items = new ArrayList<>();
        items.add(item("第一集"));
        // An ArrayList is not Parcelable, so the list goes into the DOWNLOAD_ITEMS extra through
        // the Serializable overload.
        Activity activity = AppRun.start(new Intent(AppRun.app(), BatchDownloadActivity.class).putExtra("DOWNLOAD_ITEMS", items));
        AppRun.run(500);
        // The first child of the content frame is the root that setContentView installed;
        // getBinding returns the binding attached to it, and null here would mean the mapper did
        // not bind it.
        View content = ((FrameLayout) activity.findViewById(android.R.id.content)).getChildAt(0);
        BatchDownloadActiviyBinding screen = DataBindingUtil.getBinding(content);
        // The select-all label must equal the library's select_all string.
        assertEquals(activity.getString(com.avoscloud.leanchatlib.R.string.select_all), screen.selectAllView.getText().toString());
        assertTrue(AppRun.texts(screen.recyclerView).contains("第一集"));

        // list item
        DownloadItemAdapterBinding row = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.batch_download_item, null, false);
        row.setItem(item("第二集"));
        row.executePendingBindings();
        assertTrue(AppRun.texts(row.getRoot()).contains("第二集"));

        // include: the question item is an included binding of the post header
        CirclePostDetailHeaderBinding header = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.circle_question_detail_header, null, false);
        // The question carries a paid status and an author, and the author's name must reach the
        // header's views through the included question binding.
        CirclePostListView post = new CirclePostListView();
        post.question = new CircleQuestionView();
        post.question.question = "久期怎么算？";
        post.question.status = CircleEnums.PayStatus.Success;
        post.question.author = new CircleBasicUserView();
        post.question.author.name = "李娜";
        header.setPost(post);
        header.executePendingBindings();
        assertTrue(AppRun.texts(header.getRoot()).contains("李娜"));
    }
}
