/*
 * Drives the chat side of a live room: onImMessage keeps incoming IM events for this conversation
 * and routes each by message class or type to a view callback, loadHistory and toggleMessageFilter
 * fetch pages through messageLoader into the view's MessageItemAdapter, and sendMaterial and
 * sendReplyMessage build outgoing messages sent through the view's MessageAgent. Link and
 * announcement materials go out as transient control messages whose success callback calls
 * markMaterialSent to record the sent or cancelled state on the server. The public messageLoader
 * must be assigned before either load method runs, and audienceMsgHidden, initialLoad and
 * messageLoader.tipsEnabled carry state between calls.
 */
package la.xinghui.hailuo.ui.live.live_room.presenter;

import androidx.lifecycle.LifecycleOwner;

import com.avos.avoscloud.im.v2.AVIMReservedMessageType;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.avoscloud.leanchatlib.adapter.MessageItemAdapter;
import com.avoscloud.leanchatlib.entity.AnnouncementView;
import com.avoscloud.leanchatlib.entity.AtEntity;
import com.avoscloud.leanchatlib.entity.LinkView;
import com.avoscloud.leanchatlib.event.ImTypeMessageEvent;
import com.avoscloud.leanchatlib.helper.MessageAgent;
import com.avoscloud.leanchatlib.helper.MessageHelper;
import com.avoscloud.leanchatlib.leancloud.AVIMControlMessage;
import com.avoscloud.leanchatlib.leancloud.AVIMLectureInstantMessage;
import com.avoscloud.leanchatlib.leancloud.AVIMLiveInstantMessage;
import com.avoscloud.leanchatlib.leancloud.AVIMRoomStateMessage;
import com.avoscloud.leanchatlib.model.ExtraAVIMMessage;
import com.avoscloud.leanchatlib.utils.ToastUtils;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.entity.model.MaterialView;
import la.xinghui.hailuo.message.MsgBackupManager;
import la.xinghui.hailuo.ui.base.LifecyclePresenter;
import la.xinghui.hailuo.ui.live.live_room.MessageListLoader;
import la.xinghui.hailuo.ui.live.live_room.contract.LiveRoomMessageView;
import la.xinghui.hailuo.util.AppHelper;

import okhttp3.ResponseBody;

public class LiveRoomChatPresenter extends LifecyclePresenter<LiveRoomMessageView> {

  /**
   * Not assigned in this class; loadHistory and toggleMessageFilter dereference it, so it has to
   * be set from outside first.
   */
  public MessageListLoader messageLoader;

  /**
   * True while audience messages are filtered out; it is passed to every load and flipped only in
   * the success callback of toggleMessageFilter.
   */
  public boolean audienceMsgHidden;
  /**
   * Stays true until the first successful loadHistory callback, so onMessageListChanged fires
   * once, even when that first page is empty.
   */
  public boolean initialLoad = true;


  public LiveRoomChatPresenter(LiveRoomMessageView view, LifecycleOwner lifecycleOwner) {
    super(view, lifecycleOwner);
  }

  @Override
  public boolean isEventBusEnabled() {
    return false;
  }

  @Override
  public void switchOver() {

  }

  /**
   * Each action string maps to exactly one view callback, for example "dispatchAnn" goes to
   * onLiveStateMessage; actions not listed are dropped, and "banMsg" passes the message's ban flag
   * to setMuted.
   */
  private void dispatchControlMessage(AVIMControlMessage event) {
    if ("dispatchLink".equals(event.getAction())) {
      getView().onMuteMessage(event);
    } else if ("cancelLink".equals(event.getAction())) {
      getView().onQuestionMessage(event);
    } else if ("dispatchLink2".equals(event.getAction())) {
      getView().onKickMessage(event);
    } else if ("cancelLink2".equals(event.getAction())) {
      getView().onControlMessage(event);
    } else if ("dispatchAnn".equals(event.getAction())) {
      getView().onLiveStateMessage(event);
    } else if ("cancelAnn".equals(event.getAction())) {
      getView().onRoomMessage(event);
    } else if ("banMsg".equals(event.getAction())) {
      getView().setMuted(event.isMsgBanned());
    }
  }

