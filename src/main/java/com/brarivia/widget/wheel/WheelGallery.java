package com.brarivia.widget.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * A gallery that scrolls its items along one axis (1 horizontal, 2 vertical) and, when a drag or
 * fling ends, settles the nearest item in the slot (the centre with setSlotInCenter(true), else
 * the start) and tells the OnEndFlingListener.
 */
public class WheelGallery extends TosAbsSpinner {

	/**
	 * 1 is horizontal and 2 is vertical. Any other value behaves as horizontal.
	 */
	private int orientation = 1;
	private boolean slotInCenter = false;
	private int gravity = Gravity.CENTER;
	private float unselectedAlpha = 0.5f;
	private OnEndFlingListener onEndFlingListener;

	private final Scroller scroller;
	private final Runnable flingRunnable = new FlingRunnable();
	private VelocityTracker velocityTracker;
	private float lastMotion;
	// Scrolled distance along the axis; position * itemSize puts that item in the slot.
	private int scrollPos = 0;
	/**
	 * Size of one item along the axis, taken from the first item measured. It stays 0 until a
	 * layout runs with items present.
	 */
	private int itemSize = 0;

	public WheelGallery(Context context) {
		this(context, null);
	}

	public WheelGallery(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WheelGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		scroller = new Scroller(context);
	}

	public void setSlotInCenter(boolean slotInCenter) {
		this.slotInCenter = slotInCenter;
	}

	public void setOrientation(int orientation) {
		this.orientation = orientation;
		requestLayout();
	}

	public void setGravity(int gravity) {
		this.gravity = gravity;
		requestLayout();
	}

	public void setUnselectedAlpha(float unselectedAlpha) {
		this.unselectedAlpha = unselectedAlpha;
	}

	public void setOnEndFlingListener(OnEndFlingListener listener) {
		this.onEndFlingListener = listener;
	}

	private boolean isVertical() {
		return orientation == 2;
	}

	/** The coordinate, along the scrolling axis, of the middle of the padded area. */
	public int getCenterOfGallery() {
		if (isVertical()) {
			return (getHeight() - getPaddingTop() - getPaddingBottom()) / 2 + getPaddingTop();
		}
		return (getWidth() - getPaddingLeft() - getPaddingRight()) / 2 + getPaddingLeft();
	}

	/** Called when an item has come to rest in the slot. */
	protected void onItemSettled() {
	}

	@Override
	public void setSelection(int position) {
		// Stops any glide in progress so it cannot move the wheel off the new selection.
		scroller.forceFinished(true);
		// Uses the current itemSize. While that is still 0, layoutItems sets scrollPos from the
		// selection once it measures.
		scrollPos = position * itemSize;
		super.setSelection(position);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		layoutItems();
	}

	/**
	 * Puts every child in the recycle bin, then adds back the items that show at the current
	 * scroll position; children not reused are removed for good.
	 */
	void layoutItems() {
		int count = getCount();
		for (int i = 0; i < getChildCount(); i++) {
			// Scrap is keyed by adapter position, so an item that stays visible gets its own view
			// back.
			recycler.addScrapView(firstPosition + i, getChildAt(i));
		}
		detachAllViewsFromParent();
		if (count > 0) {
			// All items are taken to be as large as the selected one, which is measured only once.
			if (itemSize == 0) {
				View first = obtainView(selectedPosition);
				itemSize = isVertical() ? first.getMeasuredHeight() : first.getMeasuredWidth();
				// Put back in the scrap so the loop below reuses it instead of asking the adapter
				// again.
				recycler.addScrapView(selectedPosition, first);
				scrollPos = selectedPosition * itemSize;
			}
			// At least 1, so an item that measures 0 cannot cause a division by zero.
			int size = Math.max(1, itemSize);
			int length = isVertical() ? getHeight() : getWidth();
			int slot = slotInCenter ? getCenterOfGallery()
					: (isVertical() ? getPaddingTop() : getPaddingLeft()) + size / 2;
			// Starts one item before the first visible one. For example, scrollPos 300, slot 50
			// and size 100 give (250 / 100) - 1 = 1.
			firstPosition = Math.max(0, (scrollPos - slot) / size - 1);
			for (int position = firstPosition; position < count; position++) {
				// Items sit size pixels apart. Position 3 with slot 50, size 100 and scrollPos 300
				// is centred at 50, in the slot.
				int center = slot + position * size - scrollPos;
				// Stops once an item would start past the far edge.
				if (center - size / 2 > length) {
					break;
				}
				View child = obtainView(position);
				// Added without requesting a new layout, since this already runs during layout.
				addViewInLayout(child, -1, child.getLayoutParams(), true);
				placeChild(child, center);
				child.setAlpha(position == selectedPosition ? 1f : unselectedAlpha);
			}
		}
		// Views still in the scrap were not reused, and clearing drops them.
		recycler.clearScrapViews();
		invalidate();
	}

