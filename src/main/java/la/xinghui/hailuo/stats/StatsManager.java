/*
 * Collects usage statistics into in-memory sessions and uploads their ended events to a stats
 * service. A singleton tracks one page session and one media session by id: lifecycle calls
 * (onResume, onPause) start, pause and rotate the page session, and event calls add or count
 * events on it. After each ended or triggered event, the summed event count is compared with a
 * threshold from preferences, and once it is reached the session's ended events are sent. A failed
 * send appends its payload to a cached list, and uploadCachedStatsData later batch-uploads that
 * list and trims the uploaded entries under the same lock.
 */
package la.xinghui.hailuo.stats;

import android.annotation.SuppressLint;
import android.content.Context;

import com.avoscloud.leanchatlib.helper.ChatManager;
import com.avoscloud.leanchatlib.utils.LogUtils;

import io.reactivex.Observable;

import java.util.concurrent.ConcurrentHashMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.app.App;
import la.xinghui.hailuo.service.AppPreferences;
import la.xinghui.repository.cache.CacheStore;

public class StatsManager {

  /**
   * Fallback threshold used when the "stats_count" preference is absent; it is compared with the
   * sum of event counts, not with the number of events.
   */
  private static final long DEFAULT_NEED_SEND_COUNT = 30L;
  private static final String STATS_DATA_CACHE_KEY = "STATS_DATA";
  /**
   * onResume replaces the page session once its duration exceeds this interval of 30 * 1000 =
   * 30000 ms.
   */
  private static final long sessionThreshold = 30 * 1000L;// in milliseconds
  /**
   * Shared by every caller and every thread, keyed by session id; entries leave only through
   * endSession and endMediaSession.
   */
  private static final Map<String, StatsSession> sessions = new ConcurrentHashMap<>();
  /**
   * Created lazily on the first getInstance call.
   */
  private static StatsManager instance;
  /**
   * Guards both the append of failed payloads and the load, remove and re-append in
   * removeUploadedStats, so an append cannot fall between those steps and be lost.
   */
  private static final Object cacheLock = new Object();
  /**
   * Null when no media session is active; set by beginMediaSession and cleared by endMediaSession.
   */
  private String currentMediaSessionId;
  /**
   * Null after endSession until beginSession, onResume or getCurrentSession(true) registers a new
   * page session.
   */
  private String currentSessionId;

  private StatsManager() {
  }

  /**
   * The error is not logged or inspected; only the payload is kept so a later
   * uploadCachedStatsData call can resend it.
   */
  private void handleSendError(StatsDataObject object, Throwable error) throws Exception {
    cacheFailed(object);
  }

  /**
   * 缓存发送失败的统计数据，以便之后重新上传
   */
  private void cacheFailed(StatsDataObject object) {
    // Wrapped in a one-element list because the cache store appends whole lists.
    List<StatsDataObject> toCacheStatList = new ArrayList<>();
    toCacheStatList.add(object);
    synchronized (cacheLock) {
      CacheStore.getInstance(App.instance).appendList(STATS_DATA_CACHE_KEY, toCacheStatList, StatsDataObject.class);
    }
  }

  /**
   * Drops the first uploadedCount cached entries and keeps any appended after the upload started.
   */
  private void removeUploadedStats(int uploadedCount) throws Exception {
    synchronized (cacheLock) {
      CacheStore store = CacheStore.getInstance(App.instance);
      List<StatsDataObject> cached = store.loadList(STATS_DATA_CACHE_KEY, StatsDataObject.class);
      // Example: 5 entries were uploaded (uploadedCount 5) while 2 more failed sends were
      // appended, so 7 are loaded; the key is cleared and entries 5 and 6 are written back. If no
      // more than uploadedCount are cached, the key stays removed.
      store.remove(STATS_DATA_CACHE_KEY);
      if (cached != null && cached.size() > uploadedCount) {
        // Copied into a new list because subList is only a view of the loaded list.
        store.appendList(STATS_DATA_CACHE_KEY, new ArrayList<>(cached.subList(uploadedCount, cached.size())), StatsDataObject.class);
      }
    }
  }

