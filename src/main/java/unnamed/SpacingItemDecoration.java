/*
 * Adds equal spacing around RecyclerView items for linear, grid and staggered grid layouts, chosen
 * by layoutType rather than by checking the layout manager. getItemOffsets refreshes spanCount for
 * the grid types and then calls one of three offset methods. Positions are shifted down by
 * headerCount, so header views get negative positions. With includeEdge the outer borders get
 * spacing too; otherwise only the gaps between items do.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * 线性布局、网格布局、流式布局通用的分隔样式，水平或垂直方向的等距。
 * 边缘和顶部是否有间距可控。
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    //控制边缘是否有间距
    private boolean includeEdge;

    //间距
    private int spacing;

    //头部view的数量
    private int headerCount;

    //布局类型，0是LinearLayout,1是GridLayout 2是流式布局
    private int layoutType;

    //线性布局方向，0为垂直
    public int orientation;

    /**
     * Read from the layout manager on each grid or staggered call, then used by the offset method
     * that follows.
     */
    private int spanCount;

    //流式布局需要
    private Rect insets;

    public SpacingItemDecoration(int spacing, boolean includeEdge, int layoutType) {
        this(spacing, 0, includeEdge, layoutType, 0);
    }

    public SpacingItemDecoration(int spacing, int headerCount, boolean includeEdge, int layoutType, int orientation) {
        this.spacing = spacing;
        this.headerCount = headerCount;
        this.includeEdge = includeEdge;
        this.layoutType = layoutType;
        this.orientation = orientation;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // A layoutType other than 0, 1 or 2 adds no offsets; RecyclerView clears outRect before
        // each call, so sides left unset stay 0.
        switch (layoutType) {
            case 0:
                applyLinearOffsets(outRect, view, parent, state);
                break;
            case 1:
                // The cast throws ClassCastException if type 1 is used with a different layout
                // manager; type 2 likewise needs a StaggeredGridLayoutManager.
                spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
                applyGridOffsets(outRect, view, parent, state);
                break;
            case 2:
                spanCount = ((StaggeredGridLayoutManager) parent.getLayoutManager()).getSpanCount();
                applyStaggeredOffsets(outRect, view, parent, state);
                break;
        }
    }

    private void applyLinearOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view) - headerCount;

        if(parent.getAdapter()==null){
            return;
        }
        int totalCount = parent.getAdapter().getItemCount();
        // Vertical list with includeEdge: every item gets spacing on its left, right and top, and
        // only the last item also on its bottom, so each gap between items is spacing once.
        if (orientation == 0) {
            outRect.bottom = 0;
            if (includeEdge) {
                outRect.left = spacing;
                outRect.right = spacing;
                outRect.top = spacing;
                if (position == totalCount - 1) {
                    outRect.bottom = spacing;
                }
            } else {
                outRect.left = 0;
                outRect.right = 0;
                // Uses the raw layout position, not the header-shifted one, so only the very first
                // view, header or not, gets no top gap.
                if (parent.getChildLayoutPosition(view) == 0) {
                    outRect.top = 0;
                } else {
                    outRect.top = spacing;
                }
            }
        } else {
            // Horizontal list: inner sides get spacing/2 each, so two neighbours add up to
            // spacing. Spacing 20 gives the first item left 20 and right 10, middle items 10 and
            // 10, and the last item 10 and 20. A single item takes the first branch.
            if (includeEdge) {
                if (position == 0) {
                    outRect.left = spacing;
                    outRect.top = spacing;
                    outRect.bottom = spacing;
                    outRect.right = spacing / 2;
                } else if (position == totalCount - 1) {
                    outRect.left = spacing / 2;
                    outRect.top = spacing;
                    outRect.bottom = spacing;
                    outRect.right = spacing;
                } else {
                    outRect.left = spacing / 2;
                    outRect.top = spacing;
                    outRect.bottom = spacing;
                    outRect.right = spacing / 2;
                }
            } else {
                if (position == 0) { //if first
                    outRect.left = 0;
                    outRect.top = 0;
                    outRect.bottom = 0;
                    outRect.right = spacing / 2;
                } else if (position == totalCount - 1) { //if last
                    outRect.left = spacing / 2;
                    outRect.top = 0;
                    outRect.bottom = 0;
                    outRect.right = 0;
                } else {
                    outRect.left = spacing / 2;
                    outRect.top = 0;
                    outRect.bottom = 0;
                    outRect.right = spacing / 2;
                }
            }
        }
    }

    private void applyGridOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view) - headerCount;

        // When headers exist, only the view at adapter position 0 returns with no offsets.
        if (headerCount != 0) {
            if (position == -headerCount) {
                return;
            }
        }

        int column = position % spanCount;

        if (includeEdge) {
            // Shares spacing so that every column keeps the same width. With 3 spans and spacing
            // 30, columns 0, 1 and 2 get left 30, 20, 10 and right 10, 20, 30, and each inner gap
            // is 10+20=30.
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;

            if (position < spanCount) { //top edge
                outRect.top = spacing;
            }
            // Every item gets a bottom gap and only the first row a top gap, so each vertical gap
            // equals spacing.
            outRect.bottom = spacing; //item bottom
        } else {
            // Without edges the outer sides get 0; with 3 spans and spacing 30, the columns get
            // left 0, 10, 20 and right 20, 10, 0.
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            if (position >= spanCount) {
                outRect.top = spacing; //item top
            }
        }
    }

    // 瀑布流布局的间距，insets不为空时扣除其边距
    private void applyStaggeredOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
        int position = parent.getChildAdapterPosition(view) - headerCount;

        if (headerCount != 0 ) {
            if (position == -headerCount) {
                return;
            }
        }

        // Staggered items need not fill the columns in position order, so the column comes from
        // the span index.
        int column = params.getSpanIndex(); //获取排在第几列
        int halfSpace = spacing / 2;
        if(insets == null){
            // Every item, the first row included, gets a top gap. Outer columns get full spacing
            // against half-spacing inner sides; spacing 20 in 2 spans gives column 0 left 20 and
            // right 10, and column 1 left 10 and right 20.
            outRect.top = spacing;
            if (column == 0) { //first column
                outRect.left = spacing;
                outRect.right = halfSpace;
            } else if (column == spanCount - 1) { //last column
                outRect.left = halfSpace;
                outRect.right = spacing;
            } else {
                outRect.left = halfSpace;
                outRect.right = halfSpace;
            }
        }else {
           // First-row items subtract the inset top and later rows the inset bottom, and the sides
           // subtract the matching insets, so a result goes negative when an inset exceeds the
           // gap.
           if(position < spanCount){
               outRect.top = spacing - insets.top;
           }else {
               outRect.top = spacing - insets.bottom;
           }
            if (column == 0) { //first column
                outRect.left = spacing - insets.left;
                outRect.right = halfSpace - insets.right;
            } else if (column == spanCount - 1) { //last column
                outRect.left = halfSpace - insets.left;
                outRect.right = spacing - insets.right;
            } else {
                outRect.left = halfSpace - insets.left;
                outRect.right = halfSpace - insets.right;
            }
        }
    }
}
