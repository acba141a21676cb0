package la.xinghui.hailuo.ui.main.cell;

import android.content.Context;

import com.avoscloud.leanchatlib.base.rv.RVBaseCell;
import com.avoscloud.leanchatlib.base.rv.RVBaseViewHolder;

/**
 * Cell base of the home cells: cellContext and cellData are the context and data the cell was
 * made with. Binding does nothing here; subclasses fill the holder after calling super.
 */
public abstract class AppBaseCell<T> extends RVBaseCell<T> {
    protected Context cellContext;
    protected T cellData;

    public AppBaseCell(Context context, T data) {
        super(context, data);
        this.cellContext = context;
        this.cellData = data;
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position) {
    }
}