	private View obtainView(int position) {
		// Passes the scrap view for this position, which may be null, for the adapter to reuse.
		View child = adapter.getView(position, recycler.getScrapView(position), this);
		ViewGroup.LayoutParams lp = child.getLayoutParams();
		if (lp == null) {
			lp = generateDefaultLayoutParams();
			child.setLayoutParams(lp);
		}
		// Measured against the wheel's current size less padding, using the child's own layout
		// params.
		int widthSpec = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
				getPaddingLeft() + getPaddingRight(), lp.width);
		int heightSpec = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY),
				getPaddingTop() + getPaddingBottom(), lp.height);
		child.measure(widthSpec, heightSpec);
		return child;
	}

	private void placeChild(View child, int center) {
		int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
		int left, top;
		if (isVertical()) {
			top = center - h / 2;
			int space = getWidth() - getPaddingLeft() - getPaddingRight() - w;
			// Across the axis the child is placed by gravity. Anything other than LEFT or RIGHT
			// (TOP or BOTTOM when horizontal) centres it.
			switch (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
			case Gravity.LEFT:
				left = getPaddingLeft();
				break;
			case Gravity.RIGHT:
				left = getPaddingLeft() + space;
				break;
			default:
				left = getPaddingLeft() + space / 2;
			}
		} else {
			left = center - w / 2;
			int space = getHeight() - getPaddingTop() - getPaddingBottom() - h;
			switch (gravity & Gravity.VERTICAL_GRAVITY_MASK) {
			case Gravity.TOP:
				top = getPaddingTop();
				break;
			case Gravity.BOTTOM:
				top = getPaddingTop() + space;
				break;
			default:
				top = getPaddingTop() + space / 2;
			}
		}
		child.layout(left, top, left + w, top + h);
	}

	/** Moves the items, keeping the first and last item within reach of the slot. */
	private void scrollToPos(int pos) {
		// The range keeps the first and last items reachable; for example, 5 items of 100 allow 0
		// to 400.
		int max = Math.max(0, (getCount() - 1) * itemSize);
		scrollPos = Math.max(0, Math.min(max, pos));
		if (itemSize > 0) {
			// Picks the nearest item. With size 100, scrollPos 149 selects 1 and 150 selects 2.
			selectedPosition = (scrollPos + itemSize / 2) / itemSize;
		}
		layoutItems();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches are ignored until there are items and they have been sized.
		if (getCount() == 0 || itemSize == 0) {
			return false;
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		float motion = isVertical() ? event.getY() : event.getX();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			scroller.forceFinished(true);
			lastMotion = motion;
			break;
		case MotionEvent.ACTION_MOVE:
			// Moving the finger 30 px toward the start grows scrollPos by 30, so the items follow
			// the finger.
			scrollToPos(scrollPos + (int) (lastMotion - motion));
			lastMotion = motion;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Velocity in pixels per second.
			velocityTracker.computeCurrentVelocity(1000);
			float velocity = isVertical() ? velocityTracker.getYVelocity() : velocityTracker.getXVelocity();
			velocityTracker.recycle();
			velocityTracker = null;
			// The fling only tells how far the items would travel; they then glide to the item
			// nearest to that point.
			scroller.fling(0, scrollPos, 0, (int) -velocity, 0, 0, 0, (getCount() - 1) * itemSize);
			// Snaps the fling's end point to the nearest item; for example, 370 with size 100
			// gives 400.
			int target = Math.round(scroller.getFinalY() / (float) itemSize) * itemSize;
			// At least 200 ms, so even a slow release glides visibly into place.
			int duration = Math.max(200, scroller.getDuration());
			// The fling was used only for its end point, and the glide replaces it.
			scroller.forceFinished(true);
			scroller.startScroll(0, scrollPos, 0, target - scrollPos, duration);
			// Removed first so only one frame loop runs at a time.
			removeCallbacks(flingRunnable);
			post(flingRunnable);
			break;
		}
		return true;
	}

	/** Steps the glide started on ACTION_UP, one frame at a time, until it settles. */
	class FlingRunnable implements Runnable {
		@Override
		public void run() {
			// Returns false once the scroller was forced to stop, which ends the loop without
			// telling the listener.
			if (scroller.computeScrollOffset()) {
				scrollToPos(scroller.getCurrY());
				if (scroller.isFinished()) {
					onItemSettled();
					if (onEndFlingListener != null) {
						onEndFlingListener.onEndFling(WheelGallery.this);
					}
				} else {
					// Takes the next step on the next animation frame.
					postOnAnimation(this);
				}
			}
		}
	}
}
