/*
 * Control messages for live or lecture sessions, registered under
 * LeancloudMsgType.CONTROLER_MESSAGE_TYPE, keep all their data in the message attribute map.
 * Static factories set the sender to ChatManager's self id and put an "action" plus keys for that
 * action. They then merge the shared sender and session keys from buildMsgAttrs, which looks up
 * the local user through genSelfTUser. Instance getters read the same keys back. They accept
 * values held either as the original objects or as fastjson JSONObjects. They fall back to null,
 * false, true or -1 when a key is missing or has an unexpected type.
 */
package com.avoscloud.leanchatlib.leancloud;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.avos.avoscloud.im.v2.AVIMMessageCreator;
import com.avos.avoscloud.im.v2.AVIMMessageType;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.avoscloud.leanchatlib.entity.AnnouncementView;
import com.avoscloud.leanchatlib.entity.LinkView;
import com.avoscloud.leanchatlib.helper.ChatManager;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import la.xinghui.repository.base.BaseDao;
import la.xinghui.repository.entity.BookSource;
import la.xinghui.repository.repo.UserInfoRepository;

@AVIMMessageType(
        type = LeancloudMsgType.CONTROLER_MESSAGE_TYPE
)
public class AVIMControlMessage extends AVIMTextMessage {

    public static final AVIMMessageCreator<AVIMControlMessage> CREATOR = new AVIMMessageCreator(AVIMControlMessage.class);
    private static final String ACTION = "action";
    private static final String ANN = "ann";
    private static final String ANN_ID = "announcementId";
    private static final String LINK_VIEW = "linkView";
    private static final String LINK_ID = "linkId";
    /**
     * No factory here writes the ban, viewNum, pptStamp or targetDevice keys; the getters below
     * only read them.
     */
    private static final String BAN = "ban";
    private static final String VIEW_NUM = "viewNum";
    private static final String HIDE_LINK_DIALOG = "hideLinkDialog";
    private static final String PDF_ID = "pdfId";
    private static final String TARGET = "target";
    private static final String MATERIAL_ID = "materialId";
    private static final String PPT_STAMP = "pptStamp";
    private static final String SHOW_AT_ONCE = "showAtOnce";
    private static final String TARGET_DEVICE = "targetDevice";

    /**
     * Builds the keys shared by every control message: sender name and avatar from genSelfTUser,
     * the session id, device "android", and the target only when it is non-null. For example,
     * liveId "L1" with isLecture false gives module "live" and liveId "L1", while isLecture true
     * would store it as lectureId with module "lecture".
     */
    private static Map<String, Object> buildMsgAttrs(String liveId, boolean isLecture, TUser target) {
        Map<String, Object> attrs = new HashMap<>();

        TUser source = genSelfTUser();

        // Leaving the key out for a null target makes getTUser return null on this message, so
        // isSentToMe is false for everyone.
        if (target != null) {
            attrs.put(TARGET, target);
        }
        attrs.put("username", source.name);
        attrs.put("avatar", source.avatar);
        if (isLecture) {
            attrs.put("module", "lecture");
            attrs.put("lectureId", liveId);
        } else {
            attrs.put("module", "live");
            attrs.put("liveId", liveId);
        }
        attrs.put("device", "android");
        return attrs;
    }

    public AVIMControlMessage() {
    }

    /**
     * Defaults to a lecture session with no target user.
     */
    public static AVIMControlMessage createRtcInstantMessage(String liveId, String action) {
        return createRtcInstantMessage(liveId, action, true, null);
    }

    public static AVIMControlMessage createRtcInstantMessage(String liveId, String action, boolean isLecture) {
        return createRtcInstantMessage(liveId, action, isLecture, null);
    }

    /**
     * Lecture session addressed to a single user.
     */
    public static AVIMControlMessage createRtcInstantMessage(String liveId, String action, TUser target) {
        return createRtcInstantMessage(liveId, action, true, target);
    }

    /**
     * The shared keys are merged after "action", so any same-named key from buildMsgAttrs would
     * overwrite what was put first.
     */
    public static AVIMControlMessage createRtcInstantMessage(String liveId, String action, boolean isLecture, TUser target) {
        AVIMControlMessage ctrlMsg = new AVIMControlMessage();
        ctrlMsg.setFrom(ChatManager.getInstance().getSelfId());
        Map<String, Object> attrs = new HashMap<>();
        attrs.put("action", action);
        attrs.putAll(buildMsgAttrs(liveId, isLecture, target));
        ctrlMsg.setAttrs(attrs);
        return ctrlMsg;
    }

