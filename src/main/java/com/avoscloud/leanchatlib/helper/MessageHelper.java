/*
 * Static helpers for chat messages, with no state of their own. The builders put the sender's
 * display name, module, lecture or live id, device, send time and slide timeline into an attribute
 * map that is attached to outgoing messages. The readers take the name, timestamp and question ids
 * back out of text and file messages. Other helpers turn raw message lists into display entries
 * with question headers, send a message and block until the IM SDK callback returns, post EventBus
 * events, and raise a notification. Most paths look up the current user through ChatManager's self
 * id.
 */
package com.avoscloud.leanchatlib.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.AVIMMessageOption;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.avos.avoscloud.im.v2.messages.AVIMFileMessage;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.avoscloud.leanchatlib.entity.lecture.SimpleUserView;
import com.avoscloud.leanchatlib.entity.lecture.SpeakerSimpleUser;
import com.avoscloud.leanchatlib.event.ImTypeMessageEvent;
import com.avoscloud.leanchatlib.event.TipMessageCountChangeEvent;
import com.avoscloud.leanchatlib.leancloud.LeancloudMsgType;
import com.avoscloud.leanchatlib.leancloud.PptTimeLine;
import com.avoscloud.leanchatlib.model.AVIMSendResponse;
import com.avoscloud.leanchatlib.model.ExtraAVIMMessage;
import com.avoscloud.leanchatlib.utils.Constants;
import com.avoscloud.leanchatlib.utils.LogUtils;
import com.avoscloud.leanchatlib.utils.PathUtils;
import com.avoscloud.leanchatlib.utils.Utils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import la.xinghui.hailuo.videoplayer.exo.playlist.PlaylistItem;
import la.xinghui.repository.repo.UserInfoRepository;
import la.xinghui.repository.entity.Chapter;
import la.xinghui.repository.entity.BookSource;

import org.greenrobot.eventbus.EventBus;

public class MessageHelper {
	public static final String MSG_ATTR_MODULE = "module";
	public static final String MSG_ATTR_LECTURE_ID = "lectureId";
	public static final String MSG_ATTR_LIVE_ID = "liveId";

	public static final String MSG_ATTR_DEVICE = "device";
	public static final String MSG_ATTR_USER_AVATAR = "avatar";
	public static final String MSG_ATTR_USER_ID = "userId";
	public static final String MSG_ATTR_USER_NAME = "username";
	public static final String MSG_ATTR_NAME = "name";
	/**
	 * Holds epoch milliseconds stamped when the attributes are built; getMsgTimestamp prefers it
	 * over the message's own timestamp.
	 */
	public static final String MSG_ATTR_TS = "ts";

	/**
	 * Added only by the slide-aware buildLectureAudioMsgAttrs, and only when a non-null timeline
	 * list is given.
	 */
	public static final String MSG_ATTR_PPTS = "ppts";

	/**
	 * Adds a header entry built from the question name, then the message itself with user info
	 * hidden. The header goes in at index 0, and the only caller runs this for the first source
	 * message, when the list is still empty, so the header ends up first.
	 */
	private static void addHeaderToList(ArrayList<ExtraAVIMMessage> list,
			AVIMTypedMessage msg, Map<String, Object> attrs) {
		String questionName = (String) attrs.get("questionName");
		ExtraAVIMMessage em2 = new ExtraAVIMMessage(questionName, msg);
		list.add(0, em2);
		ExtraAVIMMessage em = new ExtraAVIMMessage(msg);
		em.tempMsgId = msg.getMessageId();
		em.isShowUserInfo = false;
		list.add(em);
	}

