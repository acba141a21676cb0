/*
 * Holds every pending task in a set and feeds the same tasks to one TaskManager thread through an
 * unbounded blocking deque. add() puts a task in both; the worker takes it from the deque and then
 * calls finish() or remove() to drop it from the set. The cancel methods only flag tasks, and the
 * worker acts on the flag. start() tells any earlier worker to quit before starting a new one on
 * the same deque; stopAndClear() also cancels and discards every task.
 */
package com.avoscloud.leanchatlib.task;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.BlockingDeque;
import java.util.concurrent.LinkedBlockingDeque;

//按名称缓存的任务队列，开启后由TaskManager线程阻塞等待任务，有了任务就立即执行
public class TaskQueue {
  private static WeakHashMap<String, TaskQueue> cachTasks = new WeakHashMap<>();
  private final Set<Task> mCurrentTasks = new LinkedHashSet<>();//存放所有的任务
  private final BlockingDeque<Task> mTaskQueue = new LinkedBlockingDeque<>();//等待执行的任务
  private TaskManager taskManager;
  private boolean isRunning;

  /**
   * A repeated tag returns the cached instance; the first use of a tag creates and stores a new
   * one.
   */
  public static TaskQueue getTaskQueue(String tag) {
    if (cachTasks.containsKey(tag)) {
      return cachTasks.get(tag);
    } else {
      TaskQueue taskQueue = new TaskQueue();
      cachTasks.put(tag, taskQueue);
      return taskQueue;
    }
  }

  public Task add(Task task) {
    synchronized (mCurrentTasks) {
      mCurrentTasks.add(task);
    }

    // The deque has no capacity limit, so add() does not block, and a worker waiting in take()
    // wakes up.
    mTaskQueue.add(task);

    return task;
  }

  public void cancelAll() {
    synchronized (mCurrentTasks) {
      for (Task task : mCurrentTasks) {
        task.cancel();
      }
    }
  }

  void finish(Task task, TaskResult result) {
    synchronized (mCurrentTasks) {
      mCurrentTasks.remove(task);
    }

    task.finish(result);
  }

  /**
   * Drops a task the worker skipped because it was cancelled before it ran; it gets no finish().
   */
  void remove(Task task) {
    synchronized (mCurrentTasks) {
      mCurrentTasks.remove(task);
    }
  }

  public boolean hasTasks() {
    return mCurrentTasks.size() > 0;
  }

  public boolean isExecTasking() {
    // True only when tasks are waiting in the deque and start() has run without a later stop().
    return !mTaskQueue.isEmpty() && isRunning();
  }

  public boolean isRunning() {
    return isRunning;
  }

  public void start() {
    // Any earlier worker is told to quit before a new one is created on the same deque.
    stop();
    taskManager = new TaskManager(mTaskQueue, this);
    taskManager.start();
    isRunning = true;
  }

  public void stop() {
    if (taskManager != null) {
      taskManager.quit();
    }
    isRunning = false;
  }

  public void stopAndClear() {
    if (taskManager != null) {
      taskManager.quit();
    }
    cancelAll();
    synchronized (mCurrentTasks) {
      mCurrentTasks.clear();
    }
    mTaskQueue.clear();
    taskManager = null;
    isRunning = false;
  }

  public void cancelAll(TaskFilter filter) {
    synchronized (mCurrentTasks) {
      for (Task task : mCurrentTasks) {
        if (filter.apply(task)) {
          task.cancel();
        }
      }
    }
  }

  public void cancelAll(final Object tag) {
    if (tag == null) {
      throw new IllegalArgumentException("Cannot cancelAll with a null tag");
    }
    cancelAll(new TaskFilter() {
      @Override
      public boolean apply(Task task) {
        // Compares by reference, not equals(), so the caller must pass the exact tag object.
        return task.getTag() == tag;
      }
    });
  }

  public interface TaskFilter {
    boolean apply(Task task);
  }
}
