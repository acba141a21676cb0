/*
 * Holds a stats payload: a list of events plus the session and user they belong to. Each Event
 * carries a name, a label, a timestamp and an attrs JSON map that is filled as the event runs. One
 * transient StatsDuration times plain events, and stop adds its elapsed time into attrs.duration.
 * A transient StatsMediaDuration records media playback, where startMediaEvent and then
 * endMediaEvent write duration, played, start, end and fromTimer into attrs. Two events are equal
 * when both name and label match.
 */
package la.xinghui.hailuo.stats;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.avoscloud.leanchatlib.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.app.App;

public class StatsDataObject {
    public List<Event> events = new ArrayList<>();
    public Session session;
    public User user;

    /**
     * 统计事件
     */
    public static class Event {

        public static final String PAGE_EVENT = "page";
        public static final String LECTURE_AUDIO_EVENT = "lecture-audio";
        public static final String LECTURE_QA_EVENT = "lecture-qa";
        public static final String AUDIO_PLAY_EVENT = "audio-play";
        public static final String AUDIO_SUSPEND_EVENT = "audio-suspend";
        public static final String VIDEO_PLAY_EVENT = "video-play";
        public static final String VIDEO_SUSPEND_EVENT = "video-suspend";
        public static final String LIVE_VIDEO_PLAY_EVENT = "live-video-play";
        public static final String LIVE_VIDEO_SUSPEND_EVENT = "live-video-suspend";
        public static final String ATTR_PLAYED_KEY = "played";
        public static final String ATTR_START_KEY = "start";
        public static final String ATTR_END_KEY = "end";
        public static final String ATTR_DURATION_KEY = "duration";
        public static final String ATTR_FROM_TIMER_KEY = "fromTimer";
        public static final String ATTR_LIST_KEY = "list";
        public static final String ATTR_COUNT_KEY = "count";
        public String name;
        public String label;
        /**
         * Holds the values that are sent for the event, such as duration, count, list and the
         * media keys below. The transient fields only feed into it.
         */
        public JSONObject attrs = new JSONObject();
        //event TimeStamp
        public long ts = System.currentTimeMillis();
        //transient 字段不参与序列化
        private transient long totalInterval;
        /**
         * Created with the event, so start and stop can be called without setup. It is not
         * serialized.
         */
        private transient StatsDuration duration = new StatsDuration();
        //事件是否已截止,比如: 音频片段播放-截止
        private transient boolean isEnded = false;
        /**
         * Null until startMediaEvent runs. Until then, endMediaEvent and addMediaDuration do
         * nothing.
         */
        private transient StatsMediaDuration mediaDuration;

        /**
         * Adds the timer's last measured span to any duration already in attrs. If the first stop
         * measures 3000 and a restarted timer then measures 2000, attrs.duration becomes 5000.
         */
        public void accDuration() {
            if (attrs.containsKey(ATTR_DURATION_KEY)) {
                long oldDuration = attrs.getLongValue(ATTR_DURATION_KEY);
                attrs.put(ATTR_DURATION_KEY, (oldDuration + duration.getDuration()));
            } else {
                attrs.put(ATTR_DURATION_KEY, duration.getDuration());
            }
        }

        public void accTotalInterval(long interval) {
            totalInterval += interval;
        }

        /**
         * Keeps the list free of duplicates. exists becomes true when the item is already
         * present, and then nothing is added. item must not be null.
         */
        public void addListItem(String item) {
            if (attrs.containsKey(ATTR_LIST_KEY)) {
                JSONArray jsonArray = attrs.getJSONArray(ATTR_LIST_KEY);
                boolean exists = false;
                for (int i = 0; i < jsonArray.size(); i++) {
                    String o = jsonArray.getString(i);
                    if (item.equals(o)) {
                        exists = true;
                        break;
                    }
                }
                if (!exists) {
                    jsonArray.add(item);
                    attrs.put(ATTR_LIST_KEY, jsonArray);
                }
            } else {
                JSONArray jsonArray = new JSONArray();
                jsonArray.add(item);
                attrs.put(ATTR_LIST_KEY, jsonArray);
            }
        }

        /**
         * Overwrites any media keys already in attrs with the current media values. fromTimer is
         * written only when it is not null.
         */
        public void addMediaDuration() {
            if (null != mediaDuration) {
                this.attrs.put(ATTR_DURATION_KEY, mediaDuration.duration);
                this.attrs.put(ATTR_PLAYED_KEY, mediaDuration.played);
                this.attrs.put(ATTR_START_KEY, mediaDuration.start);
                this.attrs.put(ATTR_END_KEY, mediaDuration.end);
                if (mediaDuration.fromTimer != null) {
                    this.attrs.put(ATTR_FROM_TIMER_KEY, mediaDuration.fromTimer);
                }
            }
        }