	/**
	 * A matching entry in the speaker list overrides the stored user record as the name source. If
	 * there is no matching speaker and no record, the map has no username key at all, and readers
	 * then return null for the name.
	 */
	public static Map<String, Object> buildCustomLiveMsgAttrs(String liveId,
			boolean alwaysUseNickName, List<SpeakerSimpleUser> speakers) {
		Map<String, Object> attrs = new HashMap<String, Object>();
		SpeakerSimpleUser speaker = getSelfLiveSpeaker(speakers);
		if (speaker == null) {
			BookSource userRecord = new UserInfoRepository()
					.selectByPrimaryKey(ChatManager.getInstance().getSelfId());
			if (userRecord != null) {
				// True picks the record's getSearchUrl value, with a fixed default name when it is
				// empty. False takes getSiteUrl as is, which may be null or empty.
				if (alwaysUseNickName) {
					String nickname = userRecord.getSearchUrl();
					attrs.put(
							MSG_ATTR_USER_NAME,
							TextUtils.isEmpty(nickname) ? "示例用户"
									: nickname);
				} else {
					attrs.put(MSG_ATTR_USER_NAME, userRecord.getSiteUrl());
				}
			}
		} else {
			// Speakers are matched on key against the self id, and their value is used as the
			// name.
			attrs.put(MSG_ATTR_USER_NAME, speaker.value);
		}
		// Written under a literal that equals MSG_ATTR_LIVE_ID, so changing that constant does not
		// change the key written here.
		attrs.put("liveId", liveId);
		attrs.put(MSG_ATTR_MODULE, "live");
		attrs.put(MSG_ATTR_DEVICE, "android");
		return attrs;
	}

	/**
	 * Passes no speakers, so the name always comes from the user record.
	 */
	public static Map<String, Object> buildCustomLiveMsgAttrs(String liveId,
			boolean alwaysUseDefaultName) {
		return buildCustomLiveMsgAttrs(liveId, alwaysUseDefaultName, null);
	}

	/**
	 * Same scheme as the live builder, but SimpleUserView is matched on userId and contributes its
	 * name field, and module is "lecture".
	 */
	public static Map<String, Object> buildCustomMsgAttrs(String lectureId,
			boolean alwaysUseDefaultName, List<SimpleUserView> speakers) {
		Map<String, Object> attrs = new HashMap<String, Object>();
		SimpleUserView speaker = getSelfLectureSpeaker(speakers);
		if (speaker == null) {
			BookSource userRecord = new UserInfoRepository()
					.selectByPrimaryKey(ChatManager.getInstance().getSelfId());
			if (userRecord != null) {
				if (alwaysUseDefaultName) {
					String nickname = userRecord.getSearchUrl();
					attrs.put(
							MSG_ATTR_USER_NAME,
							TextUtils.isEmpty(nickname) ? "示例用户"
									: nickname);
				} else {
					attrs.put(MSG_ATTR_USER_NAME, userRecord.getSiteUrl());
				}
			}
		} else {
			attrs.put(MSG_ATTR_USER_NAME, speaker.name);
		}
		attrs.put(MSG_ATTR_MODULE, "lecture");
		attrs.put(MSG_ATTR_LECTURE_ID, lectureId);
		attrs.put(MSG_ATTR_DEVICE, "android");
		return attrs;
	}

	/**
	 * The timestamp is taken at build time, not at send time, so a delay before sending makes the
	 * stored ts older than the server timestamp.
	 */
	public static Map<String, Object> buildLectureAudioMsgAttrs(
			String lectureId) {
		Map<String, Object> attrs = buildCustomMsgAttrs(lectureId, true,
				null);
		attrs.put(MSG_ATTR_TS, System.currentTimeMillis());
		return attrs;
	}

	/**
	 * Copies fields into a Chapter record: slug becomes the book id, url becomes the slug, and
	 * four fields come from the source. The source is read without a check, so it must be
	 * non-null. The index always starts at 0.
	 */
	public static Chapter buildRecentConv(String title, String slug,
			String url, long updatedAt, BookSource source) {
		Chapter bookRecord = new Chapter();
		bookRecord.setBookId(slug);
		bookRecord.setTitle(title);
		bookRecord.setUrl(source.getSiteUrl());
		bookRecord.setVolumeName(source.getIconUrl());
		bookRecord.setLocked(source.getExploreEnabled());
		bookRecord.setDownloaded(source.getEnabled());
		bookRecord.setSlug(url);
		bookRecord.setUpdatedTime(updatedAt);
		bookRecord.setIndex(0);
		return bookRecord;
	}