  private void checkNeedSendStatData() {
    StatsSession session = sessionByName(currentSessionId);
    if (session != null) {
      // Example: events with counts 20 and 12 give 32, which meets the default threshold of 30.
      int totalCount = 0;
      //此处应该是计算所有的event总count
      for(StatsDataObject.Event e: session.getEvents()){
        totalCount += e.getCount();
      }
      AppPreferences appPreferences = AppPreferences.createDefault(App.instance);
      // When reached, the session is ended and sent but stays registered and current, so later
      // events keep accumulating in it.
      if (totalCount >= appPreferences.getLong("stats_count", DEFAULT_NEED_SEND_COUNT)) {
        session.endSession();
        sendStatsData(session);
      }
    }
  }

  private StatsSession createSession() {
    StatsSession session = new StatsSession();
    session.beginSession();
    if (session.getSessionId() != null) {
      // Registers the session under the random id assigned by beginSession so sessionByName can
      // find it.
      sessions.put(session.getSessionId(), session);
    }
    return session;
  }

  /**
   * 过滤掉尚未结束的事件，未结束的事件暂不发送
   */
  private List<StatsDataObject.Event> filterOutNotEndEvent(List<StatsDataObject.Event> events) {
    // Returns a new list; a null input gives an empty list rather than null.
    List<StatsDataObject.Event> filtered = new ArrayList<>();
    if (events != null) {
      for (StatsDataObject.Event e : events) {
        if (e.isEnded()) {
          filtered.add(e);
        }
      }
    }
    return filtered;
  }

  public static StatsManager getInstance() {
    if (instance == null) {
      instance = new StatsManager();
    }
    return instance;
  }

  /**
   * 网络通信在系统主线程（Looper）中不允许执行。需要新开一个线程（Thread）来执行耗时多的网络通信任务。
   */
  @SuppressLint("CheckResult")
  private void sendStatsData(StatsSession session) {
    // Builds one payload from the current user id, the session id, its creation time and its
    // actual duration.
    StatsDataObject object = new StatsDataObject();
    object.user = new StatsDataObject.User();
    //得到当前聊天者的id
    object.user.id = ChatManager.getInstance().getSelfId();
    object.session = new StatsDataObject.Session();
    object.session.id = session.getSessionId();
    object.session.ts = session.getCreatedTime();
    object.session.duration = session.getDuration().getActualDuration();
    // Only ended events are sent; open ones stay in the session for a later send.
    List<StatsDataObject.Event> events = filterOutNotEndEvent(session.getEvents());
    object.events.addAll(events);
    // The sent events are removed from the session before the request, so if the upload fails they
    // survive only through the cache.
    session.removeEvents(object.events);
    // No request is made when there are no ended events.
    if (object.events.isEmpty()) {
      return;
    }
    // The request runs on the io scheduler and its result is observed on a new thread; a
    // successful response is ignored.
    RestClient.getInstance().getStatsService().collect(object).observeOn(io.reactivex.schedulers.Schedulers.newThread())
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .subscribe(data -> {
            }, error -> {
              handleSendError(object, error);
            });
  }

  private static StatsSession sessionByName(String sessionId) {
    // A null id must be filtered here because ConcurrentHashMap rejects null keys on get.
    if (sessionId == null) {
      return null;
    }
    return sessions.get(sessionId);
  }

  public void beginMediaSession() {
    // Reuses an active media session, so several media events can share one until endMediaSession.
    StatsSession session = sessionByName(currentMediaSessionId);
    if (session == null) {
      session = createSession();
    }
    currentMediaSessionId = session.getSessionId();
  }

  /**
   * 创建初始的session
   */
  public void beginSession() {
    StatsSession session = sessionByName(currentSessionId);
    if (session == null) {
      LogUtils.d("create a new session");
      session = createSession();
    }
    currentSessionId = session.getSessionId();
  }

  public void endMediaSession() {
    StatsSession session = sessionByName(currentMediaSessionId);
    if (session != null) {
      session.endSession();
      sendStatsData(session);
      // Unregistered after sending so the next media event starts a fresh session.
      sessions.remove(currentMediaSessionId);
      currentMediaSessionId = null;
    }
  }

