/*
 * Shows the recent conversations stored in RecentConversationRepository as a pull-to-refresh list,
 * with loading, empty and retry states handled by loadingManager. Each load reads the repository
 * on the io scheduler and hands the list to a show method on the main thread. Loads are started by
 * pulling down, by onReload, by RefreshConvsEvent, by ImTypeMessageEvent with convType 0 and by
 * deleting a row. At the same time loadExpiredConversations watches the repository. On the first
 * result from ConversationHelper.fetchExpiredConversations it resolves new conversation ids,
 * rewrites the stored rows and posts RefreshConvsEvent. The fragment also shows an offline banner
 * from ChatManager and a new-friend badge read from preferences.
 */
package la.xinghui.hailuo.ui.conversation;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.base.itemDecoration.FlexibleDividerDecoration;
import com.avoscloud.leanchatlib.base.itemDecoration.HorizontalDividerItemDecoration;
import com.avoscloud.leanchatlib.db.MessageTblManager;
import com.avoscloud.leanchatlib.event.ImTypeMessageEvent;
import com.avoscloud.leanchatlib.event.RefreshConvsEvent;
import com.avoscloud.leanchatlib.helper.ChatManager;
import com.avoscloud.leanchatlib.helper.ChatManagerAdapter;
import com.avoscloud.leanchatlib.helper.ConversationHelper;
import com.avoscloud.leanchatlib.model.NotificationData;
import com.avoscloud.leanchatlib.utils.DialogUtils;
import com.avoscloud.leanchatlib.utils.LogUtils;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.ScreenUtils;
import com.avoscloud.leanchatlib.utils.SysUtils;
import com.avoscloud.leanchatlib.utils.Utils;
import com.flyco.dialog.widget.NormalListDialog;
import com.obleto.imageselector.utils.StatusBarUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.entity.model.Recommendation;
import la.xinghui.hailuo.service.AppPreferences;
import la.xinghui.hailuo.ui.base.BaseFragment;
import la.xinghui.hailuo.util.UiUtils;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;
import la.xinghui.ptr_lib.PtrFrameLayout;
import la.xinghui.ptr_lib.PtrHandler;
import la.xinghui.ptr_lib.recyclerview.RecyclerAdapterWithHF;
import la.xinghui.repository.entity.Chapter;
import la.xinghui.repository.repo.RecentConversationRepository;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConversationRecentFragment extends BaseFragment implements ChatManager.ConnectionListener {
    @BindView(com.avoscloud.leanchatlib.R.id.ptrFrame)
    PtrClassicFrameLayout ptrFrame;
    @BindView(R.id.im_client_state_view)
    LinearLayout imClientStateView;
    @BindView(com.avoscloud.leanchatlib.R.id.conv_list)
    RecyclerView convList;
    @BindView(R.id.titleView)
    TextView titleView;
    @BindView(com.avoscloud.leanchatlib.R.id.rightBtn)
    ImageView rightBtn;
    @BindView(com.avoscloud.leanchatlib.R.id.titleUnread)
    TextView titleUnread;
    @BindView(R.id.status_view)
    View statusView;
    @BindView(R.id.backBtn)
    ImageView backBtn;
    /**
     * The adapter is built around this list in initViews, and later loads replace its rows through
     * setData.
     */
    private ConversationFragmentItemAdapter conversationAdapter;
    private RecyclerAdapterWithHF wrappedAdapter;
    private List<Chapter> conversations = new ArrayList<Chapter>();
    private RecentConversationRepository conversationStore;
    /**
     * Set after the first expired-conversation result, so later emissions are ignored and ids are
     * synced at most once per fragment instance.
     */
    private boolean listLoaded = false;
    /**
     * Kept apart from disposables so onDestroyView can stop the expired-conversation watch on its
     * own.
     */
    private Disposable expiredSubscription;

    @NonNull
    private Observable<List<Chapter>> conversationsSource() {
        // defer calls loadConversations again for each subscription, so every refresh reads
        // current repository data on the io thread instead of reusing a list built once.
        return Observable.defer(() -> loadConversations());
    }

    private void initViews() {
        // The spacer view is shown and given the status bar height so the content starts below the
        // bar.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            int statusHeight = ScreenUtils.getStatusHeight(activity);
            statusView.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = statusView.getLayoutParams();
            layoutParams.height = statusHeight;
        }
        // The repository is created here, so initViews must run before loadExpiredConversations or
        // any refresh; onActivityCreated keeps that order.
        conversationStore = new RecentConversationRepository();
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SysUtils.sendUrlIntent(activity, "obleto://com.yunjilink/user_friends");
            }
        });
        initLoadingAndRetry(ptrFrame);
        this.conversationAdapter = new ConversationFragmentItemAdapter(getActivity(), conversations);
        // The wrapper can add header rows, which is why showItemMenu subtracts its header count
        // from holder positions.
        this.wrappedAdapter = new RecyclerAdapterWithHF(conversationAdapter);
        convList.setLayoutManager(new LinearLayoutManager(activity));
        // If a row and the next one differ in getDownloaded (for example row 3 true and row 4
        // false), the divider is 8dp, runs from edge to edge and uses colour Y13 as a group break.
        // Otherwise it is a 0.6dp line inset 75dp on the left and 15dp on the right. The last row
        // fails the range check, so it always gets the thin style.
        convList.addItemDecoration(
                new HorizontalDividerItemDecoration.Builder(getActivity()).sizeProvider(new FlexibleDividerDecoration.SizeProvider() {
                    @Override
                    public int dividerSize(int position, RecyclerView parent) {
                        // getDownloaded of every row except the last is dereferenced with equals,
                        // so it must not be null.
                        if ((position>=0&&position<conversationAdapter.getItemCount()-1)&&!conversationAdapter.getItem(position).getDownloaded().equals(conversationAdapter.getItem
                                (position+1).getDownloaded())){
                            return  PixelUtils.dp2px(8);
                        }else {
                            return PixelUtils.dp2px(0.6f);
                        }
                    }
                }).marginProvider(new HorizontalDividerItemDecoration.MarginProvider() {
                    @Override
                    public int dividerLeftMargin(int i, RecyclerView recyclerView) {
                        if ((i>=0&&i<conversationAdapter.getItemCount()-1)&&!conversationAdapter.getItem(i).getDownloaded().equals(conversationAdapter.getItem
                                (i+1).getDownloaded())){
                            return 0;
                        }else {
                            return PixelUtils.dp2px(75);
                        }
                    }

                    @Override
                    public int dividerRightMargin(int i, RecyclerView recyclerView) {
                        if ((i>=0&&i<conversationAdapter.getItemCount()-1)&&!conversationAdapter.getItem(i).getDownloaded().equals(conversationAdapter.getItem
                                (i+1).getDownloaded())){
                            return 0;
                        }else {
                            return PixelUtils.dp2px(15);
                        }
                    }
                }).colorProvider((i, recyclerView) -> {
                    return dividerColor(i, recyclerView);
                }).build());
        convList.setAdapter(wrappedAdapter);
        ptrFrame.disableWhenHorizontalMove(true);
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refreshConversations();
            }
        });
        conversationAdapter.setOnItemLongClickListener((adapter, holder, position) -> {
            showItemMenu(adapter, holder, position);
        });
        // The first display goes through onReload, so it shows the loading state and then takes
        // the same path as a pull-to-refresh.
        onReload();
    }


    /**
     * This runs on a new-thread scheduler. syncConversationIds blocks here until all id requests
     * have finished.
     */
    private void onExpiredConversations(List convs) throws Exception {
        if (!listLoaded) {
            if (!convs.isEmpty()) {
                syncConversationIds(convs);
            }
            listLoaded = true;
        }

    }

    /**
     * A null result becomes an empty Observable that completes without emitting, so neither
     * subscriber callback runs. An empty list, by contrast, does reach the show methods and
     * displays the empty state.
     */
    private ObservableSource loadConversations() throws Exception {
        List<Chapter> conversationRecents = conversationStore.loadAll();
        if (conversationRecents == null) {
            return Observable.empty();
        }
        return Observable.just(conversationRecents);
    }


    private int dividerColor(int position, RecyclerView recyclerView) {
        if ((position >= 0 && position < conversationAdapter.getItemCount() - 1) && !conversationAdapter.getItem(position).getDownloaded().equals(conversationAdapter
                .getItem(position + 1).getDownloaded())) {
            return activity.getResources().getColor(R.color.Y13);
        } else {
            return activity.getResources().getColor(R.color.app_divider_color);
        }
    }

    private void showItemMenu(RecyclerView.Adapter adapter, RecyclerView.ViewHolder holder, int position) {
        String[] menus = new String[]{"删除该聊天"};
        // The index is fixed when the menu opens. With one header, holder position 3 maps to data
        // index 2.
        final int index = position - wrappedAdapter.getHeaderCount();
        final NormalListDialog dialog = DialogUtils.getMenusDialog(this.activity, menus);
        dialog.setOnOperItemClickL((p, v, pos, id) -> {
            onMenuItemSelected(index, dialog, p, v, pos, id);
        });
    }

    private void onMenuItemSelected(int index, NormalListDialog dialog, AdapterView p, View v, int pos, long id) {
        if (pos == 0) {
            // The row is read before removeItem, because the index points at a different row
            // afterwards. Deletion then clears the badge, the repository row and the chat records
            // by book id, and finally reloads from the repository.
            Chapter conversation = conversationAdapter.getData().get(index);
            conversationAdapter.removeItem(index);
            ConversationHelper.deleteBadgeNumberOfOneConv(conversation.getBookId());
            conversationStore.deleteByKey(conversation.getBookId());
            ConversationHelper.deleteChatRecordByConversavationId(conversation.getBookId());
            refreshConversations();
        }
        // The dialog is dismissed for any selection, not only the delete entry.
        dialog.dismiss();
    }

    private void showConversations(List conversations) throws Exception {
        // This ends the pull-to-refresh animation before choosing a state. On an empty list the
        // adapter keeps its old rows and only the empty view is shown.
        ptrFrame.refreshComplete();
        if (conversations.isEmpty()) {
            loadingManager.showEmpty(2131821176);
        } else {
            loadingManager.showContent();
            conversationAdapter.setData(conversations);
        }

    }

    private void showRefreshError(Throwable e) throws Exception {
        ptrFrame.refreshComplete();
        loadingManager.showRetry("获取消息列表失败");
    }

    /**
     * Same as showConversations but without refreshComplete. reloadConversations uses it after
     * incoming messages, when no pull gesture is in progress.
     */
    private void showCachedConversations(List conversations) throws Exception {
        if (conversations.isEmpty()) {
            loadingManager.showEmpty(2131821176);
        } else {
            loadingManager.showContent();
            conversationAdapter.setData(conversations);
        }

    }

    private void showCachedError(Throwable e) throws Exception {
        loadingManager.showRetry("获取消息列表失败");
    }

    private void syncConversationIds(List<Chapter> convs) {
        MessageTblManager messageTblManager = new MessageTblManager();
        // One count per conversation. Each request counts down once, in onNext or in onError, so
        // the await below returns after every request has either succeeded or failed. This method
        // blocks and must stay off the main thread.
        CountDownLatch latch = new CountDownLatch(convs.size());
        for (final Chapter conv : convs) {
            RestClient.getInstance().getMessageService().fetchConversationId(conv.getTitle())
                    .observeOn(Schedulers.newThread())
                    .subscribeOn(Schedulers.io()).subscribe(new Observer<ChatManagerAdapter.GetConversationIdResponse>() {

                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(ChatManagerAdapter.GetConversationIdResponse getConversationIdResponse) {
                    // The old row is deleted and its messages are moved to the new id while
                    // getBookId still returns the old id. Only then is the id replaced, the
                    // preview text refreshed from the last message, and the row inserted again, so
                    // the store does not keep both keys.
                    conversationStore.delete(conv);
                    messageTblManager.updateMessageConvId(conv.getBookId(), getConversationIdResponse.convId);
                    conv.setBookId(getConversationIdResponse.convId);
                    AVIMTypedMessage avimTypedMessage = messageTblManager.getLastMessage(getConversationIdResponse.convId);
                    if (avimTypedMessage != null) {
                        conv.setSlug(Utils.getMsgContent(avimTypedMessage));
                    }
                    conversationStore.insertOrReplace(conv);
                    latch.countDown();
                }

                @Override
                public void onError(Throwable e) {
                    latch.countDown();
                }

                @Override
                public void onComplete() {

                }
            });
        }
        // Wait until every conversation has been resolved before asking for a refresh
        try {
            // An interrupt ends the wait early, and the refresh event below is still posted.
            latch.await();
        } catch (InterruptedException e) {

        }
        // The event goes back through the MAIN-mode handler, which runs refreshConversations on
        // the UI thread.
        EventBus.getDefault().post(new RefreshConvsEvent());
    }

    private void refreshConversations() {
        // Used for pull-to-refresh, reload, deletion and RefreshConvsEvent. Its handlers also stop
        // the pull-to-refresh animation.
        disposables.add(conversationsSource().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(conversations -> {
                    showConversations(conversations);
                }, throwable -> {
                    showRefreshError(throwable);
                }));
    }

    private void reloadConversations() {
        // Used for incoming-message events. Its handlers leave the pull-to-refresh animation
        // alone.
        disposables.add(conversationsSource().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(conversations -> {
                    showCachedConversations(conversations);
                }, throwable -> {
                    showCachedError(throwable);
                }));
    }


    @SuppressLint("CheckResult")
    private void loadExpiredConversations() {
        // Each emission of observeAll goes through fetchExpiredConversations and is handled on a
        // new thread, which allows syncConversationIds to block there. Errors are only logged.
        expiredSubscription = conversationStore.observeAll().flatMap(ConversationHelper::fetchExpiredConversations)
                .subscribeOn(Schedulers.newThread()).observeOn(Schedulers.newThread()).subscribe(conversations -> {
                    onExpiredConversations(conversations);
                }, LogUtils::logException);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
        StatusBarUtils.setLightMode(activity, true);
        // initViews creates the repository that loadExpiredConversations subscribes to, so this
        // order is required.
        initViews();
        loadExpiredConversations();
    }

    @Override
    public void onConnectionChanged(boolean isOnline) {
        // The listener stays registered until onDestroy, so it can be called before the views are
        // bound or after they are unbound, when this field is null.
        if (imClientStateView != null) {
            imClientStateView.setVisibility(isOnline ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(2131559087,
                container, false);
        unbinder = ButterKnife.bind(this, view);
        // The EventBus subscription and the connection listener are registered here and released
        // only in onDestroy.
        EventBus.getDefault().register(this);
        ChatManager.getInstance().registerConnectionListener(this);
        return view;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        ChatManager.getInstance().unRegisterConnectionListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (expiredSubscription != null) {
            // Disposing with the view stops the sync from starting after the list is gone. Nulling
            // the field avoids disposing it twice.
            expiredSubscription.dispose();
            expiredSubscription = null;
        }
    }

    @Subscribe
    public void onEvent(ImTypeMessageEvent event) {
        // Only events with convType 0 trigger a reload. The handler uses default delivery, and
        // reloadConversations picks its own schedulers.
        if (event.convType == 0) {
            LogUtils.d("refresh conv list");
            reloadConversations();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            StatusBarUtils.setLightMode(activity, true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read on every resume so the badge reflects changes made while another screen was
        // showing.
        int unreadCount = AppPreferences.ofCurrentUser(activity).getInt("UNREAD_COUNT_NEW_FRIEND", 0);
        UiUtils.setBadgeCount(this.titleUnread, unreadCount);
    }

    @Override
    protected void onReload() {
        loadingManager.showLoading();
        refreshConversations();
    }

    /**
     * syncConversationIds posts this event from a background thread, and MAIN delivery moves the
     * refresh onto the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshConvsEvent event) {
        refreshConversations();
    }

    @Subscribe
    public void onEvent(NotificationData data) {
        if (data.type == 3) {
            // rStatus is cast to String and compared with equals, so it must be present in
            // metaData for type 3 notifications.
            if (((String) data.metaData.get("rStatus")).equals(Recommendation.Status.Pending.name())) {
                int unreadCount = AppPreferences.ofCurrentUser(activity).getInt("UNREAD_COUNT_NEW_FRIEND", 0);
                UiUtils.setBadgeCount(this.titleUnread, unreadCount);
            }
        }
    }

    @Override
    protected String getPageName() {
        return "msg";
    }
}