    /**
     * The caller chooses the action string. The LinkView object itself is stored, and getLinkView
     * also accepts it back as a JSONObject.
     */
    public static AVIMControlMessage createLinkViewMsg(String action, String liveId, LinkView linkView, boolean showAtOnce, boolean isLecture) {
        AVIMControlMessage ctrlMsg = new AVIMControlMessage();
        ctrlMsg.setFrom(ChatManager.getInstance().getSelfId());
        Map<String, Object> attrs = new HashMap<>();
        attrs.put("action", action);
        attrs.put(LINK_VIEW, linkView);
        // Stored explicitly because showAtOnce() treats a missing flag as true.
        attrs.put(SHOW_AT_ONCE, showAtOnce);
        attrs.putAll(buildMsgAttrs(liveId, isLecture, null));
        ctrlMsg.setAttrs(attrs);
        return ctrlMsg;
    }

    /**
     * Carries only the link id and the hide-dialog flag, not the LinkView.
     */
    public static AVIMControlMessage createCancelLinkViewMsg(String action, String liveId, String linkId, boolean hideDialog, boolean isLecture) {
        AVIMControlMessage ctrlMsg = new AVIMControlMessage();
        ctrlMsg.setFrom(ChatManager.getInstance().getSelfId());
        Map<String, Object> attrs = new HashMap<>();
        attrs.put("action", action);
        attrs.put(LINK_ID, linkId);
        attrs.put(HIDE_LINK_DIALOG, hideDialog);
        attrs.putAll(buildMsgAttrs(liveId, isLecture, null));
        ctrlMsg.setAttrs(attrs);
        return ctrlMsg;
    }

    /**
     * The action is fixed to inviteSpeaker. pdfId and materialId are each optional and are left
     * out when null, so getPdfId and getMaterialId then return null.
     */
    public static AVIMControlMessage createInviteSpeakerMessage(String liveId, String pdfId, String materialId, boolean isLecture, TUser target) {
        AVIMControlMessage ctrlMsg = new AVIMControlMessage();
        ctrlMsg.setFrom(ChatManager.getInstance().getSelfId());
        Map<String, Object> attrs = new HashMap<>();
        attrs.put("action", ControlAction.ACTION_INVITE_SPEAKER);
        if (pdfId != null) {
            attrs.put(PDF_ID, pdfId);
        }
        if (materialId != null) {
            attrs.put(MATERIAL_ID, materialId);
        }
        attrs.putAll(buildMsgAttrs(liveId, isLecture, target));
        ctrlMsg.setAttrs(attrs);
        return ctrlMsg;
    }

    /**
     * The action is fixed to dispatchAnn and the AnnouncementView object is stored under "ann".
     */
    public static AVIMControlMessage createAnnMsg(String liveId, AnnouncementView anno, boolean isLecture) {
        AVIMControlMessage ctrlMsg = new AVIMControlMessage();
        ctrlMsg.setFrom(ChatManager.getInstance().getSelfId());
        Map<String, Object> attrs = new HashMap<>();
        attrs.put("action", ControlAction.ACTION_DISPATCH_ANNOUNCEMENT);
        attrs.put(ANN, anno);
        attrs.putAll(buildMsgAttrs(liveId, isLecture, null));
        ctrlMsg.setAttrs(attrs);
        return ctrlMsg;
    }

    /**
     * Cancels by announcement id only; the receiver reads it with getAnnId.
     */
    public static AVIMControlMessage createCancelAnnMsg(String liveId, String annoId, boolean isLecture) {
        AVIMControlMessage ctrlMsg = new AVIMControlMessage();
        ctrlMsg.setFrom(ChatManager.getInstance().getSelfId());
        Map<String, Object> attrs = new HashMap<>();
        attrs.put("action", ControlAction.ACTION_CANCEL_ANN);
        attrs.put(ANN_ID, annoId);
        attrs.putAll(buildMsgAttrs(liveId, isLecture, null));
        ctrlMsg.setAttrs(attrs);
        return ctrlMsg;
    }