  /**
   * 结束session，并且发送session中的事件统计信息
   */
  public void endSession(Context context) {
    StatsSession session = sessionByName(currentSessionId);
    if (session != null) {
      session.endSession();
      //结束一个session，然后通过其存储的event来上传统计数据
      sendStatsData(session);
      //结束session后就不需要再持有session的引用，便于被GC回收
      sessions.remove(currentSessionId);
      // Cleared so that later event calls are ignored until a new page session begins.
      currentSessionId = null;
    }
  }

  /**
   * 强制发送session中缓存的事件统计信息
   */
  public  void forceSendStatData() {
    // Unlike endSession, the session stays registered and current, so events ended later go out in
    // a later send.
    StatsSession session = sessionByName(currentSessionId);
    if (session != null) {
      //session执行结束操作
      session.endSession();
      sendStatsData(session);
    }
  }

  public StatsSession getCurrentSession(boolean createIfNotExist) {
    StatsSession currentSession = sessionByName(currentSessionId);
    if (currentSession != null) {
      return currentSession;
    }
    // Without createIfNotExist, callers get null when no page session is active.
    if (!createIfNotExist) {
      return null;
    }
    // 如果当前session不存在则创建新session，并设置最后一次触发的session id为currentSessionId
    StatsSession session = createSession();
    currentSessionId = session.getSessionId();
    return session;
  }

  /**
   * 用于记录的事件的开始
   */
  public void onBeginEvent(Context context, String name, String label) {
    StatsSession session = sessionByName(currentSessionId);
    // Events begun with no page session active are dropped.
    if (session != null) {
      session.beginEvent(context, name, label);
    }
  }

  public void onBeginMediaEvent(String name, String label, long startTimer, long endTimer) {
    onBeginMediaEvent(name, label, startTimer, endTimer, null);
  }

  public void onEndEvent(Context context, String name, String label) {
    StatsSession session = sessionByName(currentSessionId);
    if (session != null) {
      session.endEvent(context, name, label);
    }
    // Runs even when no session exists; the check then returns without doing anything.
    checkNeedSendStatData();
  }

  public void onEndMediaEvent(String name, String label, long startTimer, long endTimer) {
    onEndMediaEvent(name, label, startTimer, endTimer, null);
  }

  /**
   * 音频收听时长统计
   */
  public void onListenLectureAudioEvent(String lectureId, long duration) {
    StatsSession session = sessionByName(currentSessionId);

    // The new event serves as a lookup key for contains and indexOf, so matching follows
    // StatsDataObject.Event's equals.
    StatsDataObject.Event event = new StatsDataObject.Event();
    event.name = "lecture-audio";
    event.label = lectureId;
    event.markEnded(true);
    if (session != null) {
      // A matching event gains the listened duration and one more count instead of adding a second
      // entry.
      if (session.getEvents().contains(event)) {
        StatsDataObject.Event e = session.getEvents().get(session.getEvents().indexOf(event));
        //accumulate time duration
        e.accDuration(duration);
        //更新count的计数
        e.incCount();
      } else {
        // On the first listen of this lecture, the new event is added with its duration and a
        // count increment; with no session it is dropped.
        event.accDuration(duration);
        event.incCount();
        session.getEvents().add(event);
      }
    }

    checkNeedSendStatData();
  }

  public void onPause(Context context) {
    // The page name is the simple class name of the context.
    onPause(context, context.getClass().getSimpleName());
  }

  /**
   * 用于页面的恢复统计
   */
  public void onResume(Context context) {
    onResume(context, context.getClass().getSimpleName());
  }

  public void onTriggerEvent(String name, String label){
    onTriggerEvent(name, label, false);
  }

  public void onViewLectureQAEvent(String lectureId, String qaId) {
    StatsSession session = sessionByName(currentSessionId);

    // Same merge pattern as audio listening, but it records each viewed QA id on the event instead
    // of a duration.
    StatsDataObject.Event event = new StatsDataObject.Event();
    event.name = "lecture-qa";
    event.label = lectureId;
    event.markEnded(true);
    if (session != null) {
      if (session.getEvents().contains(event)) {
        StatsDataObject.Event e = session.getEvents().get(session.getEvents().indexOf(event));
        //记录查看的问答id
        e.addListItem(qaId);
        e.incCount();
      } else {
        event.incCount();
        event.addListItem(qaId);
        session.getEvents().add(event);
      }
    }

    checkNeedSendStatData();
  }

