/*
 * Lets the user choose up to three tags, grouped by category, and saves them to the profile.
 * Preselected tags come in through the intent and are normalized. The tag list is then fetched and
 * marked against them on a computation thread, and the result is handed to the adapter on the main
 * thread. Each tap toggles one tag and keeps selectedTags, whose entries are the category joined
 * with the tag name, in step with the tag's isChecked flag. confirm checks the count and sends the
 * list through UserProfileModel with an UpdateTagCallback. A BridgeEmpty event on the EventBus
 * finishes the screen.
 */
package la.xinghui.hailuo.ui.entry;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.base.itemDecoration.HorizontalDividerItemDecoration;
import com.avoscloud.leanchatlib.utils.LogUtils;
import com.avoscloud.leanchatlib.utils.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import la.xinghui.hailuo.api.ErrorAction;
import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.api.model.UserProfileModel;
import la.xinghui.hailuo.api.service.TagService;
import la.xinghui.hailuo.api.service.UserProfileService;
import la.xinghui.hailuo.entity.model.Tag;
import la.xinghui.hailuo.service.bridge.BridgeEmpty;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.hailuo.util.AppHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ChooseTagActivity extends BaseActivity {

    @BindView(2131362882)
    HeaderLayout headerLayout;
    @BindView(2131364803)
    RecyclerView tagGridview;
    @BindView(2131363745)
    TextView okBtn;

    /**
     * Entries have the form AppHelper.joinWithDot(category, name). UpdateTagCallback reads this
     * list and isFromUserEdit directly.
     */
    ArrayList<String> selectedTags;
    boolean isFromUserEdit;
    private TagOptionsAdapter tagAdapter;
    private UserProfileModel userProfileModel;

    private void readIntentTags() {
        if (getIntent() != null) {
            // A missing extra becomes an empty list, so later size checks and loops see zero tags
            // instead of null.
            selectedTags = getIntent().getStringArrayListExtra("SELECT_TAGS");
            if (selectedTags == null) {
                selectedTags = new ArrayList<>();
            }
            normalizeSelectedTags();
            // This flag is only read when the activity has an intent; it defaults to false.
            isFromUserEdit = getIntent().getBooleanExtra("IS_FROM_USER_EDIT_SETTING", false);
        }
    }

    private void loadTags() {
        // The label shows the count against the limit of three, so two preselected tags give 2/3.
        // With no tags it uses a plain string resource.
        if (selectedTags.isEmpty()) {
            okBtn.setText(getString(2131820741));
        } else {
            okBtn.setText(String.format("确定 (已选择%s/%s)", selectedTags.size(), 3));
        }
        // mapTagList runs on the computation scheduler, so checked tags are marked off the main
        // thread and onTagsLoaded receives groups that are already marked.
        disposables.add(RestClient.getInstance().getTagService().syncTag()
                .map(this::mapTagList)
                .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onTagsLoaded, new ErrorAction(context)));
    }

    private void initViews() {
        userProfileModel = new UserProfileModel(this);

        headerLayout.showBackButton();
        headerLayout.setTitle(getString(2131820742));
        //分割线
        tagGridview.addItemDecoration(new HorizontalDividerItemDecoration.Builder(context)
                .colorResId(R.color.transparent).sizeResId(R.dimen.common_medium_margin).build());
        tagGridview.setLayoutManager(new LinearLayoutManager(context));
        tagAdapter = new TagOptionsAdapter(context, new ArrayList<>(), true);
        tagGridview.setAdapter(tagAdapter);
        // Taps reach onTagClicked with the group index and the index of the child inside that
        // group.
        tagAdapter.setCategoryClickListener((final TagOptionsAdapter adapter, final RecyclerView.ViewHolder holder, final int groupPosition, final int childPosition) -> onTagClicked(adapter, holder, groupPosition, childPosition));
    }

    private void initExtra() { }

    private List<Map<String, List<Tag>>> mapTagList(TagService.GetAllTagListResponse getAllTagListResponse) throws Exception {
        List<Map<String, List<Tag>>> resultList = getAllTagListResponse.list;
        markCheckedTags(resultList);
        return resultList;
    }

    private void onTagsLoaded(final List<Map<String, List<Tag>>> result) throws Exception {
        tagAdapter.setData(result);
    }

    private void onTagClicked(final TagOptionsAdapter adapter, final RecyclerView.ViewHolder holder, final int groupPosition, final int childPosition) {
        // 记录被选中的tag
        Map<String, List<Tag>> map = adapter.getItem(groupPosition);
        Tag tag;
        String category;
        // Each group map is walked entry by entry, and the same childPosition is looked up in each
        // entry's list.
        for (Map.Entry<String, List<Tag>> entry : map.entrySet()) {
            category = entry.getKey();
            tag = entry.getValue().get(childPosition);
            final String tagName = tag.name;
            // At the limit only unchecking is allowed. A checked tag is turned off and removed,
            // while an unchecked one only gets a toast and the loop stops. Example: with three
            // tags chosen, tapping a fourth only shows the toast, and tapping one of the three
            // drops the count to 2.
            if (selectedTags.size() == 3) {
                if (tag.isChecked) {
                    tag.isChecked = !tag.isChecked;
                } else {
                    ToastUtils.showToast(context, getString(2131821093, 3));
                    break;
                }
            } else {
                tag.isChecked = !tag.isChecked;
            }

            // The entry is added or removed to match the new flag, which keeps selectedTags and
            // isChecked in agreement.
            if (tag.isChecked) {
                selectedTags.add(AppHelper.joinWithDot(category, tagName));
            } else {
                selectedTags.remove(AppHelper.joinWithDot(category, tagName));
            }
            okBtn.setText(String.format("确定 (已选择%s/%s)", selectedTags.size(), 3));
        }
    }

    private void normalizeSelectedTags() {
        for (int j = 0; j < selectedTags.size(); j++) {
            // Each incoming tag is rewritten in place through AppHelper.getMainPart before
            // markCheckedTags compares them.
            selectedTags.set(j, AppHelper.getMainPart(selectedTags.get(j)));
        }
    }

    private List<Map<String, List<Tag>>> markCheckedTags(List<Map<String, List<Tag>>> result) {
        String fullNegativeName;
        for (Map<String, List<Tag>> tagMap : result) {
            for (Map.Entry<String, List<Tag>> entry : tagMap.entrySet()) {
                for (Tag tag : entry.getValue()) {
                    String tagName = tag.name;
                    // A tag is marked when its category-joined name equals any selected entry;
                    // tags with no match keep their existing flag.
                    fullNegativeName = AppHelper.joinWithDot(entry.getKey(), tagName);
                    for (String selectedTag : selectedTags) {
                        if (fullNegativeName.equals(selectedTag)) {
                            tag.isChecked = true;
                        }
                    }
                }
            }
        }
        return result;
    }

    @OnClick(2131363745)
    public void confirm(final View view) {
        // An empty selection and a selection of more than three tags are both rejected before
        // anything is sent.
        if (selectedTags.size() < 1) {
            ToastUtils.showToast(context, getString(2131821101));
            return;
        } else if (selectedTags.size() > 3) {
            ToastUtils.showToast(context, getString(2131821093, 3));
            return;
        }
        UserProfileService.ProfileForm profileForm = new UserProfileService.ProfileForm();
        // The form receives the same list object that the screen keeps updating.
        profileForm.tags = selectedTags;
        userProfileModel.updateTag(profileForm, new UpdateTagCallback(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131559272);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        // readIntentTags must run before loadTags, which reads selectedTags for both the label and
        // the marking.
        readIntentTags();
        initViews();
        initExtra();
        loadTags();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The EventBus registration made in onCreate is removed here, and the activity's pending
        // requests are disposed.
        EventBus.getDefault().unregister(this);
        disposeRequests();
    }

    @Subscribe
    public void onEvent(BridgeEmpty emptyEvent) {
        LogUtils.d("LoginFinishEvent : try to finish " + getClass().getSimpleName());
        finish();
    }
}