	/**
	 * A message with no sender counts as not from me.
	 */
	public static boolean fromMe(AVIMMessage msg) {
		String selfId = ChatManager.getInstance().getSelfId();
		return msg.getFrom() != null && msg.getFrom().equals(selfId);
	}

	/**
	 * Only an Integer "type" attribute is returned. A missing value, or one of another class such
	 * as Long or String, gives 0.
	 */
	public static int getConvType(AVIMConversation conv) {
		Object value = conv.getAttribute("type");
		if (value == null) {
			return 0;
		} else if (value instanceof Integer) {
			return (Integer) value;
		} else {
			return 0;
		}
	}

	public static String getFilePath(String url, String objectId) {
		return PathUtils.getChatFilePath(url, objectId);
	}

	/**
	 * For my own message the target is the conversation's other member, found by
	 * ConversationHelper. For anyone else's message it is the sender.
	 */
	public static String getMessageTargetId(AVIMConversation conv,
			AVIMMessage msg) {
		if (fromMe(msg)) {
			return ConversationHelper.otherIdOfConversation(conv);
		} else {
			return msg.getFrom();
		}
	}

	/**
	 * Only text and file messages carry an attribute map here; other typed messages give null, as
	 * does a null message.
	 */
	public static Map<String, Object> getMsgAttrs(AVIMTypedMessage typedMsg) {
		if (typedMsg == null)
			return null;
		if (typedMsg instanceof AVIMTextMessage) {
			return ((AVIMTextMessage) typedMsg).getAttrs();
		} else if (typedMsg instanceof AVIMFileMessage) {
			return ((AVIMFileMessage) typedMsg).getAttrs();
		} else {
			return null;
		}
	}

	/**
	 * Example: a ts attribute holding 12345L returns 12345. A ts holding an Integer fails the Long
	 * cast, so the catch falls back to the message's own timestamp. A missing ts or missing attrs
	 * take the same fallback.
	 */
	public static long getMsgTimestamp(AVIMTypedMessage typedMsg) {
		long ts;
		Map<String, Object> attrs = getMsgAttrs(typedMsg);
		if (attrs == null || attrs.get(MSG_ATTR_TS) == null) {
			ts = typedMsg.getTimestamp();
		} else {
			try {
				ts = (Long) attrs.get(MSG_ATTR_TS);
			} catch (Exception e) {
				ts = typedMsg.getTimestamp();
			}
		}
		return ts;
	}

	/**
	 * Returns the first speaker whose userId equals the given id, which need not be the current
	 * user. getUserName passes a message sender here.
	 */
	public static SimpleUserView getSelfLectureSpeaker(
			List<SimpleUserView> speakers, String currentUid) {
		if (speakers == null) {
			return null;
		}
		for (SimpleUserView speaker : speakers) {
			if (speaker.userId != null && speaker.userId.equals(currentUid)) {
				return speaker;
			}
		}
		return null;
	}

	/**
	 * Returns the first speaker whose key equals the current user's id, or null for a null list or
	 * no match.
	 */
	public static SpeakerSimpleUser getSelfLiveSpeaker(
			List<SpeakerSimpleUser> speakers) {
		if (speakers == null) {
			return null;
		}
		String currentUid = ChatManager.getInstance().getSelfId();
		for (SpeakerSimpleUser speaker : speakers) {
			if (speaker.key != null && speaker.key.equals(currentUid)) {
				return speaker;
			}
		}
		return null;
	}

	public static SimpleUserView getSelfLectureSpeaker(
			List<SimpleUserView> speakers) {
		if (speakers == null) {
			return null;
		}
		String currentUid = ChatManager.getInstance().getSelfId();
		for (SimpleUserView speaker : speakers) {
			if (speaker.userId != null && speaker.userId.equals(currentUid)) {
				return speaker;
			}
		}
		return null;
	}

	/**
	 * A non-String value under username would throw ClassCastException; a missing key gives null.
	 */
	public static String getUserName(AVIMTypedMessage typedMsg) {

		Map<String, Object> attrs = getMsgAttrs(typedMsg);
		if (attrs == null) {
			return null;
		}
		if (attrs.containsKey(MSG_ATTR_USER_NAME)) {
			return (String) attrs.get(MSG_ATTR_USER_NAME);
		} else {
			return null;
		}
	}

