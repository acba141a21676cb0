/*
 * An abstract multi-binding adapter over AlbumSectionItemView items, whose protected constructor
 * passes a null item list to MultiBindAdapter.
 */
package la.xinghui.hailuo.ui.album.adapter;

import com.avoscloud.leanchatlib.base.adapter.multi.MultiBindAdapter;

import la.xinghui.hailuo.entity.ui.album.AlbumSectionItemView;

public abstract class AlbumSectioinItemAdapter extends MultiBindAdapter<AlbumSectionItemView> {
    protected AlbumSectioinItemAdapter() {
        super(null);
    }
}
