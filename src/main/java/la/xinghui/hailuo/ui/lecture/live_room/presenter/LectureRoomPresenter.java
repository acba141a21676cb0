/*
 * Connects the lecture room view to chat history, incoming IM messages, votes and materials.
 * Incoming messages enter through onImMessageEvent, which filters them by conversation and routes
 * custom lecture messages to dispatchInstantMessage and other messages to the view's addMessage.
 * loadHistoryMessages pages older messages through chatLoader, using the timestamp of the
 * adapter's first item as the cursor. It tells the first page from later ones with isFirstLoad and
 * chatLoader.initialLoad. sendMaterial sends image, text or vote materials; a successfully sent
 * vote then marks its material sent and requests its detail, which shows the vote view.
 */
package la.xinghui.hailuo.ui.lecture.live_room.presenter;

import androidx.lifecycle.LifecycleOwner;

import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avoscloud.leanchatlib.adapter.MessageItemAdapter;
import com.avoscloud.leanchatlib.event.ImTypeMessageEvent;
import com.avoscloud.leanchatlib.helper.MessageAgent;
import com.avoscloud.leanchatlib.helper.MessageHelper;
import com.avoscloud.leanchatlib.leancloud.AVIMLectureInstantMessage;
import com.avoscloud.leanchatlib.model.ExtraAVIMMessage;
import com.avoscloud.leanchatlib.utils.RxUtils;
import com.avoscloud.leanchatlib.utils.ToastUtils;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.entity.model.MaterialView;
import la.xinghui.hailuo.entity.response.lecture.VoteDetailResponse;
import la.xinghui.hailuo.message.MsgBackupManager;
import la.xinghui.hailuo.ui.base.LifecyclePresenter;
import la.xinghui.hailuo.ui.lecture.live_room.view.LiveRoomView;
import la.xinghui.hailuo.ui.lecture.live_room.LectureMsgHistory;
import la.xinghui.hailuo.ui.lecture.live_room.LectureMsgConverter;

import okhttp3.ResponseBody;

public class LectureRoomPresenter extends LifecyclePresenter<LiveRoomView> {

    /**
     * Must be assigned before loadHistoryMessages runs, which uses it directly; the load callback
     * reads its initialLoad flag and clears it after the first non-empty page.
     */
    public LectureMsgHistory chatLoader;

    /**
     * Cleared after the first successful history callback, so onFirstPageLoaded fires once; an
     * error callback leaves it set.
     */
    public boolean isFirstLoad = true;

    public LectureRoomPresenter(LiveRoomView view, LifecycleOwner owner) {
        super(view, owner);
    }

    @Override
    public void reset() {

    }

    @Override
    public boolean isEventBusEnabled() {
        return false;
    }

    /**
     * Every listed category adds a chat item. Likes also raise the like count, and votes also
     * start or end the vote in the view, but only when fromLocal is false, so a local message only
     * adds its chat item. Unlisted categories are ignored.
     */
    private void dispatchInstantMessage(AVIMLectureInstantMessage msg, boolean fromLocal) {
        switch (msg.getCategory()) {
            case AVIMLectureInstantMessage.CATEGORY_LIKE:
                getView().addChatItem(LectureMsgConverter.toLectureItem(msg));
                if (!fromLocal) {
                    getView().updateLikeCount(msg.getIncreaseLikeNum());
                }
                break;
            case AVIMLectureInstantMessage.CATEGORY_NEW_QUESTION:
            case AVIMLectureInstantMessage.CATEGORY_NEW_COMMENT:
                getView().addChatItem(LectureMsgConverter.toLectureItem(msg));
                break;
            case AVIMLectureInstantMessage.CATEGORY_VOTE:
                getView().addChatItem(LectureMsgConverter.toLectureItem(msg));
                if (!fromLocal) {
                    String voteId = msg.getVoteId();
                    getView().onVoteStarted(voteId);
                }
                break;
            case AVIMLectureInstantMessage.CATEGORY_CLICK_VOTE:
                getView().addChatItem(LectureMsgConverter.toLectureItem(msg));
                if (!fromLocal) {
                    String voteId = msg.getVoteId();
                    getView().onVoteEnded(voteId);
                }

                break;
        }
    }