    /**
     * Reads the local user's record from UserInfoRepository, keyed by ChatManager's self id. The
     * display name comes from getSearchUrl and the avatar from getIconUrl. This needs a stored
     * record for the self id: a null result from selectByPrimaryKey makes the next access throw
     * NullPointerException.
     */
    public static TUser genSelfTUser() {
        BaseDao<BookSource, String> userDao = new UserInfoRepository();
        String userId = ChatManager.getInstance().getSelfId();
        BookSource user = userDao.selectByPrimaryKey(userId);

        String name = user.getSearchUrl();
        if (TextUtils.isEmpty(name)) {
            // Fixed placeholder name, used when the stored name is null or empty.
            name = "示例用户";
        }

        TUser tUser = new TUser();
        tUser.userId = userId;
        tUser.name = name;
        tUser.avatar = user.getIconUrl();
        return tUser;
    }

    /**
     * A non-String value gives null, the same as a missing key; the other String getters below
     * follow this pattern.
     */
    public String getAction() {
        Object obj = this.getAttrs().get("action");
        if (obj == null) {
            return null;
        } else {
            return obj instanceof String ? (String) obj : null;
        }
    }

    public String getAnnId() {
        Object obj = this.getAttrs().get(ANN_ID);
        if (obj == null) {
            return null;
        } else {
            return obj instanceof String ? (String) obj : null;
        }
    }

    /**
     * A locally built message holds the AnnouncementView itself. Otherwise the value must be a
     * JSONObject, which is re-serialized and parsed into an AnnouncementView. Any other type makes
     * the cast throw ClassCastException.
     */
    public AnnouncementView getAnnouncement() {
        Object obj = this.getAttrs().get(ANN);
        if (obj == null) {
            return null;
        } else if (obj instanceof AnnouncementView) {
            return (AnnouncementView) obj;
        } else {
            JSONObject jsonObj = (JSONObject) obj;
            return JSON.parseObject(jsonObj.toJSONString(), AnnouncementView.class);
        }
    }

    /**
     * Same object-or-JSONObject handling as getAnnouncement, parsing into LinkView.
     */
    public LinkView getLinkView() {
        Object obj = this.getAttrs().get(LINK_VIEW);
        if (obj == null) {
            return null;
        } else if (obj instanceof LinkView) {
            return (LinkView) obj;
        } else {
            JSONObject jsonObj = (JSONObject) obj;
            return JSON.parseObject(jsonObj.toJSONString(), LinkView.class);
        }
    }

    public String getLinkId() {
        Object obj = this.getAttrs().get(LINK_ID);
        if (obj == null) {
            return null;
        } else {
            return obj instanceof String ? (String) obj : null;
        }
    }

    public String getMsgUserName() {
        Object obj = this.getAttrs().get("username");
        if (obj == null) {
            return null;
        } else {
            return obj instanceof String ? (String) obj : null;
        }
    }

    public String getMsgUserAvatar() {
        Object obj = this.getAttrs().get("avatar");
        if (obj == null) {
            return null;
        } else {
            return obj instanceof String ? (String) obj : null;
        }
    }

    /**
     * False when the key is missing or its value is not a Boolean.
     */
    public boolean isMsgBanned() {
        Object obj = this.getAttrs().get(BAN);
        if (obj == null) {
            return false;
        } else {
            return obj instanceof Boolean ? (boolean) ((Boolean) obj) : false;
        }
    }

    /**
     * -1 means missing or an unsupported type. A String such as "42" is parsed to 42, and a
     * non-numeric string throws NumberFormatException. An Integer is returned as is. A BigDecimal
     * is truncated by intValue, so 12.9 gives 12. Any other type, such as Long, gives -1.
     */
    public int getViewCount() {
        Object obj = this.getAttrs().get(VIEW_NUM);
        if (obj == null) {
            return -1;
        } else {
            if (obj instanceof String) {
                return Integer.parseInt((String) obj);
            } else if (obj instanceof Integer) {
                return (Integer) obj;
            } else if (obj instanceof BigDecimal) {
                return ((BigDecimal) obj).intValue();
            } else {
                return -1;
            }
        }
    }

    public boolean needHideLinkDialog() {
        Object obj = this.getAttrs().get(HIDE_LINK_DIALOG);
        if (obj == null) {
            return false;
        } else {
            return obj instanceof Boolean ? (boolean) ((Boolean) obj) : false;
        }
    }

    /**
     * Unlike the other flags this defaults to true, so a message without the key, or with a
     * non-Boolean value, is shown at once.
     */
    public boolean showAtOnce() {
        Object obj = this.getAttrs().get(SHOW_AT_ONCE);
        if (obj == null) {
            return true;
        } else {
            return obj instanceof Boolean ? (boolean) ((Boolean) obj) : true;
        }
    }

