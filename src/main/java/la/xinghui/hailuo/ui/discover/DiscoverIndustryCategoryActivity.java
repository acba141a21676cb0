/*
 * Lists tag categories fetched from the tag service and opens a category's user list when a tag is
 * tapped. onCreate binds the views, sets the header and builds the tag list; the loadTags request
 * fills the adapter once results arrive on the main thread. A tap joins the category key with the
 * tapped tag's name through AppHelper.joinWithDot and passes the result to
 * DiscoverCategoryActivity.start, while the search box opens DiscoverSearchActivity. The tags
 * subscription is kept in its own field and disposed in onDestroy.
 */
package la.xinghui.hailuo.ui.discover;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.base.itemDecoration.HorizontalDividerItemDecoration;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import la.xinghui.hailuo.api.ErrorAction;
import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.entity.model.Tag;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.entry.TagOptionsAdapter;
import la.xinghui.hailuo.ui.view.DrawcenterTextView;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.hailuo.util.AppHelper;

public class DiscoverIndustryCategoryActivity extends BaseActivity {
    @BindView(R.id.header_layout)
    HeaderLayout headerLayout;

    @BindView(R.id.search_txt)
    DrawcenterTextView searchTxt;

    @BindView(R.id.tag_gridview)
    RecyclerView tagGridview;

    private TagOptionsAdapter tagAdapter;

    private Disposable tagsDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558761);
        ButterKnife.bind(this);
        initPlaceholder();
        initHeader();
        initTagGrid();
    }

    private void initTagGrid() {
        // The request starts before tagAdapter is created; its result is delivered later on the
        // main thread, after this method has set the adapter.
        loadTags();
        tagGridview.addItemDecoration(new HorizontalDividerItemDecoration.Builder(context)
                .colorResId(R.color.transparent)
                .sizeResId(R.dimen.common_medium_margin)
                .build());
        tagGridview.setLayoutManager(new LinearLayoutManager(context));
        // The adapter starts empty and is filled by onTagsLoaded.
        tagAdapter = new TagOptionsAdapter(context, new ArrayList<>());
        tagGridview.setAdapter(tagAdapter);
        tagAdapter.setCategoryClickListener((parent, view, categoryPosition, childPosition) -> onTagClicked(parent, view, categoryPosition, childPosition));
    }

    private void onTagClicked(TagOptionsAdapter parent, RecyclerView.ViewHolder view, int categoryPosition, int childPosition) {
        // Each adapter item maps a category name to its tags, and childPosition indexes that
        // category's tag list; for example, key K with tags [a, b] and childPosition 1 opens the
        // category joined from K and b.
        Map<String, List<Tag>> map = parent.getItem(categoryPosition);
        for (Map.Entry<String, List<Tag>> entry : map.entrySet()) {
            String industry = entry.getKey();
            List<Tag> childs = entry.getValue();
            String category = AppHelper.joinWithDot(industry, childs.get(childPosition).name);
            DiscoverCategoryActivity.start(this, category);
            return; // only the first entry is used
        }
    }

    private void initHeader() {
        headerLayout.setTitle(2131820857);
        headerLayout.showBackButton();
    }


    private void loadTags() {
        // The response's list is unwrapped first; errors go to ErrorAction, and the adapter keeps
        // its empty list.
        tagsDisposable = RestClient
                .getInstance()
                .getTagService()
                .syncTag()
                .map(res -> res.list)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> onTagsLoaded(res), new ErrorAction(context));
    }

    @OnClick(R.id.search_txt)
    public void goToDiscoverySearch(View v) {
        DiscoverSearchActivity.start(this);
    }

    private void onTagsLoaded(List<Map<String, List<Tag>>> tags) throws Exception {
        tagAdapter.setData(tags);
    }

    @Override
    public void onDestroy() {
        // Disposing the request keeps onTagsLoaded from running after the activity is destroyed.
        if (tagsDisposable != null) {
            tagsDisposable.dispose();
        }
        super.onDestroy();
    }

    private void initPlaceholder(){

    }
}