  private void handleLectureMessage(AVIMLectureInstantMessage event) {
    // Only heartbeat messages are read, and only for their ban flag, which the view applies
    // through setMuted; other categories are ignored.
    if (event.getCategory() == AVIMLectureInstantMessage.CATEGORY_BEAT_HEART) {
      getView().setMuted(event.hasBannedMsg());
    }
  }

  private void handleLiveMessage(AVIMLiveInstantMessage liveMessage) {
    // New comments and new questions go to onTypedMessage, likes to onInstantMessage; any other
    // category falls to the empty default and is ignored.
    switch (liveMessage.getCategory()) {
      case AVIMLiveInstantMessage.CATEGORY_NEW_COMMENT:
      case AVIMLiveInstantMessage.CATEGORY_NEW_QUESTION:
        getView().onTypedMessage(liveMessage);
        break;
      case AVIMLiveInstantMessage.CATEGORY_LIKE:
        getView().onInstantMessage(liveMessage);
        break;
      default:
    }
  }

  private void handleAtMessage(AVIMTextMessage message) {
    AtEntity atEntity = MessageAgent.getAtEntity(message);
    // A missing or already read @ entity is ignored; otherwise onLiveEnded is called only when the
    // mentioned user id is the current user's.
    if (atEntity == null || atEntity.isRead) {
      return;
    }
    if (AppHelper.isCurrentUser(getView().getHostContext(), atEntity.userId)) {
      getView().onLiveEnded();
    }
  }

  //发送素材控制消息，并根据结果更新状态和界面
  private void sendControlMessageWithCallback(AVIMControlMessage controlMessage, MaterialView material) {
    // Sent as a transient message; onStart opens the loading dialog that onSuccess and onError
    // both dismiss.
    getView().getMessageAgent().sendTransientMessage(controlMessage, new MessageAgent.DefaultSendCallback() {

      @Override
      public void onSuccess(AVIMTypedMessage msg) {
        // The server flag follows the direction of the send: dispatching marks the material sent,
        // cancelling unmarks it; for example cancelSendLink true gives apply false and the unmark
        // endpoint.
        markMaterialSent(material.materialId, !material.cancelSendLink);
        getView().dismissProgressDialog();
        // In the cancel branch type 5 hides the chat and types 3 and 4 both call onLinkUpdated
        // with true; in the dispatch branch below, type 4 goes to onLinkRemoved instead, and other
        // types get no view change.
        if (material.cancelSendLink) {
          if (material.type == 5) {
            getView().setChatVisible(false);
            ToastUtils.showToast(getView().getHostContext(), "发送取消公告消息成功");
          } else if (material.type == 3) {
            LinkView linkView = new LinkView(material.materialId, material.content, material.icon, material.url);
            getView().onLinkUpdated(linkView, true);
            ToastUtils.showToast(getView().getHostContext(), "发送取消课堂链接成功");
          } else if (material.type == 4) {
            LinkView linkView = new LinkView(material.materialId, material.content, material.icon, material.url);
            getView().onLinkUpdated(linkView, true);
            ToastUtils.showToast(getView().getHostContext(), "发送取消课堂链接成功");
          }
        } else {
          if (material.type == 5) {
            getView().showAnnouncement(new AnnouncementView(material.materialId, material.content, material.icon));
          } else if (material.type == 3) {
            LinkView linkView = new LinkView(material.materialId, material.content, material.icon, material.url);
            getView().onLinkUpdated(linkView, false);
          } else if (material.type == 4) {
            LinkView linkView = new LinkView(material.materialId, material.content, material.icon, material.url);
            getView().onLinkRemoved(linkView, false);
          }
        }
      }

      @Override
      public void onStart(AVIMTypedMessage msg) {
        getView().onLiveStarted();
        getView().showLoadingDialog();
      }

      @Override
      public void onError(AVIMTypedMessage msg, Exception e) {
        getView().dismissProgressDialog();
        // The failure toast depends only on the cancel flag and on whether the type is 5; types 3
        // and 4 share the link wording.
        if (material.cancelSendLink) {
          if (material.type == 5) {
            ToastUtils.showToast(getView().getHostContext(),"发送取消公告消息失败");
          } else {
            ToastUtils.showToast(getView().getHostContext(),"发送取消课堂链接失败");
          }
        } else {
          if (material.type == 5) {
            ToastUtils.showToast(getView().getHostContext(), "发送公告消息失败");
          } else {
            ToastUtils.showToast(getView().getHostContext(),"发送课堂链接失败");
          }
        }
      }
    });
  }

