/*
 * Runs one background worker thread that takes tasks from a BlockingQueue shared with a TaskQueue
 * and executes them one at a time. A task cancelled before it runs is dropped through remove();
 * otherwise its result goes to TaskQueue.finish. After a failure the task is run again up to
 * getRetryCount() times, stopping early on success or cancellation. quit() sets a volatile flag
 * and then interrupts the thread, so a blocked take() returns and the loop exits.
 */
package com.avoscloud.leanchatlib.task;

import android.os.Process;

import com.avoscloud.leanchatlib.helper.ChatManager;
import com.avoscloud.leanchatlib.utils.LogUtils;

import java.util.concurrent.BlockingQueue;

public class TaskManager extends Thread {
  private final BlockingQueue<Task> mQueue;//这里面放置的是当前的任务队列
  private final TaskQueue mTaskQueue;//当前的taskDispatcher
  private volatile boolean mQuit = false;
  private boolean isRunning = false;

  public TaskManager(BlockingQueue<Task> queue, TaskQueue taskQueue) {
    mQueue = queue;
    mTaskQueue = taskQueue;
    mQuit = false;
  }

  public boolean isRunning() {
    return isRunning;
  }

  public void quit() {
    // The flag is set before interrupt() so the InterruptedException handler sees it and returns
    // instead of looping.
    mQuit = true;
    interrupt(); //如果一直在堵塞状态，我们可以通过这个interupt()来打破这个循环 
  }

  @Override
  public void run() {
    Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);//设置一个线程的优先级，后台线程，优先级会低一点 
    while (true) {
      Task task;
      try {
        // Take a request from the queue.
        //block when the queue is empty，这个mQueue是一个BlockingQueue 
        //因此队列有数据的话立即返回，如果没有数据的话，会一直阻塞，至到新的数据进入，这样就可以避免一直循环导致cpu过载 
        task = mQueue.take();
      } catch (InterruptedException e) {
        isRunning = false;
        // We may have been interrupted because it was time to quit.
        if (mQuit) {
          return;
        }
        continue;//即当前线程被打断了，回到循环起始处
      }
      try {
        if (task.isCanceled()) {
          mTaskQueue.remove(task);
          continue;//检查当前是否被取消，取消了，再次回到循环起始处 
        }

        isRunning = true;
        TaskResult result = task.execute();//开始执行任务内容
        if (result.isSuccess) {
          //请求成功，通知task，请求的结果和内容 
          mTaskQueue.finish(task, result);
          if (mQueue.isEmpty()) {
            isRunning = false;
          }
        } else {
          if (task.isCanceled()) {
            mTaskQueue.finish(task, result);
            continue;
          }
          //如果请求失败，则进行重复请求，最多请求的次数由task决定
          for (int i = 0; i < task.getRetryCount(); i++) {
            if (task.isCanceled()) {
              break;
            }

            // While offline the attempt is skipped but still counted, and the earlier failed
            // result is kept; e.g. a retry count of 3 with no connection makes no new calls and
            // finishes with the first failure.
            if (ChatManager.getInstance().isConnect()) {
              result = task.execute();
            }

            if (result.isSuccess) {
              break;
            }
          }

          mTaskQueue.finish(task, result);
          if (mQueue.isEmpty()) {
            isRunning = false;
          }
        }
      } catch (Exception e) {
        // Exceptions from execute or finish are only logged, so one bad task does not end the
        // worker thread.
        isRunning = false;
        LogUtils.logException(e);
      }
    }
  }
}