	/**
	 * Equality is delegated to the message class's own equals; null on either side is never equal.
	 */
	public static boolean isTheSameMessage(AVIMTypedMessage src,
			AVIMTypedMessage dst) {
		if (src != null && dst != null) {
			return src.equals(dst);
		} else {
			return false;
		}
	}

	/**
	 * True only when both entries have the same sender and both carry a non-null, equal
	 * questionId. A missing attribute map on either side gives false.
	 */
	public static boolean isTheSameQuestion(ExtraAVIMMessage src,
			ExtraAVIMMessage dst) {
		boolean result = false;
		if (src != null && dst != null) {
			String fromOfSrc = src.message.getFrom();
			Map<String, Object> attrsOfSrc = getMsgAttrs(src.message);
			String fromOfDst = dst.message.getFrom();
			Map<String, Object> attrsOfDst = getMsgAttrs(dst.message);
			if (fromOfSrc.equals(fromOfDst) && attrsOfSrc != null
					&& attrsOfDst != null
					&& attrsOfSrc.get("questionId") != null
					&& attrsOfDst.get("questionId") != null) {
				String srcQuestionId = (String) attrsOfSrc.get("questionId");
				String dstQuestionId = (String) attrsOfDst.get("questionId");
				result = srcQuestionId.equals(dstQuestionId);
			}
		}

		return result;
	}

	/**
	 * If the message has no attribute map yet, a new one is created and set on it. Message types
	 * other than text and file are left unchanged.
	 */
	public static void replaceMsgUserName(AVIMTypedMessage target, String name) {
		if (target == null) {
			return;
		}
		if (target instanceof AVIMTextMessage) {
			AVIMTextMessage msg = (AVIMTextMessage) target;
			Map<String, Object> attrs = msg.getAttrs();
			if (attrs == null) {
				attrs = new HashMap<String, Object>();
			}
			attrs.put(MSG_ATTR_USER_NAME, name);
			msg.setAttrs(attrs);
		} else if (target instanceof AVIMFileMessage) {
			AVIMFileMessage msg = (AVIMFileMessage) target;
			Map<String, Object> attrs = msg.getAttrs();
			if (attrs == null) {
				attrs = new HashMap<String, Object>();
			}
			attrs.put(MSG_ATTR_USER_NAME, name);
			msg.setAttrs(attrs);
		}
	}

	/**
	 * The event's longPollingMsg and fromLocal keep whatever defaults ImTypeMessageEvent gives
	 * them.
	 */
	public static void sendEvent(AVIMTypedMessage typedMsg,
			AVIMConversation conv, int convType) {
		ImTypeMessageEvent messageEvent = new ImTypeMessageEvent();
		messageEvent.message = typedMsg;
		messageEvent.conversation = conv;
		messageEvent.convType = convType;

		EventBus.getDefault().post(messageEvent);
	}

	/**
	 * Same as sendEvent but marks the event fromLocal, so subscribers can tell locally produced
	 * messages apart.
	 */
	public static void sendLocalMsgEvent(AVIMTypedMessage typedMsg,
			AVIMConversation conv, int convType, boolean longPollingMsg) {
		ImTypeMessageEvent messageEvent = new ImTypeMessageEvent();
		messageEvent.message = typedMsg;
		messageEvent.conversation = conv;
		messageEvent.convType = convType;
		messageEvent.fromLocal = true;
		messageEvent.longPollingMsg = longPollingMsg;
		EventBus.getDefault().post(messageEvent);
	}

