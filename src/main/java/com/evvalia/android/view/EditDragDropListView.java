package com.evvalia.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.evvalia.android.utils.LogUtil;

/**
 * ListView whose rows are reordered by drag and drop. A row's move handle turns edit mode on; the
 * next touch picks up the row under the finger, a copy of it follows the finger, and lifting the
 * finger hands the start and end positions to the DropListener, which moves the data. While the
 * finger crosses rows, the DragListener hears each change of the position under it. Near the top
 * or bottom edge the list scrolls on its own.
 */
public class EditDragDropListView extends ListView {

    private final String TAG = "EditDragDropListView";

    public interface DragListener {
        void drag(int from, int to);
    }

    public interface DropListener {
        void drop(int from, int to);
    }

    private DragListener mDragListener = null;
    private DropListener mDropListener = null;

    private boolean editMode = false;
    private boolean dragging = false;
    // Position the row was picked up from, and the position now under the finger.
    private int mStartPos = INVALID_POSITION;
    private int mDragPos = INVALID_POSITION;

    // The picked-up row drawn at the finger; offset is where in the row it was touched.
    private Bitmap mDragBitmap = null;
    private int mDragY = 0;
    private int mDragOffset = 0;
    private final Paint mDragPaint = new Paint();

    public EditDragDropListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDragPaint.setAlpha(160);
    }

    public void setDragListener(DragListener l) {
        mDragListener = l;
    }

    public void setDropListener(DropListener l) {
        mDropListener = l;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public boolean isEditMode() {
        return editMode;
    }

    public int getmDragPos() {
        return mDragPos;
    }

    /**
     * In edit mode the touch is taken from the rows and starts the drag, on the down or, when the
     * handle turned edit mode on during the gesture, on a move; never on the lift. The screen
     * also calls this itself for a down that no row took.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (editMode && (ev.getAction() == MotionEvent.ACTION_DOWN || !dragging && ev.getAction() == MotionEvent.ACTION_MOVE)) {
            startDrag((int) ev.getX(), (int) ev.getY());
        }
        if (dragging) return true;
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) return super.onTouchEvent(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE: {
                mDragY = (int) ev.getY();
                int position = pointToPosition((int) ev.getX(), mDragY);
                if (position != INVALID_POSITION && position != mDragPos) {
                    int from = mDragPos;
                    mDragPos = position;
                    if (mDragListener != null) mDragListener.drag(from, position);
                    // The adapter hides the row at getmDragPos when rows are made again.
                    invalidateViews();
                }
                int edge = getHeight() / 4;
                if (mDragY < edge) {
                    smoothScrollBy(-(edge - mDragY) / 2, 0);
                } else if (mDragY > getHeight() - edge) {
                    smoothScrollBy((mDragY - (getHeight() - edge)) / 2, 0);
                }
                invalidate();
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                int from = mStartPos;
                int to = mDragPos;
                stopDrag();
                LogUtil.d(TAG, "onTouchEvent::drop from = " + from + ", to = " + to);
                if (mDropListener != null) {
                    mDropListener.drop(from, to);
                } else {
                    editMode = false;
                }
                break;
            }
            default:
                break;
        }
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (dragging && mDragBitmap != null) {
            canvas.drawBitmap(mDragBitmap, 0, mDragY - mDragOffset, mDragPaint);
        }
    }

    private void startDrag(int x, int y) {
        stopDrag();
        int position = pointToPosition(x, y);
        // Only data rows move; the footer that adds a picture stays put.
        if (position == INVALID_POSITION || position >= getCount() - getFooterViewsCount()) return;
        View row = getChildAt(position - getFirstVisiblePosition());
        if (row == null) return;

        if (row.getWidth() > 0 && row.getHeight() > 0) {
            mDragBitmap = Bitmap.createBitmap(row.getWidth(), row.getHeight(), Bitmap.Config.ARGB_8888);
            row.draw(new Canvas(mDragBitmap));
        }
        mDragOffset = y - row.getTop();
        mDragY = y;
        mStartPos = position;
        mDragPos = position;
        dragging = true;
        LogUtil.d(TAG, "startDrag::position = " + position);
        if (mDragListener != null) mDragListener.drag(position, position);
        invalidateViews();
    }

    private void stopDrag() {
        dragging = false;
        if (mDragBitmap != null) {
            mDragBitmap.recycle();
            mDragBitmap = null;
        }
        mStartPos = INVALID_POSITION;
        mDragPos = INVALID_POSITION;
        invalidate();
    }
}