  public  void pauseSession() {
    StatsSession session = sessionByName(currentSessionId);
    if (session != null) {
      session.pauseSession();
    }
  }

  public void setSessionDuration(long duration) {
    // Creates and registers a page session first if none is current.
    getCurrentSession(true).setSessionDuration(duration);
  }

  /**
   * 上传失败的缓存信息
   */
  @SuppressLint("CheckResult")
  public void uploadCachedStatsData() {
    // Reads the cache when subscribed; if nothing is cached it completes without emitting, so no
    // request is sent.
    Observable<List<StatsDataObject>> listObservable = Observable.create(e -> {
      List<StatsDataObject> statsDataList;
      try {
        statsDataList = CacheStore.getInstance(App.instance).loadList(STATS_DATA_CACHE_KEY,StatsDataObject.class);
        if(statsDataList != null){
          e.onNext(statsDataList);
        }
      } catch (Exception ex) {
        // After onError the emitter ignores the following onComplete, so the subscriber's error
        // handler logs the failure.
        e.onError(ex);
      }
      e.onComplete();
    });
    //先从缓存中得到状态数据，再上传
    listObservable.flatMap(statsDataList -> RestClient.getInstance().getStatsService()
            .batchCollect(statsDataList).map(result -> statsDataList.size())
            .observeOn(io.reactivex.schedulers.Schedulers.newThread())
            .subscribeOn(io.reactivex.schedulers.Schedulers.io()))
            .subscribe(uploadedCount -> {
              // The uploaded entries are removed from the cache only after a successful batch
              // upload; on error the cached data stays for the next call.
              removeUploadedStats(uploadedCount);
            }, error -> LogUtils.logException(error));
  }


  /**
   * Opens or reuses the media session before recording, so media events never go into the page
   * session.
   */
  public void onBeginMediaEvent(String name, String label, long startTimer, long endTimer, Boolean fromTimer){
    beginMediaSession();
    StatsSession session = sessionByName(currentMediaSessionId);
    if (session != null) {
      session.beginMediaEvent(name, label, startTimer, endTimer, fromTimer);
    }
  }

  /***
   * 结束媒体事件后结束媒体session
   * fromTimer 用于区分事件是由用户触发还是由系统触发的
   */
  public void onEndMediaEvent(String name, String label, long startTimer, long endTimer, Boolean fromTimer){
    StatsSession session = sessionByName(currentMediaSessionId);
    if (session != null) {
      session.endMediaEvent(name, label, startTimer, endTimer, fromTimer);
    }

    // Ending the media event also ends, sends and unregisters the whole media session.
    endMediaSession();
  }

  /**
   * 页面暂停时暂停当前session
   */
  public void onPause(Context context, String pageName) {
    pauseSession();
  }

  public void onResume(Context context, String pageName) {
    StatsSession session = sessionByName(currentSessionId);
    if (session != null) {
      session.resumeSession();
      //此处判断session是否超出阈值，此处为30s  如果超过阈值，就结束当前session并创建新session
      if (session.getDuration().isExceedInterval(sessionThreshold)) {
        endSession(context);
        beginSession();
      }
    } else {
      // A resume with no current session starts one, which makes onResume the usual entry point.
      beginSession();
    }
  }

  public void onTriggerEvent(String name, String label, boolean isForceSend){
    StatsSession session = sessionByName(currentSessionId);
    StatsDataObject.Event event = new StatsDataObject.Event();
    event.name = name;
    event.label = label;
    //直接设置事件的结束
    event.markEnded(true);
    if (session != null) {
      if (session.getEvents().contains(event)) {
        StatsDataObject.Event e = session.getEvents().get(session.getEvents().indexOf(event));
        //更新count的计数
        e.incCount();
      } else {
        event.incCount();
        session.getEvents().add(event);
      }
    }

    // A forced send ends the session and sends it at once; otherwise the count threshold decides.
    if (isForceSend) {
      forceSendStatData();
    } else {
      checkNeedSendStatData();
    }

  }

}
