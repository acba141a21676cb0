package la.xinghui.ptr_lib.header;

import androidx.recyclerview.widget.RecyclerView;

import la.xinghui.ptr_lib.recyclerview.RecyclerAdapterWithHF;

/**
 * The header/footer wrapper under the name some lists use; it is a RecyclerAdapterWithHF, so a
 * PtrFrameLayout shows its load-more footer in it.
 */
public class PtrAdapterWrapper extends RecyclerAdapterWithHF {

    public PtrAdapterWrapper(RecyclerView.Adapter adapter) {
        super(adapter);
    }

    public PtrAdapterWrapper(RecyclerView.Adapter adapter, int orientation) {
        super(adapter, orientation);
    }
}
