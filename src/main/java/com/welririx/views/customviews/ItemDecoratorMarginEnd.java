/*
 * getItemOffsets reserves extra space after the last adapter item, reads the orientation from the
 * LinearLayoutManager and caches it in mOrientation. onDraw then uses that cached orientation to
 * paint the drawable into the gap just past the last attached child. A positive pixel offset takes
 * precedence over the drawable's size, and only the drawable constructor gives onDraw anything to
 * paint.
 */
package com.welririx.views.customviews;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * An {@link RecyclerView.ItemDecoration} that adds a pixel offset, or the size of a drawable,
 * to the end of the last item in a RecyclerView laid out by a {@link LinearLayoutManager}.
 */
public class ItemDecoratorMarginEnd extends RecyclerView.ItemDecoration {

    private Drawable mOffsetDrawable;
    /**
     * mOrientation is written by getItemOffsets and read by onDraw; until a last item has been
     * measured it holds 0, the value of LinearLayoutManager.HORIZONTAL.
     */
    private int mOrientation, mOffsetPx;

    public ItemDecoratorMarginEnd(int offsetPx) {
        this.mOffsetPx = offsetPx;
    }

    /**
     * mOffsetPx stays 0 here, so the offset comes from the drawable's intrinsic width or height.
     */
    public ItemDecoratorMarginEnd(Drawable offsetDrawable) {
        this.mOffsetDrawable = offsetDrawable;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        final int itemCount = state.getItemCount();
        // Every item except the last keeps the offsets set by super.
        final int currentPosition = parent.getChildAdapterPosition(view);

        // Add end offset only to the last item.
        if (currentPosition != itemCount - 1) {
            return;
        }

        // The cast requires a LinearLayoutManager or a subclass; any other layout manager throws
        // ClassCastException here.
        LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();

        mOrientation = layoutManager.getOrientation();

        if (mOrientation == LinearLayoutManager.HORIZONTAL) {
            // A pixel offset wins when positive; otherwise the drawable's intrinsic size is used,
            // and with neither the offset stays as super left it.
            if (mOffsetPx > 0) {
                outRect.right = mOffsetPx;
            } else if (mOffsetDrawable != null) {
                outRect.right = mOffsetDrawable.getIntrinsicWidth();
            }
        } else if (mOrientation == LinearLayoutManager.VERTICAL) {
            if (mOffsetPx > 0) {
                outRect.bottom = mOffsetPx;
            } else if (mOffsetDrawable != null) {
                outRect.bottom = mOffsetDrawable.getIntrinsicHeight();
            }
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);

        if (mOffsetDrawable == null) {
            return;
        }

        if (mOrientation == LinearLayoutManager.HORIZONTAL) {
            drawOffsetHorizontal(c, parent);
        } else if (mOrientation == LinearLayoutManager.VERTICAL) {
            drawOffsetVertical(c, parent);
        }
    }

    private void drawOffsetHorizontal(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();

        if (parent.getChildCount() == 0) {
            return;
        }
        // The drawable starts at the last attached child's right edge plus its right margin and
        // spans the padded height: right 500, margin 8 and intrinsic width 24 give bounds from 508
        // to 532.
        final View child = parent.getChildAt(parent.getChildCount() - 1);
        final RecyclerView.LayoutParams params =
                (RecyclerView.LayoutParams) child.getLayoutParams();
        final int left = child.getRight() + params.rightMargin;
        final int right = left + mOffsetDrawable.getIntrinsicWidth();

        mOffsetDrawable.setBounds(left, top, right, bottom);
        mOffsetDrawable.draw(c);
    }

    private void drawOffsetVertical(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        if (parent.getChildCount() == 0) {
            return;
        }
        final View child = parent.getChildAt(parent.getChildCount() - 1);
        final RecyclerView.LayoutParams params =
                (RecyclerView.LayoutParams) child.getLayoutParams();
        // Mirrors the horizontal case: it starts below the child's bottom margin and is as tall as
        // the drawable's intrinsic height.
        final int top = child.getBottom() + params.bottomMargin;
        final int bottom = top + mOffsetDrawable.getIntrinsicHeight();

        mOffsetDrawable.setBounds(left, top, right, bottom);
        mOffsetDrawable.draw(c);
    }
}