    /**
     * Loads one page older than the oldest shown message. The cursor is the timestamp of adapter
     * item 0, or 0 for an empty adapter: an empty list requests with time 0, and a list whose
     * first message has timestamp T requests with T. Nothing is loaded when the view has no
     * adapter.
     */
    public void loadHistoryMessages() {

        final MessageItemAdapter messageAdapter = getView().getMessageAdapter();
        if (getView().getMessageAdapter() == null) {
            return;
        }

        long time = 0;
        if (messageAdapter != null) {
            if (messageAdapter.getItemCount() > 0) {
                time = MessageHelper.getMsgTimestamp(messageAdapter.getItem(0).message);
            }
        }
        chatLoader.loadHistory(getView().getLectureId(), time, getView().getConvId(), new LectureMsgHistory.MsgLoadCallback() {
            @Override
            public void onLoaded(List<ExtraAVIMMessage> list) {
                getView().refreshList();
                if (!list.isEmpty()) {
                    // On later pages, the last loaded message can be the same question as the
                    // current first item; that first item is removed before prepending, so the
                    // question shows once.
                    if (!chatLoader.initialLoad) {
                        if (MessageHelper.isTheSameQuestion(messageAdapter.getFirstMessage(), list.get(list.size() - 1))) {
                            messageAdapter.remove(0);
                        }
                    }
                    messageAdapter.prependToMessageList(list);
                    messageAdapter.updateShowTimeItem(list, true, chatLoader.initialLoad);
                    // The first page redraws the whole list, scrolls to the end and offers to
                    // resume audio; later pages are announced as an insert of list.size() rows at
                    // position 0.
                    if (chatLoader.initialLoad) {
                        messageAdapter.notifyDataSetChanged();
                        getView().scrollChatToEnd();
                        getView().offerToResumeAudio();
                    } else {
                        messageAdapter.notifyItemRangeInserted(0, list.size());
                    }

                    // Status 0 is shown and initialLoad is cleared only after a non-empty first
                    // page, so every later page takes the insert path.
                    if (chatLoader.initialLoad) {
                        getView().showStatus(0);
                        chatLoader.initialLoad = false;
                    }
                } else {
                    // An empty result with nothing shown yet means the room has no history, so the
                    // empty state and status 1 are shown; an empty later page changes nothing.
                    if (messageAdapter == null || messageAdapter.getItemCount() == 0) {
                        getView().showEmptyState(true);
                        getView().showStatus(1);
                    }
                }
                if (isFirstLoad) {
                    getView().onFirstPageLoaded();
                }
                isFirstLoad = false;
            }

            @Override
            public void onError(Throwable e) {
                // Status 2 is shown only when the first page fails; a failure on a later page only
                // refreshes the list.
                if (chatLoader.initialLoad) {
                    getView().showStatus(2);
                }
                getView().refreshList();
            }
        });
    }


    /**
     * Stamps the requested vote id onto the response detail before the view gets it, so the view
     * can read the id from the detail.
     */
    private void handleVoteDetail(String voteId, long delayMillis, boolean selected, VoteDetailResponse response) throws Exception {
        getView().showVoteView(true);
        response.detail.postVoteId = voteId;
        getView().showVoteDetail(response, delayMillis, selected);
    }

    /**
     * A null voteId only turns the vote view off. Otherwise the detail request is delayed by
     * delayMillis and a failure leaves the view unchanged.
     */
    public void requestVoteDetail(String voteId, long delayMillis, boolean selected) {
        if (voteId == null) {
            getView().showVoteView(false);
        } else {
            // The delay is applied after the response arrives, so with delayMillis 3000 the view
            // gets the detail about three seconds after the request returns.
            getView().addDisposable(RestClient.getInstance().getLectureService().vodeDetail(voteId)
                    .delay(delayMillis, TimeUnit.MILLISECONDS)
                    .compose(RxUtils.io_main())
                    .subscribe(response -> {
                        this.handleVoteDetail(voteId, delayMillis, selected, response);
                    }, throwable -> {
                        //Do nothing
                    }));
        }
    }

