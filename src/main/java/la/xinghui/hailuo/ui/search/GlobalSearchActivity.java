/*
 * Runs the global search screen, which has two states. The input state shows saved history, stored
 * in preferences under "Global_Search_History", and hot keys fetched from the server. The result
 * state shows a tab strip over a pager: one summary fragment, then one category fragment per
 * search tuple. The enter key, the search button, a history row and a hot tag all go through
 * doSearch, which falls back to the initial term and then calls showSearchResults. Tapping the
 * field returns to the input state and detaches the pager adapter. currentTab is shared: it is
 * seeded from the intent, updated on page changes and reapplied on every new search.
 */
package la.xinghui.hailuo.ui.search;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.avoscloud.leanchatlib.utils.SoftInputUtils;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.avoscloud.leanchatlib.utils.Utils;
import com.flyco.tablayout.SlidingTabLayout;
import com.obleto.imageselector.utils.StatusBarUtils;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.model.SearchApiModel;
import la.xinghui.hailuo.entity.model.Tuple;
import la.xinghui.hailuo.entity.ui.search.SearchHotKey;
import la.xinghui.hailuo.service.AppPreferences;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.discover.StringListAdapter;
import la.xinghui.hailuo.ui.search.fragment.SearchCategoryFragment;
import la.xinghui.hailuo.ui.search.fragment.SearchCountListener;
import la.xinghui.hailuo.ui.search.fragment.SearchSummaryFragment;
import la.xinghui.hailuo.ui.view.flowlayout.FlowLayout;
import la.xinghui.hailuo.ui.view.flowlayout.TagFlowLayout;
import la.xinghui.hailuo.util.DrawableUtils;

public class GlobalSearchActivity extends BaseActivity implements SearchCountListener {

  @BindView(R.id.search_txt) EditText searchTxt;
  @BindView(R.id.search_btn) View searchBtn;
  @BindView(R.id.search_history_label) TextView searchHistoryLabel;
  @BindView(R.id.search_history) ListView searchHistory;
  @BindView(R.id.clear_history) TextView clearHistory;
  @BindView(R.id.ll_search_history) LinearLayout llSearchHistory;
  @BindView(R.id.ll_hot_search) LinearLayout llHotSearch;
  @BindView(R.id.search_sroll_view) NestedScrollView searchScrollView;
  @BindView(R.id.flow_layout) TagFlowLayout flowLayout;
  @BindView(R.id.result_tablout) SlidingTabLayout resultTablout;
  @BindView(R.id.result_view_pager) ViewPager resultViewPager;
  @BindView(R.id.re_search_content) RelativeLayout reSearchContent;
  @BindView(R.id.fr_search) View frSearch;

  /**
   * Set from the "TERM" extra or the "term" query parameter. It is shown as the hint and searched
   * when the user submits blank input.
   */
  private String initialTerm;
  private String currentTerm;
  private StringListAdapter historyAdapter;
  private SearchHotKeyAdapter hotKeyAdapter;
  private SearchApiModel apiModel;
  private SearchResultPagerAdapter resultPagerAdapter;
  /**
   * Index of the selected result tab. It starts at the "INDEX" extra and survives across searches,
   * so a new search reopens the last tab.
   */
  private int currentTab = 0;

  private void showSearchResults(String term) {
    // Focus moves to frSearch and the field becomes unfocusable. The next tap on the field then
    // reaches onSearchFieldClick, which makes it focusable again and reopens the input state.
    SoftInputUtils.hideSoftInput(context,searchTxt);
    frSearch.setFocusable(true);
    frSearch.setFocusableInTouchMode(true);
    frSearch.requestFocus();
    searchTxt.setFocusable(false);
    currentTerm = term;
    // The saved history entry is trimmed, while the result fragments receive the untrimmed term.
    AppPreferences.createDefault(this).addToStringList("Global_Search_History", term.trim());
    searchScrollView.setVisibility(View.GONE);
    reSearchContent.setVisibility(View.VISIBLE);
    // A fresh adapter is built for each search, because the keyword is fixed when the adapter is
    // constructed.
    resultPagerAdapter = new SearchResultPagerAdapter(context, getSupportFragmentManager(), currentTerm);
    resultViewPager.setAdapter(resultPagerAdapter);
    // Keeps up to seven pages on each side of the current one alive, rather than destroying them
    // when they are swiped away.
    resultViewPager.setOffscreenPageLimit(7);
    resultTablout.setViewPager(resultViewPager);
    resultTablout.setCurrentTab(currentTab);
    // Only the title of the restored tab is bolded here, and only if the strip returns a view for
    // that index.
    TextView tvTitle = resultTablout.getTitleView(currentTab);
    if (null != tvTitle) {
      tvTitle.getPaint().setFakeBoldText(true);
    }

    // Records the selected page so the next search and updateCounts use the tab the user last
    // viewed.
    resultViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      }