  //切换隐藏/显示观众发言
  public void toggleMessageFilter() {
    // Captured once for the callback; with no adapter the call returns before any dialog is shown.
    final MessageItemAdapter messageAdapter = getView().getMessageAdapter();
    if (getView().getMessageAdapter() == null) {
      return;
    }
    getView().showLoadingDialog();
    // Asks for the opposite of the current filter state with start time 0, the same value
    // loadHistory uses for an empty list, and the result replaces the whole list instead of being
    // prepended.
    messageLoader.loadMessages(getView().getConvId(), !audienceMsgHidden, 0, new MessageListLoader.LoadCallback() {
      @Override
      public void onLoaded(List<ExtraAVIMMessage> messageList) {
        messageAdapter.setMessageList(messageList);
        messageAdapter.updateShowTimeItem(messageList, true, messageLoader.tipsEnabled);
        messageAdapter.notifyDataSetChanged();

        getView().scrollChatToEnd();
        getView().dismissProgressDialog();
        // The flag flips only after a successful reload, so a failed load keeps the old filter,
        // while the toast and input state here describe the new one.
        audienceMsgHidden = !audienceMsgHidden;
        if (audienceMsgHidden) {
          ToastUtils.showToast(getView().getHostContext(), "已隐藏观众发言");
        } else {
          ToastUtils.showToast(getView().getHostContext(), "已显示所有发言");
        }
        getView().setInputEnabled(audienceMsgHidden);
        getView().showStatus(0);
      }

      @Override
      public void onError(Throwable t) {
        ToastUtils.showToast(getView().getHostContext(), "过滤消息失败~");
        // On failure the input state is reapplied from the unchanged flag.
        getView().setInputEnabled(audienceMsgHidden);
        getView().dismissProgressDialog();
      }
    });
  }

  public void loadHistory() {
    final MessageItemAdapter messageAdapter = getView().getMessageAdapter();
    if (getView().getMessageAdapter() == null) {
      return;
    }
    // Pages go backwards in time: the start time is the timestamp of the oldest shown item at
    // index 0, or 0 when the list is empty.
    long startTime = 0;
    if (messageAdapter != null && messageAdapter.getItemCount() > 0) {
      startTime = messageAdapter.getItem(0).message.getTimestamp();
    }
    messageLoader.loadMessages(getView().getConvId(), audienceMsgHidden, startTime, new MessageListLoader.LoadCallback() {
      @Override
      public void onLoaded(List<ExtraAVIMMessage> messageList) {
        getView().refreshList();
        // An empty page shows status 1 only when nothing is displayed yet; with items already
        // shown it changes nothing beyond refreshList.
        if (messageList.isEmpty()) {
          if (messageAdapter == null || messageAdapter.getItemCount() == 0) {
            getView().showStatus(1);
          }
        } else {
          // On later pages, if the newest loaded message and the oldest shown one are the same
          // question, the shown copy at index 0 is removed before the page is prepended, so the
          // question appears once.
          if (!messageLoader.tipsEnabled
                && MessageHelper.isTheSameQuestion(messageAdapter.getFirstMessage(), messageList.get(messageList.size() - 1))) {
            messageAdapter.remove(0);
          }
          messageAdapter.prependToMessageList(messageList);
          messageAdapter.updateShowTimeItem(messageList, true, messageLoader.tipsEnabled);
          // The first page, while tipsEnabled is set, redraws everything and scrolls to the newest
          // message; later pages only notify the inserted range of messageList.size() rows at
          // position 0.
          if (messageLoader.tipsEnabled) {
            messageAdapter.notifyDataSetChanged();
            getView().scrollChatToEnd();
          } else {
            messageAdapter.notifyItemRangeInserted(0, messageList.size());
          }
          if (messageLoader.tipsEnabled) {
            getView().showStatus(0);
            // Cleared only after a non-empty page, so an empty first page leaves the next load on
            // the first-page path.
            messageLoader.tipsEnabled = false;
          }
        }
        if(initialLoad){
          getView().onMessageListChanged();
        }
        initialLoad = false;
      }

      @Override
      public void onError(Throwable t) {
        // Error status 2 is shown only while the first page is still pending; later page failures
        // only end the refresh.
        if (messageLoader.tipsEnabled) {
          getView().showStatus(2);
        }
        getView().refreshList();
      }
    });
  }