        /**
         * played is the absolute gap from start. A start of 10000 and an end of 25000 give 15000.
         * The duration passed here replaces the total duration given at start.
         */
        public void endMediaEvent(long endTimeStamp, long duration, Boolean fromTimer) {
            if (null != mediaDuration) {
                mediaDuration.end = endTimeStamp;
                mediaDuration.played = Math.abs(endTimeStamp - mediaDuration.start);
                mediaDuration.duration = duration;
                mediaDuration.fromTimer = fromTimer;
                addMediaDuration();
                this.isEnded = true;
            }
        }

        /**
         * Equality, and the hashCode below, use only name and label. Timestamps and attrs are
         * ignored, so two separate occurrences of the same event compare equal.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Event event = (Event) o;

            if (!name.equals(event.name)) return false;
            return label.equals(event.label);

        }

        /**
         * Returns 0 when no count has been recorded yet.
         */
        public int getCount() {
            if (attrs.containsKey(ATTR_COUNT_KEY)) {
                return attrs.getIntValue(ATTR_COUNT_KEY);
            }

            return 0;
        }

        @Override
        public int hashCode() {
            int result = name.hashCode();
            result = 31 * result + label.hashCode();
            return result;
        }

        /**
         * The first call stores 1, and each later call adds one to the stored value.
         */
        public void incCount() {
            if (attrs.containsKey(ATTR_COUNT_KEY)) {
                int oldCount = attrs.getIntValue(ATTR_COUNT_KEY);
                attrs.put(ATTR_COUNT_KEY, (oldCount + 1));
            } else {
                attrs.put(ATTR_COUNT_KEY, 1);
            }
        }

        public boolean isEnded() {
            return isEnded;
        }

        public void markEnded(boolean isEnded) {
            this.isEnded = isEnded;
        }

        /**
         * 重新计时
         */
        public void reCountTime() {
            // Restarts the timer from now. The duration already in attrs is kept until stop adds
            // the new span to it.
            duration.start();
        }

        /**
         * 设置最终的事件Duration
         */
        public void setDuration() {
            // Unlike accDuration, this replaces attrs.duration with the timer's last measured span
            // instead of adding to it.
            attrs.put(ATTR_DURATION_KEY, duration.getDuration());
        }

        public void start() {
            duration.start();
        }

        /**
         * Replaces any earlier media record, so a restart discards an unfinished start.
         */
        public void startMediaEvent(long startTimeStamp, long totalDuration, Boolean fromTimer) {
            mediaDuration = new StatsMediaDuration();
            mediaDuration.start = startTimeStamp;
            mediaDuration.duration = totalDuration;
            mediaDuration.fromTimer = fromTimer;
        }

        /**
         * Stopping measures from the last start and adds that span to attrs, so pairs of start and
         * stop accumulate. It also marks the event ended.
         */
        public void stop() {
            duration.stop();
            accDuration();
            this.isEnded = true;
        }

        /**
         * Like the no-argument accDuration, but it adds an amount given by the caller instead of
         * the timer's span.
         */
        public void accDuration(long duration) {
            if (attrs.containsKey(ATTR_DURATION_KEY)) {
                long oldDuration = attrs.getLongValue(ATTR_DURATION_KEY);
                attrs.put(ATTR_DURATION_KEY, (oldDuration + duration));
            } else {
                attrs.put(ATTR_DURATION_KEY, duration);
            }
        }

        /**
         * 页面列举
         */
        public static class Page {
            public static final String HOME = "home";
            public static final String SUB = "sub";
            public static final String STUDY = "study";
            public static final String FICC = "ficc";
            public static final String AUDIO_LIST = "audio-list";
            public static final String LECTURE = "lecture";
            public static final String MSG = "msg";
            public static final String SETTING = "setting";
            public static final String DISCOVERY = "timeline";
            public static final String FUND = "fund";
            public static final String USER_CARD = "user-card";
            public static final String USER_HOME = "user-home";
            public static final String USER_CHAT = "user-chat";
            public static final String PAGE_LIVE_EVENT = "page-live";
            public static final String PAGE_LECTURE_EVENT = "page-lecture";
            public static final String PAGE_RTC_LIVE_EVENT = "page-rtc-live";
            public static final String PAGE_LECTURE_MATERIAL_EVENT = "page-lecture-material";
        }
    }

    public static class Session {
        public String id;
        public long ts;
        public long duration;
    }

    public static class User {
        public String platform = "Android";
        /**
         * Read once when each User is created, from the app instance.
         */
        public String version = Utils.getVersion(App.instance);
        public String id;
    }
}
