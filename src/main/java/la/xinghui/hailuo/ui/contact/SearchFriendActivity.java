/*
 * Presents the find-friends screen: a header with a back button, a contacts entry that opens
 * InviteFriendsActivity, a search row that opens DiscoverSearchActivity, and a flow of hot tags
 * that each open DiscoverCategoryActivity. onCreate binds the views, sets up the header and then
 * loads the tags. The tag request passes through an RxCache transformer under a fixed key before
 * CacheDataMapper unwraps the response, and its Disposable joins the inherited disposables. The
 * tag list in that response backs both the tag views and the click lookups.
 */
package la.xinghui.hailuo.ui.contact;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.avoscloud.leanchatlib.utils.RxUtils;

import io.reactivex.disposables.Disposable;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.api.service.ContactService;
import la.xinghui.hailuo.app.App;
import la.xinghui.hailuo.cache.RxCache;
import la.xinghui.hailuo.cache.data.CacheDataMapper;
import la.xinghui.hailuo.cache.converter.CacheConverter;
import la.xinghui.hailuo.cache.strategy.CacheStrategies;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.discover.DiscoverCategoryActivity;
import la.xinghui.hailuo.ui.discover.DiscoverSearchActivity;
import la.xinghui.hailuo.ui.view.DrawcenterTextView;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.hailuo.ui.view.flowlayout.FlowLayout;
import la.xinghui.hailuo.ui.view.flowlayout.TagAdapter;
import la.xinghui.hailuo.ui.view.flowlayout.TagFlowLayout;
import la.xinghui.hailuo.util.AppHelper;
import la.xinghui.hailuo.util.UiUtils;

public class SearchFriendActivity extends BaseActivity {

    @BindView(R.id.header_layout)
    HeaderLayout headerLayout;
    @BindView(R.id.recommendation_label)
    TextView myRecommendationLabel;
    @BindView(R.id.contact_friends_img)
    ImageView contactFriendImg;
    @BindView(R.id.contact_friends_title)
    TextView contactFriendTitle;
    @BindView(R.id.re_contact_friend)
    RelativeLayout reContactFriend;
    @BindView(R.id.id_flowlayout)
    TagFlowLayout hotTags;
    @BindView(R.id.serach_edit_txt)
    DrawcenterTextView searchTxt;

    /**
     * Built by loadHotTags, and each call builds a new cache over the app's data cache directory.
     */
    private RxCache cacheManager;

    private void onBackClick(View view) {
        finish();
    }

    private boolean onHotTagClick(ContactService.GetHotTagResponse response, View view, int position, FlowLayout parent) {
        // Positions come from the same response.tags list that backs the adapter, so position
        // indexes the tapped tag directly.
        DiscoverCategoryActivity.start(context, response.tags.get(position));
        return true;
    }

    private void loadHotTags() {
        RxCache.Builder builder = new RxCache.Builder();
        builder.appVersion(7);
        builder.debug(false);
        builder.diskDir(AppHelper.getDataCacheFile(context));
        builder.diskConverter(new CacheConverter());
        cacheManager = builder.build();


        // The cache key and response class tie stored entries to this request, and
        // CacheDataMapper.getData then turns each emission into the GetHotTagResponse that
        // showHotTags takes.
        Disposable checkServer = RestClient.getInstance()
                .getContactService()
                .getHotTags()
                .compose(cacheManager.transformer("HOT_SREACH_TAGs", ContactService.GetHotTagResponse.class, CacheStrategies.defaultStrategy()))
                .map(CacheDataMapper::getData)
                .compose(RxUtils.io_main())
                .subscribe(this::showHotTags, throwable -> {
                    // Without tags from the server or cache, the hot-tag area stays empty.
                });
        disposables.add(checkServer);
    }

    private void initHeader() {
        headerLayout.setTitle(App.instance.getString(R.string.recommendation_label));
        headerLayout.setBackButtonListener(this::onBackClick);
    }

    private void showHotTags(ContactService.GetHotTagResponse response) throws Exception {
        // A fresh adapter replaces any previous one each time a response arrives.
        TagAdapter hotTagAdapter = new TagAdapter<String>(response.tags) {

            @Override
            public View getView(FlowLayout parent, int position, final String tag) {
                LayoutInflater inflater = getLayoutInflater();
                // Passing hotTags as parent with attachToRoot false gives the tag view the flow
                // layout's layout parameters, while adding the view is left to the TagFlowLayout.
                View view = inflater.inflate(R.layout.item_hottags, hotTags, false);
                TextView txtTag = UiUtils.findView(view, R.id.tv_tag);
                txtTag.setText(tag);
                return view;
            }
        };
        hotTags.setAdapter(hotTagAdapter);
        // The listener captures this response, so clicks resolve against the same tag list that
        // the adapter displays.
        hotTags.setOnTagClickListener((view, position, parent) -> onHotTagClick(response, view, position, parent));
    }


    @OnClick(R.id.re_contact_friend) public void clickMobileContact(View view) {
        InviteFriendsActivity.start(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick(R.id.serachLl)
    public void search(View view) {
        DiscoverSearchActivity.start(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_friend);
        // Binding must happen before initHeader, and before any tag response reaches showHotTags,
        // because both use bound views.
        ButterKnife.bind(this);
        initHeader();
        loadHotTags();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