  //公告or课堂链接发出后更新状态
  public void markMaterialSent(String materialId, boolean apply) {
    // apply chooses between the mark and unmark endpoints for the same material id.
    Observable<ResponseBody> observable;
    if (apply) {
      observable = RestClient.getInstance().getLectureService().markMaterialHasSent(materialId);
    } else {
      observable = RestClient.getInstance().getLectureService().unmarkMaterialHasSent(materialId);
    }
    // The request runs on the io scheduler and is tied to the view's disposables; both consumers
    // are empty, so neither the response nor an error changes the UI.
    getView().addDisposable(
          observable.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new io.reactivex.functions.Consumer<ResponseBody>() {
                  @Override
                  public void accept(ResponseBody body) {
                  }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                  @Override
                  public void accept(Throwable throwable) {
                  }
                })
    );
  }

  public void onImMessage(ImTypeMessageEvent event) {
    // While this conversation is in backup mode, only long-polling events are handled; any other
    // event returns here.
    if (MsgBackupManager.isInBackupMsg(getView().getConvId())) {
      if (!event.longPollingMsg) {
        return;
      }
    }
    if (event != null && getView().getConvId().equals(event.conversation.getConversationId())) {
      if (!event.longPollingMsg) {
        // Events not from long polling call checkCanCheckLeanstatus for this conversation.
        MsgBackupManager.checkCanCheckLeanstatus(getView().getConvId());
      }
      // Types from 100 up are custom: the instanceof checks run before the type 101 check, so a
      // 101 message of one of those classes goes to its handler, and room state messages are
      // forwarded only for user check-in.
      if (event.message.getMessageType() >= 100) {
        if (event.message instanceof AVIMLectureInstantMessage) {
          handleLectureMessage((AVIMLectureInstantMessage) event.message);
        } else if (event.message instanceof AVIMLiveInstantMessage) {
          handleLiveMessage((AVIMLiveInstantMessage) event.message);
        } else if (event.message instanceof AVIMControlMessage) {
          dispatchControlMessage((AVIMControlMessage) event.message);
        } else if (event.message.getMessageType() == 101) {
          getView().onTypedMessage(event.message);
        } else if (event.message instanceof AVIMRoomStateMessage) {
          AVIMRoomStateMessage roomStateMessage = (AVIMRoomStateMessage) event.message;
          if (roomStateMessage.getType() == AVIMRoomStateMessage.ConnectType.USER_CHECK_IN.value()) {//用户进入房间
            getView().onTypedMessage(event.message);
          }
        }
      } else {
        // For built-in types, text messages are first checked for an @ mention, and then every
        // built-in message is forwarded to onTypedMessage.
        if (event.message.getMessageType() == AVIMReservedMessageType.TextMessageType.getType()) {
          handleAtMessage((AVIMTextMessage) event.message);
        }
        getView().onTypedMessage(event.message);
      }
    }
  }

  // 按素材类型发送图片、课堂链接或公告
  public void sendMaterial(MaterialView materialView) {
    // Every material send carries the lecture's custom live attributes plus its materialId.
    Map<String, Object> attrMap = MessageHelper.buildCustomLiveMsgAttrs(getView().getLectureId());
    attrMap.put("materialId", materialView.materialId);
    // Type 0 sends the content as a network image, type 1 only shows it as a local tip and sends
    // nothing, 3 and 4 send link control messages, 5 sends an announcement; other types do
    // nothing.
    switch (materialView.type) {
      case 0:
        getView().onLiveStarted();
        getView().getMessageAgent().sendNetWorkImage(materialView.content, attrMap);
        break;
      case 1:
        getView().showTip(materialView.content);
        return;
      case 3:
      case 4:
        AVIMControlMessage controlMessage;
        if (materialView.cancelSendLink) {
          // Type 3 uses the plain action names and type 4 the names ending in 2, so cancelling a
          // type 4 link sends "cancelLink2".
          String action = "cancelLink2";
          if (materialView.type == 3) {
            action = "cancelLink";
          }
          controlMessage = AVIMControlMessage.createCancelLinkViewMsg(
                  action, getView().getLectureId(), materialView.materialId, materialView.hideLinkDialog, true);
        } else {
          String action = "dispatchLink2";
          if (materialView.type == 3) {
            action = "dispatchLink";
          }
          LinkView linkView = new LinkView(materialView.materialId, materialView.content, materialView.icon, materialView.url);
          controlMessage = AVIMControlMessage.createLinkViewMsg(
                  action, getView().getLectureId(), linkView, materialView.showAtOnce, true);
        }
        sendControlMessageWithCallback(controlMessage, materialView);
        break;
      case 5:
        // controlMessage, declared in the case 3 and 4 branch, is still in scope here because all
        // cases share one switch block; both branches assign it before it is used.
        if (materialView.cancelSendLink) {
          controlMessage = AVIMControlMessage.createCancelAnnMsg(
                  getView().getLectureId(), materialView.materialId, true);
        } else {
          AnnouncementView announcementView = new AnnouncementView(materialView.materialId, materialView.content, materialView.icon);
          controlMessage = AVIMControlMessage.createAnnMsg(
                  getView().getLectureId(), announcementView, true);
        }
        sendControlMessageWithCallback(controlMessage, materialView);
        break;
    }
  }

  /**
   * 发送@引用某条消息的文本回复
   */
  public void sendReplyMessage(String content, AVIMTypedMessage refMessage, int liveQuestionType) {
    // -1 means there is nothing to reply to, and nothing is sent.
    if (liveQuestionType == -1) {
      return;
    }
    AVIMTextMessage rmg = null;
    String questionId = null;
    String questionName = null;
    AtEntity atEntity = null;
    // Each type needs refMessage of the class it is cast to: 1 quotes a live comment, 2 quotes a
    // live question and also records its id and content in the attributes, and 0, 4 and 5 quote a
    // plain text message; any other type leaves rmg null and nothing is sent.
    switch (liveQuestionType) {
      case 1:
        rmg = new AVIMTextMessage();
        atEntity = new AtEntity();
        atEntity.msgText = ((AVIMLiveInstantMessage) refMessage).getCommentContent();
        break;
      case 2:
        AVIMLiveInstantMessage answerMessage = (AVIMLiveInstantMessage) refMessage;
        rmg = new AVIMTextMessage();
        questionId = answerMessage.getLiveQuestion().questionId;
        questionName = answerMessage.getLiveQuestion().content;
        atEntity = new AtEntity();
        atEntity.msgText = questionName;
        break;
      case 0:
      case 4:
      case 5:
        rmg = new AVIMTextMessage();
        atEntity = new AtEntity();
        atEntity.msgText = ((AVIMTextMessage) refMessage).getText();
        break;
    }
    if (rmg != null) {
      rmg.setText(content);
      Map<String, Object> attrMap = MessageHelper.buildCustomLiveMsgAttrs(getView().getLectureId());
      if (questionId != null) {
        attrMap.put("questionId", questionId);
        attrMap.put("questionName", questionName);
      }
      String refUserId = refMessage.getFrom();
      String refUserName = MessageHelper.getUserName(refMessage);
      // A missing user name becomes an empty string so the @ entity always carries one.
      if (refUserName == null) {
        refUserName = "";
      }
      atEntity.userId = refUserId;
      atEntity.msgId = refMessage.getMessageId();
      atEntity.userName = refUserName;
      // Quoting one's own message marks the entity read, so handleAtMessage ignores it when the
      // message comes back.
      atEntity.isRead = MessageHelper.fromMe(refMessage);
      attrMap.put("at", atEntity);
      rmg.setAttrs(attrMap);
      getView().getMessageAgent().sendMsg(rmg);
    }

  }
}
