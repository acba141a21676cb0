package la.xinghui.hailuo.databinding.topic.aggregation;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds the aggregation header's RecyclerView and header RelativeLayout for callers. The layout
 * has no bound variables.
 */
public abstract class TopicAggregationHeaderBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final RelativeLayout headerLayout;
    /**
     * The two TextViews passed in are not kept as fields.
     */
    protected TopicAggregationHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
        RecyclerView recyclerView, TextView textView3, TextView textView5, RelativeLayout headerLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
        this.headerLayout = headerLayout;
    }
}