      @Override
      public void onPageSelected(int position) {
        currentTab = position;
      }

      @Override
      public void onPageScrollStateChanged(int state) {
      }
    });
  }

  // 读取页面传递的参数
  // 默认以上个页面传递的查询关键词为优先
  // 如果没有传递关键词，再读取根据页面设定的tab的index定位hint
  private void readIntentExtras() {
    // apiModel must exist before loadHotKeys runs at the end of this method.
    apiModel = new SearchApiModel(context);
    initialTerm = getIntent().getStringExtra("TERM");
    if (initialTerm == null) {
      // queryParams is inherited from BaseActivity and serves as the second source for the term.
      initialTerm = queryParams.get("term");
    }
    currentTab = getIntent().getIntExtra("INDEX", 0);
    // Tab 0 and any index other than 1 or 2 keep the hint defined in the layout.
    if (initialTerm != null) {
      searchTxt.setHint(initialTerm);
    } else if (currentTab==1) {
      searchTxt.setHint(getString(R.string.search_album_hint));
    } else if (currentTab==2) {
      searchTxt.setHint(getString(R.string.search_lesson_hint));
    }
    loadHotKeys();
  }

  private void loadSearchHistory() {
    // The adapter is rebuilt from preferences each time, so entries saved by earlier searches
    // appear when the input state reopens.
    List<String> historyList = AppPreferences.createDefault(this).getStringList("Global_Search_History");
    historyAdapter = new StringListAdapter(GlobalSearchActivity.this, R.layout.item_course_center_search_history, historyList);
    searchHistory.setAdapter(historyAdapter);
    searchHistory.setOnItemClickListener((AdapterView<?> adapterView, View view, int position, long id) -> {
      onHistoryItemClick(adapterView, view, position, id);
    });
  }

  private void loadHotKeys(){
    apiModel.getHotKeys(new RequestInf<List<SearchHotKey>>() {
      @Override
      public void loadSuccess(List<SearchHotKey> searchHots) {
        hotKeyAdapter = new SearchHotKeyAdapter(context,searchHots);
        flowLayout.setAdapter(hotKeyAdapter);
        // The hot-key section is made visible only after keys arrive.
        llHotSearch.setVisibility(View.VISIBLE);
      }

      @Override
      public void addDispose(Disposable disposable) {
        // Registered in the inherited disposables so the request is tied to this activity's
        // lifetime.
        disposables.add(disposable);
      }

      @Override
      public void loadFailed(Throwable throwable) {

      }
    });
  }

  private void initTransitions() {
    DrawableUtils.setStartDrawable(context, searchTxt, R.drawable.icon_system_search);
    // Shared-element window transitions exist only from API 21.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      getWindow().getSharedElementEnterTransition().setDuration(400);
      getWindow().getSharedElementReturnTransition().setDuration(300).setInterpolator(new LinearInterpolator());
    }
    // The screen opens in the input state, with results hidden.
    reSearchContent.setVisibility(View.GONE);
  }

  private void onHistoryItemClick(AdapterView<?> parent, View view, int position, long id) {
    currentTerm = historyAdapter.getItem(position);
    searchTxt.setText(currentTerm);
    searchTxt.setSelection(0);
    // Searches the adapter item itself; the field text is only for display.
    doSearch(historyAdapter.getItem(position));
  }

  private boolean onSearchKey(View v, int keyCode, KeyEvent event) {
    // Acts on key-up only, so one Enter press searches once. Key-down and other keys return false
    // and get default handling.
    if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
      doSearch(searchTxt.getText().toString());
      return true;
    }
    return false;
  }

  private void onSearchFieldClick(View v) {
    searchTxt.setFocusableInTouchMode(true);
    searchTxt.requestFocus();
    SoftInputUtils.showSoftInput(context,searchTxt);
    searchScrollView.setVisibility(View.VISIBLE);
    // History is reloaded so entries from the search just run are shown.
    loadSearchHistory();
    reSearchContent.setVisibility(View.GONE);
    // Setting a null adapter drops the current result fragments until the next search builds a new
    // adapter.
    resultViewPager.setAdapter(null);
  }

  private boolean onHotTagClick(View view, int position, FlowLayout parent) {
    // hotKeyAdapter stays null until hot keys load. The tag click is consumed either way.
    if (null != hotKeyAdapter) {
      String hotKey = hotKeyAdapter.getItem(position).key;
      searchTxt.setText(hotKey);
      searchTxt.setSelection(0);
      doSearch(hotKey);
    }
    return true;
  }

  @SuppressLint("ClickableViewAccessibility")
  private void bindListeners() {
    searchTxt.setOnKeyListener((v, keyCode, event) -> onSearchKey(v, keyCode, event));
    searchTxt.setOnClickListener(v -> onSearchFieldClick(v));
    flowLayout.setOnTagClickListener((view, position, parent) -> onHotTagClick(view, position, parent));
  }
  /**
   * 以指定的分类标签进入搜索页
   *
   * @param index 默认选中的分类标签
   */
  public static void start(Context context, View view, int index) {
    // The context must be an Activity; any other context makes this cast throw ClassCastException.
    Activity activity = (Activity) context;
    Intent intent = new Intent(activity, GlobalSearchActivity.class);
    intent.putExtra("INDEX", index);
    activity.startActivity(intent,
      ActivityOptionsCompat.makeSceneTransitionAnimation(activity, view,
        "searchText").toBundle());
    // Zero animations suppress the default window animation, leaving only the shared-element
    // transition on view.
    activity.overridePendingTransition(0, 0);
  }

  /**
   * 以指定的搜索词进入搜索页
   *
   * @param context 上文环境
   * @param view    动画
   * @param term    搜索词
   */
  public static void startWithTerm(Context context, View view, String term) {
    Activity activity = (Activity) context;
    Intent intent = new Intent(activity, GlobalSearchActivity.class);
    // A null term is left out, so readIntentExtras falls back to the query parameter.
    if (term != null) {
      intent.putExtra("TERM", term);
    }
    activity.startActivity(intent,
      ActivityOptionsCompat.makeSceneTransitionAnimation(activity, view,
        "searchText").toBundle());
    activity.overridePendingTransition(0, 0);
  }

  /**
   * 搜索的具体操作
   *
   * @param clickedTerm 要搜索的词
   * @return 是否真的查询了
   */
  private boolean doSearch(String clickedTerm) {
    String inputText = null;
    // Whitespace-only input counts as blank. With an initial term, that term is searched
    // and written into the field.
    if (Utils.isBlank(clickedTerm) && !TextUtils.isEmpty(initialTerm)) {
      inputText = initialTerm;
      searchTxt.setText(initialTerm);
    } else {
      inputText = clickedTerm;
    }
    if (Utils.isBlank(inputText)) {
      searchTxt.requestFocus();
      ToastUtils.showToast(this, getString(R.string.search_album_hint));
      return false;
    } else {
      showSearchResults(inputText);
      return true;
    }
  }

  @OnClick(R.id.clear_history)
  public void clearHistory(View view) {
    // historyAdapter is always set by loadSearchHistory in onCreate, so it exists before this
    // click can arrive.
    AppPreferences.createDefault(this).removeKey("Global_Search_History");
    historyAdapter.setItems(new ArrayList<>());
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_global_search);
    // Binding must come before every helper below, because they all touch bound views.
    ButterKnife.bind(this);
    StatusBarUtils.setColor(this, getResources().getColor(R.color.wite_FFFFFF));
    StatusBarUtils.setLightMode(this, true);
    loadSearchHistory();
    initTransitions();
    bindListeners();
    readIntentExtras();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
      // Runs the shared-element return transition before finishing, instead of a plain finish.
      supportFinishAfterTransition();
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  @OnClick(R.id.search_btn)
  public void search(View view) {
    doSearch(searchTxt.getText().toString());
  }

  @Override
  public void updateCounts(int[] counts) {
    // counts is indexed like the tabs. Example: 0 adds no suffix, 5 gives "Title 5", and 150 gives
    // "Title 99+".
    for (int index = 0; index < counts.length; index++) {
      int count = counts[index];
      String itemCount = "";
      if (count > 0) {
        if (count < 100) {
          itemCount = " " + count;
        } else {
          itemCount = " 99+";
        }
      }
      resultTablout.getTitleView(index).setText(String.format("%s%s", resultPagerAdapter.getPageTitle(index), itemCount));
      // Redraws the tab indicator at currentTab after the title text changes.
      resultTablout.onPageScrolled(currentTab,0,0);
    }
  }

  /**
   * Position 0 is the summary fragment. Every other position is a category fragment keyed by
   * tuple.key and titled by tuple.value.
   */
  private static class SearchResultPagerAdapter extends FragmentStatePagerAdapter {

    private List<Tuple> tuples = SearchHotKey.generateAllSearchTuples();
    private String keyword;

    public SearchResultPagerAdapter(Context context, FragmentManager fm, String keyword) {
      super(fm);
      this.keyword = keyword;
    }

    @Override
    public int getCount() {
      return tuples.size();
    }

    @Override
    public Fragment getItem(int position) {
      // Positions outside the tuple list yield null for both the fragment and the title.
      if (position < 0 || position >= tuples.size()) {
        return null;
      }
      if (position == 0) {
        return SearchSummaryFragment.newInstance(keyword);
      }
      Tuple tuple = tuples.get(position);
      String category = tuple.key;
      return SearchCategoryFragment.newInstance(keyword, category);
    }

    @Override
    public CharSequence getPageTitle(int position) {
      if (position < 0 || position >= tuples.size()) {
        return null;
      }
      Tuple tuple = tuples.get(position);
      return tuple.value;
    }
  }

}
