/*
 * Browsing-history screen with one CommonRecordsFragment page per study category, in browsed mode.
 * The initial tab comes from the "option" query parameter. The header's clear button opens a
 * confirmation dialog for the current tab's category. After the server clears that history, the
 * pager's current fragment is emptied locally.
 */
package la.xinghui.hailuo.ui.study;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.utils.DialogUtils;
import com.flyco.dialog.widget.NormalDialog;
import com.flyco.tablayout.SlidingTabLayout;

import io.reactivex.disposables.Disposable;

import java.util.List;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.model.MyStudyApiModel;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.study.tabs.StudyCategory;
import la.xinghui.hailuo.ui.view.HeaderLayout;

import okhttp3.ResponseBody;

/**
 * 我的浏览记录.
 */
public class MyBrowsedRecordsActivity extends BaseActivity {
    @BindView(R.id.header_view)
    HeaderLayout headerLayout;

    @BindView(R.id.content_view_pager)
    ViewPager contentViewPager;
    @BindView(R.id.toolbar_tl_tab)
    SlidingTabLayout toolbarTlTab;

    private CommonRecordsFragmentPageAdapter pagerAdapter;
    private int initialTab = 0;
    private List<StudyCategory> pageItems;
    /**
     * Created on the first clear request and reused after that.
     */
    private MyStudyApiModel apiModel;

    private void onClearClick(View v) {
        showClearDialog();
    }

    private void clearBrowsedHistory(final NormalDialog dialog, int type) {
        dialog.dismiss();
        if (null == apiModel) {
            apiModel = new MyStudyApiModel(context);
        }
        apiModel.clearHistoryBrowsedRecord(type, new RequestInf<ResponseBody>() {
            @Override
            public void loadSuccess(ResponseBody body) {
                // Only the fragment on screen is emptied. Other pages kept by the pager show their
                // old data until they refresh.
                if (pagerAdapter.getCurrentFragment() != null) {
                    pagerAdapter.getCurrentFragment().clearData();
                }
            }

            @Override
            public void addDispose(Disposable disposable) {
                addDisposable(disposable);
            }

            // A failed clear is ignored, with no message and no change to the list.
            @Override
            public void loadFailed(Throwable error) {

            }
        });
    }

    public static void start(Context ctx) {
        Intent intent = new Intent(ctx, MyBrowsedRecordsActivity.class);
        ctx.startActivity(intent);
    }


    /**
     * The category value comes from the selected tab and defaults to 0 when pageItems is null.
     * Value 0 uses the clear-all text; any other value puts that tab's title into the text, e.g.
     * tab 1 with value 2 names tab 1.
     */
    private void showClearDialog() {
        int idx = toolbarTlTab.getCurrentTab();
        int type = 0;
        if (pageItems != null) {
            type = pageItems.get(idx).value;
        }
        String desc = null;
        if (type == 0) {
            desc = "确定是否要清空所有的浏览记录？";
        } else {
            desc = String.format("确定清空%s相关的所有的浏览记录？", pagerAdapter.getPageTitle(idx));
        }
        final NormalDialog dialog = DialogUtils.getTwoBtnsDialog(context, context.getString(R.string.tips), desc);
        // Copied to a final local so the confirm lambda can capture it.
        final int clearType = type;
        dialog.setOnBtnClickL(dialog::dismiss, () -> clearBrowsedHistory(dialog, clearType));
    }

    /**
     * A non-numeric "option" makes Integer.valueOf throw NumberFormatException. Values above 1 are
     * capped, so "5" becomes 1, and lower values are kept as given.
     */
    private void readTabOption() {
        if (queryParams.containsKey("option")) {
            initialTab = Integer.valueOf(queryParams.get("option"));
            if (initialTab > 1) {
                initialTab = 1;
            }
        }
    }

    private void initViews() {
        headerLayout.showBackButton();
        headerLayout.hideBottomLine();
        headerLayout.setTitle("浏览记录");
        headerLayout.setRightButton("清空", v -> onClearClick(v));

        pageItems = StudyCategory.buildCategories(context);
        pagerAdapter = new CommonRecordsFragmentPageAdapter(pageItems, getSupportFragmentManager(), true);
        contentViewPager.setAdapter(pagerAdapter);
        toolbarTlTab.setViewPager(contentViewPager);
        // Must come after setViewPager, which creates the tab title views; it bolds only the
        // initial tab's title.
        toolbarTlTab.getTitleView(initialTab).getPaint().setFakeBoldText(true);
        contentViewPager.setCurrentItem(initialTab);
        // Keeps up to two pages on each side of the current one alive.
        contentViewPager.setOffscreenPageLimit(2);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_fav_records);
        ButterKnife.bind(this);
        readTabOption();
        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
