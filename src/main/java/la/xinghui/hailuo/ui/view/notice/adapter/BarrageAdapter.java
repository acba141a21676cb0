/*
 * Feeds queued items to a DanmuItemProvider one at a time. addItem appends to queue and submits a
 * DisplayTask to a single-thread executor, which posts message 1 to a main-looper handler and
 * sleeps 20 × interval ms between posts. The handler takes the head of queue, gets an item view of
 * that type from the provider, binds it through the ViewHolder tagged on it (or a freshly inflated
 * one), and passes the view back through recycleItemView. setDanmuView must run before messages
 * are handled, since it supplies the provider, interval and repeat. Taps on item views go to the
 * ViewBinder.
 */
package la.xinghui.hailuo.ui.view.notice.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.LayoutRes;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.ui.view.danmu.ui.DanmuItemProvider;
import la.xinghui.hailuo.ui.view.typed.TypedItem;

public abstract class BarrageAdapter<T extends TypedItem> implements View.OnClickListener {
    private ViewBinder<T> binder;
    /**
     * Item types that needed a fresh inflation; exposed through getViewTypes.
     */
    private Set<Integer> viewTypes;
    private Context context;
    /**
     * Pending items; MessageHandler takes from the head and may put the shown item back.
     */
    private LinkedList<T> queue;
    private DanmuItemProvider danmuView;
    /**
     * Set by release; the worker checks it before each post and in the endless loop.
     */
    private AtomicBoolean stopped = new AtomicBoolean(false);
    /**
     * Single thread, so DisplayTasks run one after another and their posts never interleave.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    private MessageHandler<T> handler = new MessageHandler<>(Looper.getMainLooper(), this);
    /**
     * Spacing factor for posts: each post is followed by a sleep of 20 × interval ms, so 50 gives
     * 1000 ms.
     */
    private long interval;
    /**
     * Copied from the provider: -1 loops until stopped, a positive n posts n rounds per task, and
     * any other value posts nothing.
     */
    private int repeat;

    public BarrageAdapter(ViewBinder<T> binder, Context context) {
        this.binder = binder;
        viewTypes = new HashSet<>();
        this.context = context;
        queue = new LinkedList<>();
    }

    private void bindData(ViewHolder<T> viewHolder, T data) {
        if (data == null) {
            return;
        }
        viewHolder.setData(data);
    }

    /**
     * Reuses the holder tagged on itemView when there is one, otherwise inflates a new row and
     * records its type. Either way the bound view goes back to the provider.
     */
    private void showItem(T data, View itemView) {
        @LayoutRes int layoutId = getLayoutId(data);
        ViewHolder<T> holder = null;
        if (itemView != null) {
            holder = (ViewHolder<T>) itemView.getTag(R.id.item_tag_key);
        }
        if (holder == null) {
            holder = inflateHolder(context, layoutId);
            viewTypes.add(data.getType());
        }
        bindData(holder, data);
        if (danmuView != null) {
            danmuView.recycleItemView(holder.getItemView());
        }
    }

    @LayoutRes
    public abstract int getLayoutId(T data);

    protected abstract ViewHolder<T> createHolder(View itemView, int layoutId);

    /**
     * Tags the view with its holder so showItem and onClick can find it, and sends clicks to this
     * adapter.
     */
    private ViewHolder<T> inflateHolder(Context context, int layoutId) {
        View view = LayoutInflater.from(context)
                .inflate(layoutId, null);
        ViewHolder<T> viewHolder = createHolder(view, layoutId);
        view.setTag(R.id.item_tag_key, viewHolder);
        view.setOnClickListener(this);
        return viewHolder;
    }

    /**
     * Worker job for one addItem call; count is the number of posts in each round.
     */
    public class DisplayTask implements Runnable {
        private int count;

        DisplayTask(int count) {
            this.count = count;
        }

