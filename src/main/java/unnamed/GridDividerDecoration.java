/*
 * Draws coloured grid dividers for a RecyclerView. getItemOffsets reserves horizontal spacing,
 * shared out across the columns, plus a bottom gap of dividerHeight. onDraw paints a strip under
 * each visible child and a vertical strip to the right of each child outside the last column,
 * inside that space. Span count and last-row tests are read from the layout manager on every call.
 * Instances come only from the Builder.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.core.content.ContextCompat;

public class GridDividerDecoration extends RecyclerView.ItemDecoration {
    /**
     * Thickness in pixels of the strip below each item, also used as its bottom offset.
     */
    private int dividerHeight;
    /**
     * Total horizontal gap per row, shared out among the columns in getItemOffsets and used as the
     * width of the vertical strips.
     */
    private int spacing;
    /**
     * When false, the last row gets no bottom offset and no bottom strip.
     */
    private boolean includeEdge;
    private Drawable divider;

    private GridDividerDecoration(int height, int spacing,int color, boolean includeEdge) {
        this.dividerHeight = height;
        this.includeEdge = includeEdge;
        this.spacing = spacing;
        this.divider = new ColorDrawable(color);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // onDraw runs before the item views draw, so the strips show only where the offsets leave
        // room around the items.
        drawVertical(c, parent);
        drawHorizontal(c, parent);
    }

    private void drawVertical(Canvas c, RecyclerView parent) {
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);

            // Skips the bottom strip for the last row unless includeEdge is set; the strip spans
            // the child's width including its side margins.
            if (!isEdgeItem(parent, parent.getChildViewHolder(child).getLayoutPosition(), getSpanCount(parent), parent.getAdapter().getItemCount()) || includeEdge) {
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

                final int left = child.getLeft() - params.leftMargin;
                final int right = child.getRight() + params.rightMargin;
                final int top = child.getBottom() + params.bottomMargin;
                final int bottom = top + dividerHeight;

                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
        }
    }

    private void drawHorizontal(Canvas c, RecyclerView parent) {
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);

            // Children in the last column get no vertical strip; with 3 spans these are positions
            // 2, 5, 8 and so on.
            if ((parent.getChildViewHolder(child).getLayoutPosition() + 1) % getSpanCount(parent) == 0) {
                continue;
            }

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            final int top = child.getTop() - params.topMargin;
            // Extends down by dividerHeight so the vertical strip meets the horizontal strip
            // below.
            final int bottom = child.getBottom() + params.bottomMargin + dividerHeight;
            final int left = child.getRight() + params.rightMargin;
            int right = left + spacing;
            // The last attached child gets a zero-width strip.
            if (i == childCount - 1)
                right = left;
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int spanCount = getSpanCount(parent);
        int childCount = parent.getAdapter().getItemCount();
        int itemPosition = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();

        if (itemPosition < 0) {
            return;
        }
        final int column = itemPosition % spanCount;

        // Left is column*spacing/spanCount and right is spacing minus
        // (column+1)*spacing/spanCount, so neighbouring sides add up to spacing. With spacing 30
        // and 3 spans, columns 0, 1 and 2 get 0/20, 10/10 and 20/0. The bottom is dividerHeight
        // except for an edge item when includeEdge is false.
        outRect.set((column) * spacing / spanCount, 0, spacing -
                (column + 1) * spacing / spanCount, isEdgeItem(parent, itemPosition, spanCount, childCount)
                ? (includeEdge ? dividerHeight : 0) : dividerHeight);
    }

    /**
     * Returns the span count of a grid or staggered grid manager, and -1 for any other layout
     * manager.
     */
    private int getSpanCount(RecyclerView parent) {
        RecyclerView.LayoutManager itemLayout = parent.getLayoutManager();
        if (itemLayout instanceof GridLayoutManager) {
            GridLayoutManager layoutManager = (GridLayoutManager) itemLayout;
            return layoutManager.getSpanCount();
        } else if (itemLayout instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) itemLayout;
            return layoutManager.getSpanCount();
        }
        return -1;
    }

    /**
     * For a grid or a vertical staggered grid the edge is the last row; for a horizontal staggered
     * grid it is the last item of each span group; any other manager has no edge.
     */
    private boolean isEdgeItem(RecyclerView parent, int itemPosition, int spanCount, int childCount) {
        RecyclerView.LayoutManager itemLayout = parent.getLayoutManager();
        boolean isEdge = false;
        if (itemLayout instanceof GridLayoutManager) {
            isEdge = isInLastRow(itemPosition, spanCount, childCount);
        } else if (itemLayout instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) itemLayout;
            // 1 is StaggeredGridLayoutManager.VERTICAL.
            if (layoutManager.getOrientation() == 1) {
                isEdge = isInLastRow(itemPosition, spanCount, childCount);
            } else {
                if ((itemPosition + 1) % spanCount == 0) {
                    isEdge = true;
                }
            }
        }
        return isEdge;
    }

    /**
     * Counts the items before the last row and treats every later position as the last row. With 7
     * items in 3 spans the remainder is 1 and the threshold 6, so only position 6 qualifies. With
     * 6 items the remainder is 0 and the threshold 3, so positions 3 to 5 qualify.
     */
    private boolean isInLastRow(int position, int spanCount, int childCount) {
        int remainder = childCount % spanCount;
        if (remainder == 0) {
            childCount = childCount - spanCount;
        } else {
            childCount = childCount - remainder;
        }
        if (position >= childCount) {
            return true;
        }
        return false;
    }

    //Builder
    public static class Builder {
        private Context context;
        private Resources resources;

        private int color;
        private int dividerHeight;
        private int spacing;
        private boolean includeEdge;

        /**
         * Defaults are a white colour, zero spacing and height, and includeEdge on.
         */
        public Builder(Context context) {
            this.context = context;
            this.resources = context.getResources();
            this.includeEdge = true;

            this.spacing = 0;
            this.dividerHeight = 0;
            this.color = Color.WHITE;
        }

      public GridDividerDecoration.Builder setColorRes(int id) {
            // Resolves the colour resource id to a colour int through ContextCompat before storing
            // it.
            return setColor(ContextCompat.getColor(context, id));
        }

       public GridDividerDecoration.Builder setColor(int color) {
            this.color = color;
            return this;
        }

        public GridDividerDecoration.Builder setHeight(int dividerHeight) {
            this.dividerHeight = dividerHeight;
            return this;
        }

        public GridDividerDecoration.Builder setSpacing(int spacing) {
            this.spacing = spacing;
            return this;
        }

        public GridDividerDecoration.Builder setIncludeEdge(boolean includeEdge) {
            this.includeEdge = includeEdge;
            return this;
        }

        public GridDividerDecoration build() {
            return new GridDividerDecoration(dividerHeight, spacing,color, includeEdge);
        }
    }
}
