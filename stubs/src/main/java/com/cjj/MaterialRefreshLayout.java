/* Stand-in for the cjj MaterialRefreshLayout library (stubs/): a FrameLayout around one scrolling child
 * (a list). Dragging down while the child is at its top refreshes; dragging up while it is at its end
 * loads more (load-more is on until setLoadMore(false)). No spinner is drawn: the layout only keeps the
 * refreshing / loading-more state that finishRefresh() and finishRefreshLoadMore() end, and a drag is
 * ignored while that state is on. autoRefresh() starts a refresh on the next main-loop turn (several
 * calls before it runs make one refresh). */
package com.cjj;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class MaterialRefreshLayout extends FrameLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int touchSlop;
    private MaterialRefreshListener listener;
    private boolean loadMore = true;
    private boolean refreshing;
    private boolean loadingMore;
    private float downY;
    private final Runnable refresh = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.onRefresh(MaterialRefreshLayout.this);
            }
        }
    };

    public MaterialRefreshLayout(Context context) {
        this(context, null);
    }

    public MaterialRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMaterialRefreshListener(MaterialRefreshListener listener) {
        this.listener = listener;
    }

    public void setLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
    }

    /** Enters the refreshing state now and calls onRefresh of the listener set by then, on the next main-loop turn. */
    public void autoRefresh() {
        refreshing = true;
        handler.removeCallbacks(refresh);
        handler.post(refresh);
    }

    /** Called when the content is pulled up at its end: calls onRefreshLoadMore while load-more is on. */
    public void autoRefreshLoadMore() {
        if (!loadMore || listener == null) {
            return;
        }
        loadingMore = true;
        listener.onRefreshLoadMore(this);
    }

    public void finishRefresh() {
        refreshing = false;
    }

    public void finishRefreshLoadMore() {
        loadingMore = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // The gesture is taken only to detect it; unlike the library, the content is not
            // pulled along with the finger.
            return pullDirection(ev.getY() - downY) != 0;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (action == MotionEvent.ACTION_UP) {
            int direction = pullDirection(ev.getY() - downY);
            if (direction > 0 && !refreshing) {
                autoRefresh();
            } else if (direction < 0 && !loadingMore) {
                autoRefreshLoadMore();
            }
        }
        return action != MotionEvent.ACTION_CANCEL;
    }

    /** 1 for a pull down with the child at its top, -1 for a pull up with the child at its end (load-more on), else 0. */
    private int pullDirection(float dy) {
        View child = getChildCount() > 0 ? getChildAt(0) : null;
        if (dy > touchSlop && (child == null || !child.canScrollVertically(-1))) {
            return 1;
        }
        if (dy < -touchSlop && loadMore && (child == null || !child.canScrollVertically(1))) {
            return -1;
        }
        return 0;
    }
}