	/**
	 * Blocks the calling thread until the SDK callback counts the latch down, so it must run off
	 * any thread that must not block. On failure the message status is set to failed and the
	 * exception and code go into the response; success leaves both unset.
	 */
	public static AVIMSendResponse sendMessage(AVIMConversation conv,
			final AVIMTypedMessage sendAVIMMessage) {
		final AVIMSendResponse response = new AVIMSendResponse();

		final CountDownLatch latch = new CountDownLatch(1);
		AVIMMessageOption option = new AVIMMessageOption();
		// Message types of 100 or more are sent as transient. For example, type 101 is transient
		// and a type of -1 is not.
		option.setTransient(sendAVIMMessage.getMessageType() >= 100 ? true
				: false);
		conv.sendMessage(sendAVIMMessage, option, new AVIMConversationCallback() {

			@Override
			public void done(AVIMException exception) {
				if (exception != null) {
					response.avimException = exception;
					response.errorCode = exception.getCode();
					sendAVIMMessage
							.setMessageStatus(AVIMMessage.AVIMMessageStatus.AVIMMessageStatusFailed);
				}
				latch.countDown();
			}
		});
		// If interrupted, the method returns at once and does not wait for the callback; the
		// response then carries the interruption as its error.
		try {
			latch.await();
		} catch (InterruptedException e) {
			LogUtils.logException(e);
			Thread.currentThread().interrupt();
			response.avimException = new AVIMException(e);
			response.errorCode = response.avimException.getCode();
			sendAVIMMessage
					.setMessageStatus(AVIMMessage.AVIMMessageStatus.AVIMMessageStatusFailed);
		}
		// The returned response always carries the same message object, whose status the failure
		// paths may have changed.
		response.typedMessage = sendAVIMMessage;
		return response;
	}

	/**
	 * Returns at once. The user lookup runs on a new thread and the notification is built on the
	 * main thread; the subscription is not kept, so it cannot be cancelled, and any error is only
	 * logged.
	 */
	@SuppressLint("CheckResult")
	public static void sendNotification(final Context context,
			final AVIMTypedMessage message, final AVIMConversation conv) {
		if (conv == null || message == null) {
			return;
		}

		// The content is read now, before the async lookup, so later changes to the message do not
		// affect the text shown.
		final CharSequence targetMsgContent = Utils.getMsgContent(message);
		String from = message.getFrom();
		ChatManager.getInstance().getChatManagerAdapter()
				.fetchUserDetailByUserId(from)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeOn(Schedulers.newThread())
				.subscribe(user -> {
					final Intent intent = new Intent();
					// The action is prefixed with this app's package and the intent is limited to
					// that package. It carries the conversation id and the single-chat tag for
					// whoever handles the notification.
					intent.setAction(context.getPackageName()
							+ ".client_notification");
					intent.setPackage(context.getPackageName());
					intent.putExtra(Constants.CONVERSATION_ID,
							conv.getConversationId());
					intent.putExtra(Constants.NOTOFICATION_TAG, Constants.NOTIFICATION_SINGLE_CHAT);
					QNImageLoader imageLoader = new QNImageLoader(context);
					// The user's getIconUrl value is added as the avatar. NetImageNotification
					// then gets the user's getSiteUrl value, the message text and the URL built by
					// the loader.
					imageLoader.addUserAvatarUrl(user.getIconUrl());
					new NetImageNotification(context, user.getSiteUrl(),
							targetMsgContent, imageLoader.createQiniuUrl(),
							intent).execute();
				}, LogUtils::logException);
	}

	/**
	 * Posts the count together with the tip type and operation; subscribers decide from the
	 * operation how to apply the count.
	 */
	public static void sendUnReadTipMessageCountEvent(
			TipMessageCountChangeEvent.TipType tipType,
			TipMessageCountChangeEvent.Oper oper, int count) {
		TipMessageCountChangeEvent event = new TipMessageCountChangeEvent();
		event.count = count;
		event.msgType = tipType;
		event.operation = oper;
		EventBus.getDefault().post(event);
	}

