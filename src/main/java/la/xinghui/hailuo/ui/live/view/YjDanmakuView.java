/*
 * A surface-based danmaku view that turns chat and live-room messages into scrolling text items.
 * initDanmaku sets up the danmaku context, an empty parser and a callback that starts playback
 * once preparation finishes, so startDanmaku is the only call needed to begin. addMessage picks a
 * builder by message type, and each builder fills a DanmuEntity with text, a clickType and
 * sometimes a colour. addDanmu then wraps that entity in a live danmaku tagged with it. Touches go
 * through DanmakuTouchHelper and are consumed only when they land on an item.
 */
package la.xinghui.hailuo.ui.live.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avos.avoscloud.im.v2.messages.AVIMImageMessage;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.avoscloud.leanchatlib.entity.AnnouncementView;
import com.avoscloud.leanchatlib.entity.AtEntity;
import com.avoscloud.leanchatlib.helper.MarkDownLinkHelper;
import com.avoscloud.leanchatlib.helper.MessageAgent;
import com.avoscloud.leanchatlib.leancloud.AVIMControlMessage;
import com.avoscloud.leanchatlib.leancloud.AVIMLectureGiftMessage;
import com.avoscloud.leanchatlib.leancloud.AVIMLectureInstantMessage;
import com.avoscloud.leanchatlib.leancloud.AVIMLiveInstantMessage;
import com.avoscloud.leanchatlib.leancloud.AVIMRoomStateMessage;
import com.avoscloud.leanchatlib.utils.PixelUtils;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;

import java.util.HashMap;
import java.util.Map;

import la.xinghui.hailuo.entity.model.DanmuEntity;
import la.xinghui.hailuo.util.AppHelper;

import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.BaseCacheStuffer;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.model.android.SpannedCacheStuffer;
import master.flame.danmaku.ui.widget.DanmakuSurfaceView;

public class YjDanmakuView extends DanmakuSurfaceView {

    private DanmakuContext danmakuContext;
    /**
     * Supplies the initial list for prepare; that list is always empty, because every item is
     * added live through addDanmu.
     */
    private master.flame.danmaku.danmaku.parser.BaseDanmakuParser danmakuListCreator;
    private DanmakuTouchHelper touchHelper;

    public YjDanmakuView(@NonNull Context context) {
        this(context, null);
    }

