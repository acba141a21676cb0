/*
 * Declares the binding for an album detail footer. The constructor accepts six views, including a
 * RecyclerView of chapters, but stores none of them and passes only the component, root and field
 * count to ViewDataBinding.
 */
package la.xinghui.hailuo.databinding.album;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class AlbumDetailFooterBinding extends ViewDataBinding {
    protected AlbumDetailFooterBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.recyclerview.widget.RecyclerView chapterRecyclerView
        , android.widget.TextView courseFeeTitleTxt
        , android.widget.FrameLayout downloadGuideLayout
        , android.widget.TextView trialHintTxt
        , android.widget.RelativeLayout trialTitleLayout
        , android.widget.TextView trialTitleTxt
        ) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
