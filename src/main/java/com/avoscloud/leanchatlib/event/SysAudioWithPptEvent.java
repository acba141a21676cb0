package com.avoscloud.leanchatlib.event;

/**
 * The audio being played has reached a point bound to a slide: the screens showing the lecture's
 * slides move to it.
 */
public class SysAudioWithPptEvent {
  public String lectureId;
  public String pId;
  public String pptUrl;

  public SysAudioWithPptEvent(String lectureId, String pId) {
    this.lectureId = lectureId;
    this.pId = pId;
  }

  public SysAudioWithPptEvent(String lectureId, String pId, String pptUrl) {
    this(lectureId, pId);
    this.pptUrl = pptUrl;
  }
}