    public String getPdfId() {
        Object obj = this.getAttrs().get(PDF_ID);
        if (obj == null) {
            return null;
        } else {
            return obj instanceof String ? (String) obj : null;
        }
    }

    public String getMaterialId() {
        Object obj = this.getAttrs().get(MATERIAL_ID);
        if (obj == null) {
            return null;
        } else {
            return obj instanceof String ? (String) obj : null;
        }
    }

    /**
     * Same object-or-JSONObject handling as getAnnouncement, parsing into TUser.
     */
    public TUser getTUser() {
        Object obj = this.getAttrs().get(TARGET);
        if (obj == null) {
            return null;
        } else if (obj instanceof TUser) {
            return (TUser) obj;
        } else {
            JSONObject jsonObj = (JSONObject) obj;
            return JSON.parseObject(jsonObj.toJSONString(), TUser.class);
        }
    }

    /**
     * Empty string when there is no target, but a target without a name still gives null.
     */
    public String getTargetName() {
        TUser tUser = getTUser();
        return tUser == null ? "" : tUser.name;
    }

    public String getTargetUserId() {
        TUser tUser = getTUser();
        return tUser == null ? "" : tUser.userId;
    }

    /**
     * False when there is no target or its userId is null. A target with userId "u1" checked
     * against "u1" gives true, and against null gives false.
     */
    public boolean isSentToMe(String userId) {
        TUser tUser = getTUser();
        if (tUser == null) {
            return false;
        } else {
            return tUser.userId != null && tUser.userId.equals(userId);
        }
    }

    /**
     * The value is always cast to JSONObject, with no instance check. A missing "ts" becomes 0
     * through fastjson's getLongValue, while a missing pptId or pptUrl stays null.
     */
    public PptStamp getPptStamp() {
        Object obj = this.getAttrs().get(PPT_STAMP);
        if (obj == null) {
            return null;
        } else {
            JSONObject jsonObj = (JSONObject) obj;
            PptStamp stamp = new PptStamp();
            stamp.pptId = jsonObj.getString("pptId");
            stamp.pptUrl = jsonObj.getString("pptUrl");
            stamp.ts = jsonObj.getLongValue("ts");
            return stamp;
        }
    }

    public String getTargetDevice() {
        Object obj = this.getAttrs().get(TARGET_DEVICE);
        if (obj == null) {
            return null;
        } else {
            return obj instanceof String ? (String) obj : null;
        }
    }

    /**
     * Exact, case-sensitive match, so "mobile" or a missing targetDevice gives false.
     */
    public boolean isMobile() {
        return "Mobile".equals(this.getTargetDevice());
    }

    /**
     * Values for the "action" attribute. The factories above fix inviteSpeaker, dispatchAnn and
     * cancelAnn themselves; the other methods take the action from their caller.
     */
    public interface ControlAction {
        String ACTION_DISPATCH_LINK = "dispatchLink";
        String ACTION_CANCEL_LINK = "cancelLink";
        String ACTION_DISPATCH_LINK2 = "dispatchLink2";
        String ACTION_CANCEL_LINK2 = "cancelLink2";

        String ACTION_BE_SPEAKER = "beSpeaker";
        String ACTION_LOSE_PPT_CONTROL = "losePptControl";

        String ACTION_BE_TEACHER = "beTeacher";
        String ACTION_NOT_BE_TEACHER = "beNotTeacher";
        String ACTION_DISPATCH_ANNOUNCEMENT = "dispatchAnn";
        String ACTION_CANCEL_ANN = "cancelAnn";
        String ACTION_SWITCH_PPT = "switchPpt";
        String ACTION_SLIDE_PPT = "slidePpt";
        String ACTION_CHANGE_VIEW_NUM = "changeViewNum";

        String ACTION_INVITE_SPEAKER = "inviteSpeaker";
        String ACTION_BAN_MSG = "banMsg";
    }

    /**
     * Slide state read from the "pptStamp" attribute: a ppt id, its url and a long ts value.
     */
    public static class PptStamp {
        public static final String DEFAULT_PPT_ID = "POSTER_PPT_KEY";
        public String pptId;
        public String pptUrl;
        public long ts;

        public PptStamp() {
        }

        /**
         * Matches the same literal as DEFAULT_PPT_ID; a null pptId gives false.
         */
        public boolean isDefaultPpt() {
            return "POSTER_PPT_KEY".equals(this.pptId);
        }
    }
}
