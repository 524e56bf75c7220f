/*
 * Snaps a horizontal RecyclerView so that the chosen item's start edge lines up with the list's
 * padded start, and reports the snapped adapter position once scrolling stops. findSnapView picks
 * the child whose decorated start is nearest the padded start and stores its position in
 * snapPosition. calculateDistanceToFinalSnap computes the horizontal offset, and the custom smooth
 * scroller reuses it when it finds its target. The scroll listener, registered in
 * attachToRecyclerView, calls the SnapListener when the list returns to idle from a moving state.
 * While the last item is fully visible and allowSnapAtEnd is false, no snap view is returned, so
 * the end of the list is not pulled back.
 */
package de.brilero.vod.ui.modular.presenter.module.stripe;

import android.util.DisplayMetrics;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import de.brilero.vod.ui.R;

public class HorizontalSnapHelper extends LinearSnapHelper {
    /**
     * Receives the adapter position of the item that was snapped to.
     */
    public interface SnapListener {
        void onSnapped(int position);
    }

    /**
     * Milliseconds spent scrolling one inch, divided by the screen density below; for example, 100
     * at 400 dpi gives 0.25 ms per pixel.
     */
    private float millisPerInch = 100f;
    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // State 0 is the idle scroll state. isScrolling still holds the previous state at this
            // point, so the callback fires only on the change into idle, and only when
            // findSnapView chose a child.
            if (newState == 0) {
                if (snapListener != null) {
                    if (snapPosition != -1 && isScrolling) {
                        snapListener.onSnapped(snapPosition);
                    }
                }
            }
            // Updated after the check so that the comparison above sees the previous state.
            isScrolling = newState != 0;
        }
    };
    private RecyclerView recyclerView;
    private OrientationHelper horizontalHelper;
    private boolean allowSnapAtEnd;
    /**
     * Adapter position recorded by findSnapView, or -1 when no child was chosen; it is 0 before
     * the first call.
     */
    private int snapPosition;
    private SnapListener snapListener;
    private boolean isScrolling = false;

    public HorizontalSnapHelper(boolean allowSnapAtEnd, SnapListener snapListener) {
        this.allowSnapAtEnd = allowSnapAtEnd;
        this.snapListener = snapListener;
    }

    /**
     * No snapping at the end of the list and no listener.
     */
    public HorizontalSnapHelper() {
        this(false, null);
    }

    /**
     * Pixel offset from the padded start to the target's decorated start. When the first visible
     * item isn't position 0, the stripe item spacing is added; for example, start 120, padding 16
     * and spacing 8 give 112. A null helper gives 0.
     */
    private int calculateDistanceToStart(LinearLayoutManager layoutManager, View targetView, OrientationHelper helper) {
        if (helper != null) {
            int distance = helper.getDecoratedStart(targetView) - helper.getStartAfterPadding();
            if (!isAtStart(layoutManager)) {
                distance += recyclerView.getContext().getResources().getDimensionPixelSize(R.dimen.stripe_item_spacing);
            }
            return distance;
        }
        return 0;
    }

    private boolean isAtStart(LinearLayoutManager layoutManager) {
        return layoutManager.findFirstVisibleItemPosition() == 0;
    }

    /**
     * The cached helper is rebuilt whenever the layout manager changes, because an
     * OrientationHelper is bound to one layout manager.
     */
    private OrientationHelper getHorizontalHelper(RecyclerView.LayoutManager layoutManager) {
        if (horizontalHelper == null || horizontalHelper.getLayoutManager() != layoutManager) {
            horizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
        }
        return horizontalHelper;
    }

    @Override
    public void attachToRecyclerView(@Nullable RecyclerView recyclerView) {
        // The listener is removed from the previous list first, so a helper moved to another list
        // stops reporting from the old one.
        if (this.recyclerView != null) {
            this.recyclerView.removeOnScrollListener(scrollListener);
        }
        if (recyclerView != null) {
            // The existing fling listener is cleared because super.attachToRecyclerView throws
            // IllegalStateException if one is already set.
            recyclerView.setOnFlingListener(null);
            recyclerView.addOnScrollListener(scrollListener);
            this.recyclerView = recyclerView;
        } else {
            this.recyclerView = null;
        }
        super.attachToRecyclerView(recyclerView);
    }

    @Nullable
    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        // The vertical entry stays 0; non-linear or vertical layout managers get {0, 0}.
        int[] out = new int[2];
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            if (linearLayoutManager.canScrollHorizontally()) {
                out[0] = calculateDistanceToStart(linearLayoutManager, targetView, getHorizontalHelper(linearLayoutManager));
            }
        }
        return out;
    }

    @Nullable
    @Override
    public RecyclerView.SmoothScroller createScroller(@NonNull RecyclerView.LayoutManager layoutManager) {
        // Returns null when the manager can't provide scroll vectors or the helper is detached,
        // and this helper then does not handle the fling snap.
        if (layoutManager instanceof RecyclerView.SmoothScroller.ScrollVectorProvider && recyclerView != null) {
            return new LinearSmoothScroller(recyclerView.getContext()) {
                @Override
                protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                    return millisPerInch / displayMetrics.densityDpi;
                }

                @Override
                protected void onTargetFound(View targetView, RecyclerView.State state, Action action) {
                    // Replaces the default target alignment with the snap distance, so a fling
                    // ends with the target at the snap offset. A zero distance gives time 0 and
                    // leaves the action unchanged.
                    if (recyclerView != null && recyclerView.getLayoutManager() != null) {
                        int[] snapDistances = calculateDistanceToFinalSnap(recyclerView.getLayoutManager(), targetView);
                        if (snapDistances != null && snapDistances.length > 1) {
                            final int dx = snapDistances[0];
                            final int dy = snapDistances[1];
                            final int time = calculateTimeForDeceleration(Math.max(Math.abs(dx), Math.abs(dy)));
                            if (time > 0) {
                                action.update(dx, dy, time, mDecelerateInterpolator);
                            }
                        }
                    }
                }
            };
        }
        return null;
    }

    @Nullable
    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        // Also records snapPosition for the scroll listener on every call; recyclerView is
        // dereferenced here, so the helper must be attached.
        View snapView = findClosestChild(layoutManager, getHorizontalHelper(layoutManager));
        if (snapView != null) {
            snapPosition = recyclerView.getChildAdapterPosition(snapView);
        } else {
            snapPosition = -1;
        }
        return snapView;
    }

    @Nullable
    private View findClosestChild(RecyclerView.LayoutManager layoutManager, OrientationHelper helper) {
        if (layoutManager.getChildCount() == 0) {
            return null;
        }
        View closestChild = null;
        int minDistance = Integer.MAX_VALUE;
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            // Returning null here means no snap happens while the last item is completely visible.
            if (isLastItemVisible(linearLayoutManager) && !allowSnapAtEnd) return null;
            for (int i = 0; i < linearLayoutManager.getChildCount(); i++) {
                View currentChild = linearLayoutManager.getChildAt(i);
                // Measures how far the child's start is from the padded start; the smallest
                // distance wins, and the first child wins a tie.
                int distanceToCenter = Math.abs(helper.getStartAfterPadding() - helper.getDecoratedStart(currentChild));
                if (distanceToCenter < minDistance) {
                    minDistance = distanceToCenter;
                    closestChild = currentChild;
                }
            }
        }
        return closestChild;
    }

    private boolean isLastItemVisible(LinearLayoutManager layoutManager) {
        // True when the final adapter item is completely visible.
        return layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount() - 1;
    }
}