    public YjDanmakuView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YjDanmakuView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDanmaku();
    }

    @Override
    public View getView() {
        return this;
    }

    private void initDanmaku(){
        // Places the surface above the window so items are drawn over the content behind the view.
        setZOrderOnTop(true);
        touchHelper = DanmakuTouchHelper.create(this);
        // Overlap prevention is switched on for types 1 and 5; addDanmu creates every item as type
        // 1.
        HashMap<Integer, Boolean> maxLinesPair = new HashMap<>();
        maxLinesPair.put(1, true);
        maxLinesPair.put(5, true);

        danmakuContext = DanmakuContext.create();
        danmakuContext.setDanmakuStyle(1,4.f);
        danmakuContext.setDuplicateMergingEnabled(false);
        danmakuContext.setScrollSpeedFactor(2.f);
        danmakuContext.setScaleTextSize(1.2f);

        // spanned text is replaced by an empty string
        danmakuContext.setCacheStuffer(new SpannedCacheStuffer(), new BaseCacheStuffer.Proxy() {
            @Override
            public void prepareDrawing(BaseDanmaku item, boolean fromWorkerThread) {
            }

            @Override
            public void releaseResource(BaseDanmaku item) {
                if(item.text instanceof Spanned){
                    item.text = "";
                }
            }
        });

        danmakuContext.preventOverlapping(maxLinesPair);
        // null sets no cap on the number of lines.
        danmakuContext.setMaximumLines(null);
        danmakuContext.setDanmakuMargin(PixelUtils.dp2px(12));

        // parse() returns a new Danmakus on every call, so no list is shared between starts.
        danmakuListCreator = new master.flame.danmaku.danmaku.parser.BaseDanmakuParser() {
            @Override
            protected IDanmakus parse() {
                return new Danmakus();
            }
        };

        setCallback(new DrawHandler.Callback() {
            @Override
            public void prepared() {
                // Playback starts as soon as preparation completes.
                YjDanmakuView.this.start();
            }

            @Override
            public void drawingFinished() {

            }

            @Override
            public void danmakuShown(BaseDanmaku item) {

            }

            @Override
            public void updateTimer(DanmakuTimer clickView) {

            }
        });
        enableDanmakuDrawingCache(true);
    }

    /**
     * Must be called after construction to begin showing items; prepare takes the empty list, and
     * the prepared callback then calls start.
     */
    public void startDanmaku() {
         prepare(danmakuListCreator, danmakuContext);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // hitTest runs before handleTouch, so it uses the offsets saved by the previous onDown or
        // onLongPress, which are 0 before any gesture.
        IDanmakus danmakuList = touchHelper.hitTest(event.getX(), event.getY());
        int hitCount = danmakuList.getCollection().size();
        boolean isTouch = touchHelper.handleTouch(event);
        // The event is consumed only when the gesture detector handled it and at least one danmaku
        // lies under the touch. Otherwise the surface view handles it and false is returned,
        // leaving the event unconsumed.
        boolean ret = isTouch && hitCount != 0;
        if(ret){
            // consumer event
        }else{
            // default handle
            super.onTouchEvent(event);
            return false;
        }
        return ret;
    }

    public void addDanmu(DanmuEntity entity){
        // A null item from the factory drops the message silently.
        BaseDanmaku item = danmakuContext.mDanmakuFactory.createDanmaku(1);
        if(item == null){
            return;
        }
        // The entity, with its message and clickType, travels with the item as its tag, so items
        // returned by hitTest still carry it.
        item.tag = entity;
        item.text = entity.content;
        // Text longer than 50 characters is cut to 50 and given "..."; a 60-character comment
        // becomes 53 characters. The concatenation also turns any Spanned text into a plain
        // String.
        if(item.text != null && item.text.length() > 50){
            item.text = entity.content.subSequence(0, 50) + "...";
        }
        item.priority = 0;
        item.isLive = true;
        // Each item is scheduled 500 ms past the current playback time.
        item.setTime(getCurrentTime() + 500);
        item.textSize = PixelUtils.sp2px(13.5f);
        item.textColor = entity.textColor;
        item.textShadowColor = Color.DKGRAY;
        addDanmaku(item);
    }


    public void addMessage(AVIMTypedMessage message) {
        if(message == null)return;
        // Dispatch is by message type code. A code outside this list, like a null message, adds
        // nothing, and each cast assumes the code matches the class.
        switch (message.getMessageType()){
            case -1:
                addTextMessage((AVIMTextMessage) message);
                break;
            case -2:
                addImageMessage((AVIMImageMessage)message);
                break;
            case 102:
                addLiveInstantMessage((AVIMLiveInstantMessage)message);
                break;
            case 104:
                addRoomStateMessage((AVIMRoomStateMessage)message);
                break;
            case 105:
                addControlMessage((AVIMControlMessage)message);
                break;
            case 100:
                addLectureQuestion((AVIMLectureInstantMessage)message);
                break;
            case 101:
                addLectureGiftMessage((AVIMLectureGiftMessage)message);
                break;
            default:
                break;
        }
    }

    private void addLectureQuestion(AVIMLectureInstantMessage message){
        // Only new-question messages with a question body are shown, in red with clickType 3.
        if(message.getCategory() == AVIMLectureInstantMessage.CATEGORY_NEW_QUESTION){
            AVIMLectureInstantMessage.LectureQuesion question = message.getLectureQuestion();
            if(question != null){
                DanmuEntity danmuEntity = new DanmuEntity();
                danmuEntity.content = String.format("【提问】%s", question.content);
                danmuEntity.message = message;
                danmuEntity.clickType = 3;
                danmuEntity.textColor = Color.parseColor("#E02020");
                addDanmu(danmuEntity);
            }
        }
    }

    /**
     * Gift messages use their text as is, leaving colour and clickType as a new DanmuEntity sets
     * them.
     */
    private void addLectureGiftMessage(AVIMLectureGiftMessage message){
        DanmuEntity danmuEntity = new DanmuEntity();
        danmuEntity.content = message.getText();
        danmuEntity.message = message;
        addDanmu(danmuEntity);
    }



    private void addLiveInstantMessage(AVIMLiveInstantMessage message){
        // Comments get clickType 1 and questions get clickType 2 in red; other categories and null
        // bodies add nothing.
        if(message.getCategory() == AVIMLiveInstantMessage.CATEGORY_NEW_COMMENT){    //评论
            String content = message.getCommentContent();
            if(content != null){
                DanmuEntity danmuEntity = new DanmuEntity();
                danmuEntity.content = MarkDownLinkHelper.replace(getContext(), content, null);
                danmuEntity.message = message;
                danmuEntity.clickType = 1;
                addDanmu(danmuEntity);
            }
        } else if(message.getCategory() == AVIMLiveInstantMessage.CATEGORY_NEW_QUESTION){    //提问
            AVIMLiveInstantMessage.LiveQuesion question = message.getLiveQuestion();
            if(question != null){
                DanmuEntity danmuEntity = new DanmuEntity();
                danmuEntity.content = String.format("【提问】%s", question.content);
                danmuEntity.message = message;
                danmuEntity.clickType = 2;
                danmuEntity.textColor = Color.parseColor("#E02020");
                addDanmu(danmuEntity);
            }
        }
    }

    private void addRoomStateMessage(AVIMRoomStateMessage message){
        int type = message.getType();
        // Only check-in events are shown. A missing name becomes empty, giving " 进入直播间并签到" with a
        // leading space.
        if(type == AVIMRoomStateMessage.ConnectType.USER_CHECK_IN.value()){
            String userName = message.getCheckName();
            if(userName == null){
                userName = "";
            }
            DanmuEntity danmuEntity = new DanmuEntity();
            danmuEntity.content = String.format("%s 进入直播间并签到", userName);
            danmuEntity.message = message;
            addDanmu(danmuEntity);
        }
    }

    private void addControlMessage(AVIMControlMessage message){
        String action = message.getAction();
        // Only the dispatchAnn action with an announcement is shown, in orange with clickType 6.
        if("dispatchAnn".equals(action)){
            AnnouncementView annView = message.getAnnouncement();
            if(annView != null){
                DanmuEntity danmuEntity = new DanmuEntity();
                danmuEntity.content = MarkDownLinkHelper.replace(getContext(), annView.content, null);
                danmuEntity.message = message;
                danmuEntity.clickType = 6;
                danmuEntity.textColor = Color.parseColor("#F8A700");
                addDanmu(danmuEntity);
            }
        }
    }

    private void addImageMessage(AVIMImageMessage message){
        DanmuEntity danmuEntity = new DanmuEntity();
        // Images are shown as fixed placeholder text.
        danmuEntity.content = "[图片]";
        danmuEntity.message = message;
        addDanmu(danmuEntity);
    }

    private void addTextMessage(AVIMTextMessage message){
        Map<String, Object> attrs = message.getAttrs();
        DanmuEntity danmuEntity = new DanmuEntity();
        // clickType 0 marks plain text. A reply to a question gets 5 and an @-mention gets 4, and
        // either one turns red when the mentioned user is the current user.
        if(attrs == null){
            danmuEntity = new DanmuEntity();
            danmuEntity.content = MarkDownLinkHelper.replace(getContext(), message.getText(), null);
            danmuEntity.clickType = 0;
            danmuEntity.message = message;
        }else{
            // questionName is checked first, so a message with both keys is treated as a question
            // reply; its text does not include the question itself.
            if(attrs.containsKey("questionName")){    //引用提问
                danmuEntity.content = String.format("回复 提问：%s", message.getText());
                danmuEntity.clickType = 5;
                if(attrs.containsKey("at")){
                    AtEntity atEntity = MessageAgent.getAtEntity(attrs);
                    if(atEntity != null && AppHelper.isCurrentUser(getContext(), atEntity.userId)){
                        danmuEntity.textColor = Color.parseColor("#E02020");
                    }
                }
                danmuEntity.message = message;
            }else if(attrs.containsKey("at")){          //@某人
                AtEntity atEntity = MessageAgent.getAtEntity(attrs);
                // An at key that yields no AtEntity falls back to plain text, as if no attrs were
                // present.
                if(atEntity != null){
                    danmuEntity.content = String.format("回复 %s：%s",atEntity.userName, message.getText());
                    danmuEntity.clickType = 4;
                    if(AppHelper.isCurrentUser(getContext(), atEntity.userId)){
                        danmuEntity.textColor = Color.parseColor("#E02020");
                    }
                    danmuEntity.message = message;
                }else{
                    danmuEntity.content = MarkDownLinkHelper.replace(getContext(), message.getText(), null);
                    danmuEntity.clickType = 0;
                    danmuEntity.message = message;
                }
            }else{
                danmuEntity.content = MarkDownLinkHelper.replace(getContext(), message.getText(), null);
                danmuEntity.clickType = 0;
                danmuEntity.message = message;
            }
        }
        addDanmu(danmuEntity);

    }
}
