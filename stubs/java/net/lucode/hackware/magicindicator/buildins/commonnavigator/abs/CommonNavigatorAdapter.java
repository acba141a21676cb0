// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), not served here: a small working
// replacement with only the members this app calls.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;

/** Gives a navigator its tabs: how many, the title view of each, and the indicator. */
public abstract class CommonNavigatorAdapter {
    private Runnable observer;

    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    /** The indicator, or null for none. */
    public abstract IPagerIndicator getIndicator(Context context);

    /** Rebuilds the navigator's tabs and indicator from this adapter. */
    public final void notifyDataSetChanged() {
        if (observer != null) {
            observer.run();
        }
    }

    /** Set by the navigator showing this adapter. */
    public final void setObserver(Runnable observer) {
        this.observer = observer;
    }
}