	/**
	 * Builds display entries in source order, adding a question header wherever a run of question
	 * messages starts. The sending message only seeds the sender and question id that the first
	 * message is compared with. Example with no sending message and the list A(q1,u1), B(q1,u1),
	 * C(q2,u1): A gives [H(q1), A], B adds only B, and C adds H(q2) then C, ending as [H(q1), A,
	 * B, H(q2), C].
	 */
	public static List<ExtraAVIMMessage> toLiveExtraAVIMMessages(
			List<AVIMTypedMessage> sourceList, ExtraAVIMMessage sendingMessage) {
		ArrayList<ExtraAVIMMessage> sortedList = new ArrayList<ExtraAVIMMessage>();

		if (sourceList != null) {
			AVIMTypedMessage lastMessage = null;
			String sourceUserId = null;
			String sourceQuestionId = null;
			if (sendingMessage != null) {
				sourceUserId = sendingMessage.message.getFrom();
				Map<String, Object> attrs = getMsgAttrs(sendingMessage.message);
				if (attrs != null && attrs.get("questionId") != null) {
					sourceQuestionId = (String) attrs.get("questionId");
				}
			}
			for (int i = 0; i < sourceList.size(); i++) {
				AVIMTypedMessage msg = sourceList.get(i);
				String currentUserId = msg.getFrom();
				Map<String, Object> attrs = getMsgAttrs(msg);
				if (attrs != null) {
					String currentQuestionId = (String) attrs.get("questionId");
					// Messages without a questionId are plain entries that keep their user info
					// and never get a header.
					if (currentQuestionId == null) {
						ExtraAVIMMessage messageModel = new ExtraAVIMMessage(
								msg);
						messageModel.tempMsgId = msg.getMessageId();

						sortedList.add(messageModel);
					} else if (lastMessage == null) {
						if (sourceQuestionId == null) {
							addHeaderToList(sortedList, msg, attrs);
						} else {
							// The first message continues the sending message's group with no
							// header only when both the question and the sender match it.
							if (sourceQuestionId.equals(currentQuestionId)
									&& currentUserId.equals(sourceUserId)) {
								ExtraAVIMMessage messageModel = new ExtraAVIMMessage(
										msg);
								messageModel.isShowUserInfo = false;
								messageModel.tempMsgId = msg.getMessageId();
								sortedList.add(messageModel);
							} else {
								addHeaderToList(sortedList, msg, attrs);
							}
						}
					} else {
						// Every question message after the first hides user info; the header
						// entry, when added, goes before it.
						ExtraAVIMMessage messageModel = new ExtraAVIMMessage(
								msg);
						messageModel.tempMsgId = msg.getMessageId();
						messageModel.isShowUserInfo = false;

						// a question header goes in wherever the question or its sender changes
						Map<String, Object> lastAttrs = getMsgAttrs(lastMessage);
						// The sender is compared with the previous message's sender, held in
						// sourceUserId. If the previous message had attributes but no questionId,
						// equals(null) is false and a header is added. If the previous message had
						// no attributes at all, no header is added.
						if (lastAttrs != null) {
							String lastQuestionId = (String) lastAttrs
									.get("questionId");
							if (!currentQuestionId.equals(lastQuestionId)
									|| !currentUserId.equals(sourceUserId)) {
								ExtraAVIMMessage em = new ExtraAVIMMessage(
										(String) attrs.get("questionName"), msg);
								sortedList.add(em);
							}
						}
						sortedList.add(messageModel);
					}
				} else {
					ExtraAVIMMessage messageModel = new ExtraAVIMMessage(msg);
					messageModel.tempMsgId = msg.getMessageId();
					sortedList.add(messageModel);
				}
				// Updated for every message, including ones without attributes or question ids, so
				// the next comparison is always against the direct predecessor.
				sourceUserId = msg.getFrom();
				lastMessage = msg;
			}
		}
		return sortedList;

	}

	/**
	 * Makes one entry per message with no headers. Only text messages are checked for question and
	 * mention attributes.
	 */
	public static List<ExtraAVIMMessage> toMessageList(
			List<AVIMTypedMessage> sourceList) {
		ArrayList<ExtraAVIMMessage> result = new ArrayList<ExtraAVIMMessage>();
		if (sourceList != null) {
			for (int i = 0; i < sourceList.size(); i++) {
				AVIMTypedMessage msg = sourceList.get(i);
				ExtraAVIMMessage message = new ExtraAVIMMessage(msg);
				message.tempMsgId = msg.getMessageId();
				if (message.message.getMessageType() == LeancloudMsgType.TEXT_MESSAGE_TYPE) {
					Map<String, Object> attrs = getMsgAttrs(msg);
					if (attrs != null) {
						// questionId is copied only when questionName is present; a questionId on
						// its own is ignored.
						if (attrs.containsKey("questionName")) {
							String questionName = (String) attrs
									.get("questionName");
							message.questionName = questionName;
							message.questionId = (String) attrs.get("questionId");
						}
						if (attrs.containsKey("at")) {
							message.atEntity = MessageAgent.getAtEntity(attrs);
						}
					}
				}
				result.add(message);
			}
		}
		return result;
	}

