/*
 * Mutable outcome of Task.execute(); TaskManager reads isSuccess to decide on retries.
 */
package com.avoscloud.leanchatlib.task;

//当前的task任务执行的结果 
public class TaskResult<T> {
    public boolean isSuccess;
    public T result;
    public String tempId;
    public int errorCode;
    public Exception exception;
}