        @Override
        public void run() {
            // With repeat 2 and count 1, two messages are posted 20 × interval ms apart, one for
            // each time MessageHandler shows the head item.
            if (repeat != -1 && repeat > 0) {
                for (int i = 0; i < repeat; i++) {
                    sendDelayedMessages(count);
                }
            } else if (repeat == -1) {
                // Keeps posting until release sets stopped; later DisplayTasks wait behind it on
                // the single thread.
                while (true) {
                    if (stopped.get()) {
                        break;
                    }
                    sendDelayedMessages(count);
                }
            }
        }
    }


    /**
     * Returns early when stopped is set, when the handler is gone, or on interrupt. shutdownNow in
     * release interrupts the sleep, and the interrupt flag is restored before returning.
     */
    private void sendDelayedMessages(int count) {
        for (int i = 0; i < count; i++) {
            MessageHandler<T> h = handler;
            if (stopped.get() || h == null || Thread.currentThread().isInterrupted()) {
                return;
            }
            h.sendEmptyMessage(1);
            try {
                Thread.sleep(20 * interval);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /**
     * Ignores null; each accepted item gets its own DisplayTask(1).
     */
    public void addItem(T data) {
        if (data == null) {
            return;
        }
        queue.add(data);
        executor.submit(new DisplayTask(1));
    }

    /**
     * Signals the worker, drops queued items, interrupts the worker through shutdownNow, and
     * cancels pending messages before dropping the handler and provider.
     */
    public void release() {
        while (!stopped.get()) {
            stopped.compareAndSet(false, true);
        }
        queue.clear();
        if (!executor.isShutdown()) {
            executor.shutdownNow();
        }
        handler.removeCallbacksAndMessages(null);
        handler = null;
        danmuView = null;
    }

    public Set<Integer> getViewTypes() {
        return viewTypes;
    }

    /**
     * Passes the tapped row's holder and its current data to binder; views without a holder tag
     * are ignored.
     */
    @Override
    public void onClick(View v) {
        Object tag = v.getTag(R.id.item_tag_key);
        if (tag != null) {
            ViewHolder<T> viewHolder = (ViewHolder<T>) tag;
            if (binder != null) {
                binder.bind(viewHolder, viewHolder.data);
            }
        }
    }

    /**
     * Holds a row view and the last item bound to it. setData stores the item before calling
     * onBindData, so onClick sees the same data.
     */
    public static abstract class ViewHolder<T> {
        public View itemView;
        public T data;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        protected abstract void onBindData(T data);

        void setData(T data) {
            this.data = data;
            onBindData(data);
        }

        View getItemView() {
            return itemView;
        }
    }

    /**
     * Runs on the main looper and holds the adapter through a weak reference. shownCount counts
     * how many times the current head has been shown when repeat is positive.
     */
    public static class MessageHandler<T extends TypedItem> extends Handler {
        private WeakReference<BarrageAdapter> adapterRef;
        private int shownCount;

        MessageHandler(Looper looper,BarrageAdapter barrageAdapter) {
            super(looper);
            adapterRef = new WeakReference<>(barrageAdapter);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    T data = (T) adapterRef.get().queue.remove();
                    if (data != null) {
                        if (adapterRef.get().danmuView == null) {
                            throw new RuntimeException("please set barrageView,barrageView can't be null");
                        }
                        View container = adapterRef.get().danmuView.getItemView(data.getType());
                        adapterRef.get().showItem(data, container);
                        // When repeat is -1, the shown item goes back to the tail, so the queue
                        // cycles. Otherwise it stays at the head until shown repeat times.
                        if (adapterRef.get().repeat == -1) {
                            adapterRef.get().queue.addLast(data);
                        } else if (++shownCount < adapterRef.get().repeat) {
                            adapterRef.get().queue.addFirst(data);
                        } else {
                            shownCount = 0;
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    public void setBinder(ViewBinder<T> binder) {
        this.binder = binder;
    }

    /**
     * Must be called before messages arrive: MessageHandler throws without a provider, and
     * interval and repeat are read only here.
     */
    public void setDanmuView(DanmuItemProvider viewProvider) {
        this.danmuView = viewProvider;
        this.interval = danmuView.getInterval();
        this.repeat = danmuView.getRepeat();
    }
}
