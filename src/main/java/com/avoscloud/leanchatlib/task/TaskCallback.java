/*
 * Generic callback that takes a TaskResult carrying a value of type T.
 */
package com.avoscloud.leanchatlib.task;

public interface TaskCallback<T> {
    void handleTaskExecResult(TaskResult<T> result);
}
