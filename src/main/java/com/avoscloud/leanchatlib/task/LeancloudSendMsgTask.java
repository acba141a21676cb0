/*
 * Task subclass overriding execute(), which here returns null as its TaskResult.
 */
package com.avoscloud.leanchatlib.task;

public class LeancloudSendMsgTask extends Task {
  @Override
  public TaskResult execute() {
    return null;
  }
}
