/*
 * Bottom-sheet dialog that lists room members for a link-up invite, with pull-to-refresh, paging
 * and keyword search. onCreateView inflates and binds the views, and setUiBeforShow runs init,
 * which wires handlers and starts the first load. Refresh and Enter-key search reset the API
 * model's skipCount and rebuild the list from the line's own members merged with the fetched page.
 * Load-more appends only members not yet shown, and typed text feeds a debounced search stream.
 * Every Rx subscription lands in one CompositeDisposable that onStop disposes.
 */
package la.xinghui.hailuo.ui.alive.members;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.base.adapter.multi.MultiTypeAdapter;
import com.avoscloud.leanchatlib.base.itemDecoration.HorizontalDividerItemDecoration;
import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.avoscloud.leanchatlib.utils.RxUtils;
import com.avoscloud.leanchatlib.view.roundview.RoundEditTextView;
import com.flyco.dialog.widget.base.BottomBaseDialog;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.ObservableSource;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.model.ALectureApiModel;
import la.xinghui.hailuo.entity.response.alive.GetMemberResponse;
import la.xinghui.hailuo.entity.ui.alive.RTCMemberView;
import la.xinghui.hailuo.entity.ui.alive.RTCUserView;
import la.xinghui.hailuo.message.YJMessageAgent;
import la.xinghui.hailuo.ui.alive.members.holder.MemberInviteHolder;
import la.xinghui.hailuo.ui.alive.members.holder.TeacherListHolder;
import la.xinghui.hailuo.ui.alive.model.RtcLineData;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;
import la.xinghui.ptr_lib.PtrFrameLayout;
import la.xinghui.ptr_lib.PtrHandler;
import la.xinghui.ptr_lib.recyclerview.RecyclerAdapterWithHF;

public class ChooseRtcMemberDialog extends BottomBaseDialog<ChooseRtcMemberDialog> {

    private ImageView backButton;
    private RecyclerView recyclerView;
    private PtrClassicFrameLayout refreshLayout;
    private LoadingLayout loadingLayout;
    private RoundEditTextView searchEdit;
    /**
     * Created lazily by getApiModel; its skipCount is the paging cursor that refresh, load-more
     * and search share, and this class only ever resets it to 0.
     */
    private ALectureApiModel apiModel;

    private MultiTypeAdapter adapter;
    private MemberSelectListener memberSelectListener;

    /**
     * Supplies roomId for every request and the member list each refresh starts from; also handed
     * to both row holders.
     */
    private RtcLineData lineData;
    private YJMessageAgent messageAgent;
    /**
     * Current search term; refresh and load-more send it, so paging continues the same query. Both
     * search and searchMembers set it.
     */
    private String keyword;

    /**
     * Creates the composite on demand, so subscriptions added after releaseDisposables go into a
     * fresh one.
     */
    public void addDisposable(Disposable disposable) {
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        disposables.add(disposable);
    }

    /**
     * Requests the page after the API model's current skipCount, using the current keyword.
     * filterNewMembers updates rows already shown and returns only unseen members, so overlapping
     * pages do not duplicate rows.
     */
    private void loadMoreMembers() {
        getApiModel().listMembers(lineData.roomId, keyword, true, new RequestInf<GetMemberResponse>() {
            @Override
            public void loadSuccess(GetMemberResponse responseData) {
                List<RTCMemberView> members = filterNewMembers(responseData.list);
                List<Object> data = responseData.toChooseMemberData(members);
                adapter.addAll(data);
                refreshLayout.loadMoreComplete(responseData.hasMore);
            }

            @Override
            public void addDispose(Disposable disposable) {
                addDisposable(disposable);
            }

            @Override
            public void loadFailed(Throwable error) {
                refreshLayout.loadMoreFail();
            }
        });
    }

