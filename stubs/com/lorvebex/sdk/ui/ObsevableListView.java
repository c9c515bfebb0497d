/* Replacement for the maker's SDK class (not served by any registry), written from the app's calls. */
package com.lorvebex.sdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/** A ListView that tells in which direction the user scrolls. */
public class ObsevableListView extends ListView {

    public interface OnScrollStateChanged {
        void onScrolledUp();

        void onScrolledDown();
    }

    private OnScrollStateChanged listeners;
    /** How far the list was scrolled: the first shown row, then the pixels of it above the top. */
    private long lastScroll;

    public ObsevableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstItem, int visibleCount, int totalCount) {
                long scroll = firstItem * 100000L - (getChildCount() == 0 ? 0 : getChildAt(0).getTop());
                if (listeners != null && scroll > lastScroll)
                    listeners.onScrolledDown();
                else if (listeners != null && scroll < lastScroll)
                    listeners.onScrolledUp();
                lastScroll = scroll;
            }
        });
    }

    public void resetCountObservableFix() {
        lastScroll = 0;
    }

    public void setListeners(OnScrollStateChanged listeners) {
        this.listeners = listeners;
    }
}
