/*
 * Draws strings from an ArrayWheelAdapter in rows around the current item, shifted by
 * scrollingOffset. Touches go to a GestureDetector built on WheelGestureListener; a lift the
 * detector does not consume calls justify, which starts the Scroller and sends message 1 to
 * WheelScrollHandler. doScroll turns pixel offsets into item changes, and setCurrentItem reports
 * each real change to the listeners.
 */
package com.galmeto.meshow.widget.pick;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;

/**
 * A wheel of text items that is dragged or flung up and down; the item in the middle is the
 * current one. WheelGestureListener turns touches into scrolls, WheelScrollHandler plays flings and
 * the snap back onto an item.
 */
public class WheelView extends View {
    /**
     * While this is null, touches are consumed and ignored and nothing is drawn.
     */
    ArrayWheelAdapter adapter;

    /** -1 until an item is set, so the first setCurrentItem is told to the listeners. */
    int currentItem = -1;

    /**
     * Sets the measured height and how many rows onDraw paints; 5 paints rows -3 to 3.
     */
    int visibleItems = 5;

    boolean isCyclic;

    boolean scrollingPerformed;

    /** Pixels the items are moved from the current item's place, while scrolling. */
    int scrollingOffset;

    /**
     * justify sets this to 0 when it starts the Scroller from y 0.
     */
    int lastScrollY;

    Scroller scroller;

    Handler scrollHandler = new WheelScrollHandler(this);

    private GestureDetector gestureDetector;

    private ArrayList<OnWheelItemSelectedListener> listeners = new ArrayList<OnWheelItemSelectedListener>();

    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int itemHeight;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // Each row is 36 dp; at density 2 that is 72 pixels.
        itemHeight = (int) (36 * density);
        textPaint.setTextSize(18 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new WheelGestureListener(this));
        gestureDetector.setIsLongpressEnabled(false);
    }

    public void setAdapter(ArrayWheelAdapter adapter) {
        this.adapter = adapter;
        // Back to -1, so nothing is drawn until setCurrentItem is called, and that call notifies
        // the listeners even for index 0.
        currentItem = -1;
        scrollingOffset = 0;
        invalidate();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
    }

    public void setCyclic(boolean cyclic) {
        isCyclic = cyclic;
        invalidate();
    }

    public void addOnItemSelectedListener(OnWheelItemSelectedListener listener) {
        listeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        int count = adapter.getItemsCount();
        if (isCyclic) {
            // The double modulo also maps negative indexes: with count 10, -3 gives (-3 + 10) % 10
            // = 7 and 12 gives 2.
            index = ((index % count) + count) % count;
        } else if (index < 0 || index >= count) {
            return;
        }
        if (index != currentItem) {
            currentItem = index;
            for (OnWheelItemSelectedListener listener : listeners) {
                listener.onItemSelected(index);
            }
            invalidate();
        }
    }

    int getItemHeight() {
        return itemHeight;
    }

    void startScrolling() {
        scrollingPerformed = true;
    }

    /**
     * Moves the items by delta pixels; each whole item height passed changes the current item.
     */
    void doScroll(int delta) {
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        scrollingOffset += delta;
        // Integer division truncates toward zero, so steps counts whole items passed and takes the
        // sign of the offset. A positive offset moves to earlier items: with itemHeight 72 and
        // offset 150, steps is 2 and pos is currentItem - 2.
        int steps = scrollingOffset / itemHeight;
        int pos = currentItem - steps;
        int count = adapter.getItemsCount();
        if (!isCyclic) {
            // At the ends, steps is cut to the distance actually moved: currentItem 1 with pos -1
            // gives steps 1 and pos 0.
            if (pos < 0) {
                steps = currentItem;
                pos = 0;
            } else if (pos >= count) {
                steps = currentItem - count + 1;
                pos = count - 1;
            }
        }
        // Only the remainder past the items moved is kept: 150 - 2 * 72 leaves 6 pixels.
        int offset = scrollingOffset;
        setCurrentItem(pos);
        scrollingOffset = offset - steps * itemHeight;
        // At an end, the offset keeps only what is left after whole rows: with currentItem 0 and
        // offset 200, steps is 0 and the offset becomes 200 % 72 = 56.
        if (!isCyclic && Math.abs(scrollingOffset) > itemHeight) {
            scrollingOffset = scrollingOffset % itemHeight;
        }
        invalidate();
    }

    /**
     * Snaps the items onto the nearest one.
     */
    void justify() {
        if (adapter == null) {
            return;
        }
        lastScrollY = 0;
        int offset = scrollingOffset;
        // A positive offset points toward earlier items, so it needs currentItem > 0; a zero or
        // negative offset needs a later item.
        boolean canMove = offset > 0 ? currentItem > 0 : currentItem < adapter.getItemsCount() - 1;
        if ((isCyclic || canMove) && Math.abs(offset) > itemHeight / 2) {
            // Past half a row the target becomes the neighbouring item: offset 50 with itemHeight
            // 72 becomes 50 - 73 = -23.
            offset += offset < 0 ? itemHeight + 1 : -itemHeight - 1;
        }
        // Within 1 pixel there is no animation; finishScrolling sets the offset to 0 at once.
        if (Math.abs(offset) > 1) {
            scroller.startScroll(0, 0, 0, offset, 400);
            sendNextMessage(1);
        } else {
            finishScrolling();
        }
    }

    void finishScrolling() {
        scrollingPerformed = false;
        scrollingOffset = 0;
        invalidate();
    }

    void clearMessages() {
        scrollHandler.removeMessages(0);
        scrollHandler.removeMessages(1);
    }

    void sendNextMessage(int what) {
        // Clearing first leaves at most one message pending.
        clearMessages();
        scrollHandler.sendEmptyMessage(what);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (adapter == null) {
            return true;
        }
        // Only a lift the detector did not consume snaps here; consumed events stay with the
        // detector's listener.
        if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
            justify();
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for visibleItems rows, 5 * 72 = 360 pixels, within what the parent allows.
        int height = resolveSize(itemHeight * visibleItems, heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (adapter == null || currentItem < 0) {
            return;
        }
        int count = adapter.getItemsCount();
        int middle = getHeight() / 2;
        // One extra row on each side draws the rows that are only partly scrolled into view.
        for (int i = -visibleItems / 2 - 1; i <= visibleItems / 2 + 1; i++) {
            int index = currentItem + i;
            if (isCyclic) {
                index = ((index % count) + count) % count;
            }
            // A null from the adapter leaves that row empty.
            String text = adapter.getItem(index);
            if (text == null) {
                continue;
            }
            // Only the row at position 0 is black, even in the middle of a scroll.
            textPaint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
            // Ascent is negative, so subtracting half of ascent plus descent centres the text on
            // the row's midline.
            float y = middle + i * itemHeight + scrollingOffset - (textPaint.ascent() + textPaint.descent()) / 2;
            canvas.drawText(text, getWidth() / 2, y, textPaint);
        }
    }
}
