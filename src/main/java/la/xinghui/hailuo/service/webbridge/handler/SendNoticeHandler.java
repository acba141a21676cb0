/*
 * Dispatches notices from the page by the type string in the first argument. The three entrance
 * types mark the matching home entry as updated in HomeEntryRepository and post a refresh on
 * RxBus. The VIP purchase notice stores the membership and an optional deadline for the current
 * user, then posts BeMembershipEvent on EventBus. The two rate-completed notices post lecture or
 * college events carrying an id. Unknown types are ignored, and no reply is sent to the page.
 */
package la.xinghui.hailuo.service.webbridge.handler;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.WebView;

import com.avoscloud.leanchatlib.rxobject.RxBus;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;

import la.xinghui.hailuo.entity.event.BeMembershipEvent;
import la.xinghui.hailuo.entity.event.HomeEntryRefreshEvent;
import la.xinghui.hailuo.entity.event.college.CollegeRateCompletedEvent;
import la.xinghui.hailuo.entity.event.lecture.LectureRateCompletedEvent;
import la.xinghui.hailuo.service.AppPreferences;
import la.xinghui.hailuo.service.handler.BaseJsHandler;
import la.xinghui.repository.repo.HomeEntryRepository;

public class SendNoticeHandler extends BaseJsHandler {
    /**
     * Created on the first entrance notice and reused by later ones.
     */
    private HomeEntryRepository entryStore;

    public SendNoticeHandler(Context context, WebView webView) {
        super(context, webView);
    }

    @SuppressLint("CheckResult")
    @Override
    public void handle(JsonArray info) {
        if (info.size() > 0) {
            String noticeType = info.get(0).getAsString();
            String entryType = null;
            // Maps each entrance notice to its short entry name. Any other type leaves entryType
            // null and falls through to the else-if chain below.
            switch (noticeType) {
                case "com.obleto.enterEntrance.Album":
                    entryType = "Album";
                    break;
                case "com.obleto.enterEntrance.Topic":
                    entryType = "Topic";
                    break;
                case "com.obleto.enterEntrance.Joke":
                    entryType = "Joke";
                    break;
            }
            if (entryType != null) {
                //category has updates
                if (entryStore == null) {
                    entryStore = new HomeEntryRepository();
                }
                entryStore.markUpdated(entryType);
                // Posted only after markUpdated has run for the entry.
                RxBus.get().post(new HomeEntryRefreshEvent());
            } else if ("com.obleto.vip.purchased".equals(noticeType)) {
                //user vip was purchased, save membership status to   local
                if (info.size() > 1) {
                    // The payload must be a JSON object in the second position; any other type
                    // throws from getAsJsonObject.
                    JsonObject data = info.get(1).getAsJsonObject();
                    if (data.has("membership")) {
                        String membership = data.get("membership").getAsString();
                        // The membership is stored encrypted under its key, while the deadline
                        // below is stored as a plain long.
                        AppPreferences.ofCurrentUser(context).putEncryptedString("U_M_S", membership);
                        if (data.has("deadline")) {
                            JsonElement deadlineJo = data.get("deadline");
                            // A JSON-null deadline is skipped so getAsLong is never called on it.
                            // The membership is still saved and the event still posted.
                            if (deadlineJo != JsonNull.INSTANCE && deadlineJo != null) {
                                long deadline = deadlineJo.getAsLong();
                                AppPreferences.ofCurrentUser(context).putLong("U_D", deadline);
                            }
                        }
                        // Posted whenever membership is present, with or without a deadline; a
                        // payload without membership posts nothing.
                        EventBus.getDefault().post(new BeMembershipEvent());
                    }
                }
            } else if ("com.obleto.lecture.rateCompleted".equals(noticeType)) {
                //some lecture rates completed
                if (info.size() > 1) {
                    JsonObject data = info.get(1).getAsJsonObject();
                    if (data.has("lectureId")) {
                        // The lecture event is posted only when the payload carries lectureId.
                        String lectureId = data.get("lectureId").getAsString();
                        EventBus.getDefault().post(new LectureRateCompletedEvent(lectureId));
                    }
                }
            } else if ("com.obleto.college.rateCompleted".equals(noticeType)) {
                //some college chapter rates completed
                if (info.size() > 1) {
                    JsonObject data = info.get(1).getAsJsonObject();
                    if (data.has("chapterId")) {
                        // The college event is posted only when the payload carries chapterId.
                        String chapterId = data.get("chapterId").getAsString();
                        EventBus.getDefault().post(new CollegeRateCompletedEvent(chapterId));
                    }
                }
            }
        }
    }

    @Override
    public String getName() {
        return "sendNotice";
    }
}
