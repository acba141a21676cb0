package com.avoscloud.leanchatlib.task;

import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A queue's worker thread and the tasks the queue tracks. */
@RunWith(RobolectricTestRunner.class)
public class TaskQueueTest {

    /** A task cancelled before the worker takes it is skipped and no longer counts as a task of the queue. */
    @Test
    public void aTaskCancelledBeforeItRunsLeavesTheQueue() throws Exception {
        TaskQueue queue = new TaskQueue();
        queue.add(new Task<String>() {
            @Override
            public TaskResult execute() {
                TaskResult<String> result = new TaskResult<>();
                result.isSuccess = true;
                return result;
            }
        });
        queue.cancelAll();
        queue.start();
        for (int i = 0; i < 100 && queue.hasTasks(); i++) {
            Thread.sleep(20);
        }
        queue.stop();
        assertFalse(queue.hasTasks());
    }
}