	/**
	 * Matches the message id against the playlist item's id. A null message or item gives false.
	 */
	public static boolean isTheSameMessage(AVIMTypedMessage typedMessage,
			PlaylistItem startAt) {
		if (typedMessage != null && startAt != null) {
			return typedMessage.getMessageId().equals(startAt.id);
		} else {
			return false;
		}
	}

	public static Map<String, Object> buildLectureAudioMsgAttrs(
			String lectureId, List<SimpleUserView> speakers) {
		Map<String, Object> attrs = buildCustomMsgAttrs(lectureId, true,
				speakers);
		attrs.put(MSG_ATTR_TS, System.currentTimeMillis());
		return attrs;
	}

	public static Map<String, Object> buildCustomLiveMsgAttrs(String liveId,
			List<SpeakerSimpleUser> speakers) {
		return buildCustomLiveMsgAttrs(liveId, true, speakers);
	}

	public static Map<String, Object> buildCustomMsgAttrs(String lectureId) {
		return buildCustomMsgAttrs(lectureId, true, null);
	}

	public static Map<String, Object> buildCustomMsgAttrs(String lectureId,
			List<SimpleUserView> speakers) {
		return buildCustomMsgAttrs(lectureId, true, speakers);
	}

	public static Map<String, Object> buildCustomLiveMsgAttrs(String liveId) {
		return buildCustomLiveMsgAttrs(liveId, true);
	}

	/**
	 * Sets only the username, taken from the record's getSiteUrl value. There is no module, id or
	 * device key, and the map is empty when there is no user record.
	 */
	public static Map<String, Object> buildCustomMsgAttrs() {

		Map<String, Object> attrs = new HashMap<String, Object>();
		BookSource userRecord = new UserInfoRepository()
				.selectByPrimaryKey(ChatManager.getInstance().getSelfId());
		if (userRecord != null) {
			attrs.put(MSG_ATTR_USER_NAME, userRecord.getSiteUrl());
		}
		return attrs;
	}

	/**
	 * The timeline is converted with fastjson's toJSON into a JSON structure before it is stored,
	 * not kept as the list object.
	 */
	public static Map<String, Object> buildLectureAudioMsgAttrs(
			String lectureId, List<PptTimeLine> ppts,
			List<SimpleUserView> speakers) {
		Map<String, Object> attrs = buildLectureAudioMsgAttrs(lectureId,
				speakers);
		if (ppts != null) {
			attrs.put(MSG_ATTR_PPTS, JSON.toJSON(ppts));
		}
		return attrs;
	}

	public static void sendEvent(AVIMTypedMessage typedMsg,
			AVIMConversation conv, int convType, boolean longPollingMsg) {
		ImTypeMessageEvent messageEvent = new ImTypeMessageEvent();
		messageEvent.message = typedMsg;
		messageEvent.conversation = conv;
		messageEvent.convType = convType;
		messageEvent.longPollingMsg = longPollingMsg;
		EventBus.getDefault().post(messageEvent);
	}

	/**
	 * A speaker whose userId equals the message's sender takes priority, and its name is returned.
	 * Otherwise this falls back to the username attribute, as in the one-argument getUserName.
	 */
	public static String getUserName(AVIMTypedMessage typedMsg,
			List<SimpleUserView> speakers) {
		SimpleUserView currentSpeaker = getSelfLectureSpeaker(speakers,
				typedMsg.getFrom());
		if (currentSpeaker == null) {
			Map<String, Object> attrs = getMsgAttrs(typedMsg);
			if (attrs == null) {
				return null;
			}
			if (attrs.containsKey(MSG_ATTR_USER_NAME)) {
				return (String) attrs.get(MSG_ATTR_USER_NAME);
			} else {
				return null;
			}
		} else {
			return currentSpeaker.name;
		}

	}
}