    private void refreshMembers() {

        // Starting at 0 makes this a first-page request regardless of earlier paging.
        getApiModel().skipCount = 0;
        getApiModel().listMembers(lineData.roomId, keyword, true, new RequestInf<GetMemberResponse>() {
            @Override
            public void loadSuccess(GetMemberResponse responseData) {
                refreshLayout.refreshComplete();
                // Rows always start from the line's own members, and the fetched list is merged
                // over them (see mergeMembers).
                List<RTCMemberView> members = lineData.toMemberList();
                mergeMembers(members, responseData.list);
                List<Object> data = responseData.toChooseMemberData(members);
                if (data.isEmpty()) {
                    // Hides the search box only when an unfiltered load found nobody; after a
                    // keyword search it stays visible so the query can be changed.
                    if (TextUtils.isEmpty(keyword)) {
                        searchEdit.setVisibility(View.GONE);
                        loadingLayout.setEmptyText("没有用户");
                    } else {
                        searchEdit.setVisibility(View.VISIBLE);
                        loadingLayout.setEmptyText("没有相关用户");
                    }
                    loadingLayout.setStatus(LoadingLayout.Empty);
                } else {
                    searchEdit.setVisibility(View.VISIBLE);
                    adapter.setDatas(data);
                    loadingLayout.setStatus(LoadingLayout.Success);
                    refreshLayout.setLoadMoreEnable(true);
                    refreshLayout.loadMoreComplete(responseData.hasMore);
                }

            }

            @Override
            public void addDispose(Disposable disposable) {
                addDisposable(disposable);
            }

            @Override
            public void loadFailed(Throwable error) {
                refreshLayout.refreshComplete();
                // The error page appears only if the first load is still pending; a later failed
                // refresh keeps the list already on screen.
                if (loadingLayout.getStatus() == LoadingLayout.Loading) {
                    loadingLayout.setStatus(LoadingLayout.Error);
                }
            }
        });
    }

    /**
     * Used by the Enter key. Typed text goes through searchMembers instead.
     */
    private void search(String text) {
        this.keyword = text;
        refreshMembers();
    }

    /**
     * Only stores its arguments; the views do not exist until onCreateView runs.
     */
    protected ChooseRtcMemberDialog(Context context, RtcLineData lineData, YJMessageAgent messageAgent,
                                    MemberSelectListener memberSelectListener) {
        super(context);
        this.lineData = lineData;
        this.messageAgent = messageAgent;
        this.memberSelectListener = memberSelectListener;
    }