    /**
     * Picks the mark or unmark call by isSent. Both the response body and any error are ignored,
     * so the view is not told the outcome.
     */
    public void markMaterialSent(String materialId, boolean isSent) {
        Observable<ResponseBody> result;
        if (isSent) {
            result = RestClient.getInstance().getLectureService().markMaterialHasSent(materialId);
        } else {
            result = RestClient.getInstance().getLectureService().unmarkMaterialHasSent(materialId);
        }
        getView().addDisposable(result.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(body -> {
                }, throwable -> {
                    //Do nothing
                }));
    }

    public void onImMessageEvent(ImTypeMessageEvent event) {
        // While this conversation is in message backup, only long-polling messages go on; events
        // for other conversations are then dropped.
        if (MsgBackupManager.isInBackupMsg(getView().getConvId()) && !event.longPollingMsg) {
            return;
        }
        if (event == null || !getView().getConvId().equals(event.conversation.getConversationId())) {
            return;
        }

        // Only live pushed messages, neither long-polling nor local, trigger the backup manager's
        // check for this conversation.
        if (!event.longPollingMsg && !event.fromLocal) {
            MsgBackupManager.checkCanCheckLeanstatus(getView().getConvId());
        }

        // Type codes of 100 and above are custom. Lecture instant messages go to
        // dispatchInstantMessage, and other custom messages are added only when their type is 101.
        // Types below 100 are added as ordinary messages.
        if (event.message.getMessageType() >= 100) {
            if (event.message instanceof AVIMLectureInstantMessage) {
                AVIMLectureInstantMessage msg = (AVIMLectureInstantMessage) event.message;
                dispatchInstantMessage(msg, event.fromLocal);
            } else if (event.message.getMessageType() == 101) {
                getView().addMessage(event.message);
            }
        } else {
            getView().addMessage(event.message);
        }

    }

    /**
     * Type 0 sends the content as a network image, tagged with the lecture attributes plus
     * materialId. Type 1 sets the material id on the message agent and passes the text to
     * showMaterial. Type 2 sends a vote as a transient message. Any other type does nothing.
     */
    public void sendMaterial(MaterialView view) {
        if (view.type == 0) { // 图片
            Map<String, Object> attrs = MessageHelper.buildCustomMsgAttrs(getView().getLectureId());
            attrs.put("materialId", view.materialId);
            getView().getMessageAgent().sendNetWorkImage(view.content, attrs);
        } else if (view.type == 1) { // 文字
            getView().getMessageAgent().setMaterialId(view.materialId);
            getView().showMaterial(view.content);
        } else if (view.type == 2) { // 投票
            final String materialId = view.materialId;
            final AVIMLectureInstantMessage voteMessage = AVIMLectureInstantMessage.createVoteInstMsg(getView().getLectureId(), materialId, getView().getMessageAgent().getSpeakers());
            // Only after a successful send does the vote appear in chat, get marked sent, and have
            // its detail requested. That request uses no delay and no selection, and passes the
            // material id as the vote id.
            getView().getMessageAgent().sendTransientMessage(voteMessage, new MessageAgent.DefaultSendCallback() {
                @Override
                public void onSuccess(AVIMTypedMessage msg) {
                    ToastUtils.showToast(getView().getHostContext(), "发起投票成功");
                    getView().addChatItem(LectureMsgConverter.toLectureItem(voteMessage));
                    getView().onVoteCreated(materialId);
                    markMaterialSent(materialId, true);
                    requestVoteDetail(materialId, 0, false);
                }
            });
        }

    }
}
