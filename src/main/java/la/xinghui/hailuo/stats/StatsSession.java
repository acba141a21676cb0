/*
 * Holds one statistics session: a random id, a creation time, a duration timer and a list of
 * events. beginSession assigns the id and starts the timer; events are added when begun and
 * matched when ended by name, label and not-yet-ended state. StatsManager reads and trims the
 * event list through getEvents and removeEvents. Most mutators are synchronized on the session,
 * but getEvents returns the live list, which callers change directly.
 */
package la.xinghui.hailuo.stats;

import android.content.Context;

import com.avos.avoscloud.AVUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class StatsSession {

  /**
   * Stays empty until beginSession, and endSession does not stop the timer while it is blank.
   */
  private String sessionId = "";
  private long createdTime = System.currentTimeMillis();
  private StatsDuration duration = new StatsDuration();
  private List<StatsDataObject.Event> events = new ArrayList<>();

  public StatsSession() {
  }

  /**
   * With createIfNotExist true it never searches: each call adds a new event with its count
   * incremented, so repeated begins give separate entries. Otherwise it returns the first
   * still-open event with the same name and label, or null.
   */
  private StatsDataObject.Event eventByName(String name, String label, boolean createIfNotExist) {
    if (createIfNotExist) {
      StatsDataObject.Event event = new StatsDataObject.Event();
      event.name = name;
      event.label = label;
      event.incCount();
      events.add(event);
      return event;
    } else {
      for (StatsDataObject.Event event: events) {
        if (event.name.equals(name)
                && event.label.equals(label)
                && !event.isEnded()) {
          return event;
        }
      }
    }
    return null;
  }

  public synchronized StatsDataObject.Event beginEvent(Context context, String name, String label) {
    StatsDataObject.Event event = eventByName(name, label, true);
    if (event != null) {
      event.start();
    }
    return event;
  }

  public synchronized StatsDataObject.Event beginMediaEvent(String name, String label, long startTimer, long endTimer) {
    return beginMediaEvent(name, label, startTimer, endTimer, null);
  }

  public synchronized void beginSession() {
    sessionId = UUID.randomUUID().toString();
    duration.start();
  }

  public synchronized void endEvent(Context context, String name, String label) {
    // Ends the earliest open event that matches; it does nothing when none is open.
    StatsDataObject.Event event = eventByName(name, label, false);
    if (event != null) {
      event.stop();
    }
  }

  public synchronized void endMediaEvent(String name, String label, long startTimer, long endTimer) {
    endMediaEvent(name, label, startTimer, endTimer, null);
  }

  public synchronized void endSession() {
    if (!AVUtils.isBlankString(sessionId)) {
      duration.stop();
    }
  }

  public long getCreatedTime() {
    return createdTime;
  }

  protected StatsDuration getDuration() {
    return duration;
  }

  protected List<StatsDataObject.Event> getEvents() {
    return events;
  }

  public StatsDataObject.Event getLastEvent() {
    // Null when the session has no events.
    if (!events.isEmpty()) {
      return events.get(events.size() - 1);
    }
    return null;
  }

  public String getSessionId() {
    return sessionId;
  }

  public long getSessionStart() {
    return duration.getStartTimeStamp();
  }

  /**
   * 记录session暂停时间
   */
  public synchronized void pauseSession() {
    duration.pause();
  }

  /**
   * 删除已经上传的event
   */
  public void removeEvents(List<StatsDataObject.Event> events) {
    // Removal follows StatsDataObject.Event's equals and drops every entry equal to any given
    // event.
    this.events.removeAll(events);
  }

  /**
   * 记录session恢复时间
   */
  public synchronized void resumeSession() {
    duration.resume();
  }

  public void setCreatedTime(long createdTime) {
    this.createdTime = createdTime;
  }

  protected void setDuration(StatsDuration duration) {
    this.duration = duration;
  }

  protected void setEvents(List<StatsDataObject.Event> events) {
    this.events = events;
  }

  public void setSessionDuration(long duration) {
    // Overwrites the timer's duration directly, whatever its started or paused state.
    this.duration.setDuration(duration);
  }

  protected void setSessionId(String sessionId) {
    this.sessionId = sessionId;
  }

  public synchronized StatsDataObject.Event beginMediaEvent(String name, String label, long startTimer, long endTimer, Boolean fromTimer) {
    StatsDataObject.Event event = eventByName(name, label, true);
    if (event != null) {
      event.startMediaEvent(startTimer, endTimer, fromTimer);
    }
    return event;
  }

  /***
   * 结束未结束的同名媒体事件
   * fromTimer 用于区分事件是由用户触发还是由系统触发的
   */
  public synchronized void endMediaEvent(String name, String label, long startTimer, long endTimer, Boolean fromTimer) {
    // Like endEvent, it acts only on the earliest still-open event with this name and label.
    StatsDataObject.Event event = eventByName(name, label, false);
    if (event != null) {
      event.endMediaEvent(startTimer, endTimer, fromTimer);
    }
  }

  public int describeContents() {
    return 0;
  }

}