    /**
     * Depends on initViews having bound the views. The adapter must be built before it is wrapped
     * in RecyclerAdapterWithHF. The method ends by starting the first load.
     */
    private void init() {
        backButton.setOnClickListener(this::onBackClick);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mContext)
                .marginResId(R.dimen.commom_margin_extra, R.dimen.commom_margin_extra)
                .sizeResId(R.dimen.px1)
                .colorResId(R.color.Y11).build());
        initAdapter();
        RecyclerAdapterWithHF hf = new RecyclerAdapterWithHF(adapter);
        recyclerView.setAdapter(hf);
        loadingLayout.setEmptyImageVisible(true).setEmptyTextSize(14).setEmptyText("没有用户");

        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {

                refreshMembers();
            }
        });

        refreshLayout.setLoadMoreHandler(this::loadMoreMembers);
        searchEdit.setOnKeyListener(this::onSearchKey);

        // Subscribes after the list is set up; RxTextView emits the current text on subscribe, and
        // bindSearch skips that emission so it does not duplicate startLoading.
        bindSearch();

        startLoading();
    }

    private void initViews(View view) {
        backButton = view.findViewById(R.id.back_button);
        searchEdit = view.findViewById(R.id.search_edit);
        recyclerView = view.findViewById(R.id.recycler_view);
        refreshLayout = view.findViewById(R.id.ptr_layout);
        loadingLayout = view.findViewById(R.id.loading_layout);
    }

    private ALectureApiModel getApiModel() {
        if (apiModel == null) {
            apiModel = new ALectureApiModel(mContext);
        }
        return apiModel;
    }
    /**
     * Merges src into dst and returns dst, which is modified. An element equal to one in dst
     * replaces it in place, keeping dst's order with src's data. Unmatched elements are appended
     * in src order. Example: dst [A, B], src [B', C] gives [A, B', C].
     */
    private List<RTCMemberView> mergeMembers(List<RTCMemberView> dst, List<RTCMemberView> src){
        for (RTCMemberView memberView : src) {
            if (dst.contains(memberView)) {
                int index = dst.indexOf(memberView);
                if (index != -1) {
                    dst.set(index, memberView);
                }
                continue;
            }
            dst.add(memberView);
        }
        return dst;
    }

    /**
     * Rows dispatch by class: member rows go to MemberInviteHolder, the teacher group to
     * TeacherListHolder.
     */
    private void initAdapter() {
        adapter = new MultiTypeAdapter.Builder()
                .bind(RTCMemberView.class, new MemberInviteHolder(mContext, lineData, messageAgent, memberSelectListener))
                .bind(GetMemberResponse.RtcTeachersView.class, new TeacherListHolder(mContext, lineData, memberSelectListener))
                .build();
    }

    /**
     * The 400 ms debounce fires only once typing pauses. switchMap drops a still-running search
     * when newer text arrives. Each inner search swallows its own error, so one failed request
     * does not end the stream.
     */
    private void bindSearch() {
        addDisposable(com.jakewharton.rxbinding2.widget.RxTextView.textChanges(searchEdit)
                .skip(1)
                .debounce(400, TimeUnit.MILLISECONDS,
                        io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .switchMap(this::searchMembers)
                .compose(RxUtils.io_main())
                .subscribe(this::onSearchResult, this::onSearchError));
    }

    private void onBackClick(View view) {
        dismiss();
    }

    /**
     * Consumes only the release of Enter; the press and every other key return false and pass
     * through.
     */
    private boolean onSearchKey(View view, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
            search(searchEdit.getText().toString());
            return true;
        }
        return false;
    }

    /**
     * Also sets keyword and resets skipCount, so a later load-more pages through these search
     * results. doOnError updates the UI, then onErrorResumeNext completes empty so the outer
     * stream keeps running.
     */
    private ObservableSource<GetMemberResponse> searchMembers(CharSequence charSequence) throws Exception {
        keyword = charSequence.toString();
        getApiModel().skipCount = 0;
        ObservableSource<GetMemberResponse> source = getApiModel().searchMembers(lineData.roomId, keyword, true);
        return io.reactivex.Observable.defer(() -> source)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnError(this::onSearchError)
                .onErrorResumeNext(io.reactivex.Observable.<GetMemberResponse>empty());
    }

    /**
     * Mirrors refreshMembers' success path but never toggles the search box, which the user is
     * typing in.
     */
    private void onSearchResult(GetMemberResponse responseData) throws Exception {
        refreshLayout.refreshComplete();
        List<RTCMemberView> members = lineData.toMemberList();
        mergeMembers(members, responseData.list);
        List<Object> data = responseData.toChooseMemberData(members);
        if (data.isEmpty()) {
            if (TextUtils.isEmpty(keyword)) {
                loadingLayout.setEmptyText("没有用户");
            } else {
                loadingLayout.setEmptyText("没有相关用户");
            }
            loadingLayout.setStatus(LoadingLayout.Empty);
        } else {
            adapter.setDatas(data);
            loadingLayout.setStatus(LoadingLayout.Success);
            refreshLayout.setLoadMoreEnable(true);
            refreshLayout.loadMoreComplete(responseData.hasMore);
        }
    }

    private void onSearchError(Throwable error) throws Exception {
        refreshLayout.refreshComplete();
        if (loadingLayout.getStatus() == LoadingLayout.Loading) {
            loadingLayout.setStatus(LoadingLayout.Error);
        }
    }

    @Override
    public View onCreateView() {
        View view = View.inflate(mContext, R.layout.dialog_choose_rtc_member, null);
        initViews(view);
        return view;
    }

    @Override
    public void setUiBeforShow() {
        init();
    }

    /**
     * Setting Loading first is what lets loadFailed show the error page for this first request.
     */
    protected void startLoading() {
        loadingLayout.setStatus(LoadingLayout.Loading);
        refreshMembers();
    }

    /**
     * Stopping the dialog disposes pending requests and the search stream together.
     */
    @Override
    protected void onStop() {
        super.onStop();
        releaseDisposables();
    }

    /**
     * Nulls the composite after disposing it, so addDisposable starts a fresh one.
     */
    protected void releaseDisposables() {
        if (disposables != null) {
            if (!disposables.isDisposed()) {
                disposables.dispose();
                disposables = null;
            }
        }
    }

    protected CompositeDisposable disposables;

    public interface MemberSelectListener {
        void onMemberSelected(RTCUserView memberView);
    }

    /**
     * 查找新出现的成员
     */
    public List<RTCMemberView> filterNewMembers(List<RTCMemberView> memberList) {
        // Returns an empty list before the adapter exists, so nothing is filtered out then.
        List<RTCMemberView> newMembers = new ArrayList<>();
        if (adapter == null) return newMembers;
        int index = 0;
        // Each incoming member is compared by equals against every member row, scanning from the
        // start. Non-member rows such as the teacher list are skipped. A match copies the online
        // flag onto the shown row and refreshes that row; only members with no match are returned.
        // Example: shown [A, B], incoming [B online, C] updates B's row and returns [C].
        for (int i = 0; i < memberList.size(); i++) {
            RTCMemberView newMember = memberList.get(i);
            boolean found = false;
            for (int j = index; j < adapter.getItemCount(); j++) {
                Object o = adapter.getItem(j);
                if (o instanceof RTCMemberView) {
                    RTCMemberView member = (RTCMemberView) o;
                    if (newMember.equals(member)) {
                        member.isOnline = newMember.isOnline;
                        adapter.notifyItemChanged(j);
                        found = true;
                        break;
                    }
                }
            }
            if (!found) {
                newMembers.add(newMember);
            }
        }
        return newMembers;
    }
}
