/*
 * Gives direction-independent sizes for RecyclerView children and padding. Callers pick a
 * horizontal or vertical variant, then call the same abstract methods in either case. Each variant
 * is an anonymous subclass that maps "measurement" to width or height. Every value comes from the
 * wrapped layout manager each time it is called.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 视图尺寸帮助类
 * 用于获取方向无关的尺寸信息
 */
public abstract class ViewSizeHelper {

    private int cachedSize = Integer.MIN_VALUE;
    final Rect tmpRect = new Rect();

    /**
     * All size queries read from this manager, so a helper is tied to the manager it was created
     * with.
     */
    protected final RecyclerView.LayoutManager layoutManager;

    /**
     * The constructor is private, so only the anonymous subclasses made by the factory methods in
     * this class can create instances.
     */
    private ViewSizeHelper(RecyclerView.LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    /**
     * 创建指定方向的帮助类
     *
     * @param layoutManager RecyclerView 的布局管理器
     * @param orientation   LinearLayoutManager.HORIZONTAL 或 LinearLayoutManager.VERTICAL
     * @return 相应方向的帮助类
     */
    public static ViewSizeHelper createHelper(RecyclerView.LayoutManager layoutManager, int orientation) {
        // Only the two LinearLayoutManager orientation constants are accepted; any other int
        // throws IllegalArgumentException.
        switch (orientation) {
            case LinearLayoutManager.HORIZONTAL:
                return createHorizontalHelper(layoutManager);
            case LinearLayoutManager.VERTICAL:
                return createVerticalHelper(layoutManager);
            default:
                throw new IllegalArgumentException("invalid orientation");
        }
    }

    /**
     * 创建水平方向的帮助类
     *
     * @param layoutManager RecyclerView 的布局管理器
     * @return 水平方向的 ViewSizeHelper
     */
    public static ViewSizeHelper createHorizontalHelper(RecyclerView.LayoutManager layoutManager) {
        return new ViewSizeHelper(layoutManager) {
            @Override
            public int getStartAfterPadding() {
                // Horizontal start is the left padding.
                return layoutManager.getPaddingLeft(); // 获取水平方向起始填充
            }

            @Override
            public int getDecoratedMeasurement(View view) {
                final RecyclerView.LayoutParams params =
                        (RecyclerView.LayoutParams) view.getLayoutParams();
                // The main-axis size includes decorations and margins; for example, a decorated
                // width of 300 with left and right margins of 8 gives 316.
                return layoutManager.getDecoratedMeasuredWidth(view)
                        + params.leftMargin + params.rightMargin;
            }

            @Override
            public int getDecoratedMeasurementInOther(View view) {
                final RecyclerView.LayoutParams params =
                        (RecyclerView.LayoutParams) view.getLayoutParams();
                // The cross-axis size for the horizontal helper is the decorated height plus the
                // top and bottom margins.
                return layoutManager.getDecoratedMeasuredHeight(view)
                        + params.topMargin + params.bottomMargin;
            }

            @Override
            public int getTotalSpace() {
                // Example: a width of 1080 with 20 padding on each side gives 1040.
                return layoutManager.getWidth() - layoutManager.getPaddingLeft()
                        - layoutManager.getPaddingRight();
            }

            @Override
            public int getEndAfterPadding() {
                return layoutManager.getHeight() - layoutManager.getPaddingTop()
                        - layoutManager.getPaddingBottom();
            }
        };
    }

    /**
     * 创建垂直方向的帮助类
     *
     * @param layoutManager RecyclerView 的布局管理器
     * @return 垂直方向的 ViewSizeHelper
     */
    public static ViewSizeHelper createVerticalHelper(RecyclerView.LayoutManager layoutManager) {
        // Mirrors the horizontal helper with the width and height roles swapped.
        return new ViewSizeHelper(layoutManager) {
            @Override
            public int getStartAfterPadding() {
                // Vertical start is the top padding.
                return layoutManager.getPaddingTop(); // 获取垂直方向起始填充
            }

            @Override
            public int getDecoratedMeasurement(View view) {
                final RecyclerView.LayoutParams params =
                        (RecyclerView.LayoutParams) view.getLayoutParams();
                // The main-axis size for the vertical helper is the decorated height plus the top
                // and bottom margins.
                return layoutManager.getDecoratedMeasuredHeight(view)
                        + params.topMargin + params.bottomMargin;
            }

            @Override
            public int getDecoratedMeasurementInOther(View view) {
                final RecyclerView.LayoutParams params =
                        (RecyclerView.LayoutParams) view.getLayoutParams();
                return layoutManager.getDecoratedMeasuredWidth(view)
                        + params.leftMargin + params.rightMargin;
            }

            @Override
            public int getEndAfterPadding() {
                return layoutManager.getWidth() - layoutManager.getPaddingLeft()
                        - layoutManager.getPaddingRight();
            }

            @Override
            public int getTotalSpace() {
                // Example: a height of 1920 with 40 top and 60 bottom padding gives 1820.
                return layoutManager.getHeight() - layoutManager.getPaddingTop()
                        - layoutManager.getPaddingBottom();
            }
        };
    }

    /**
     * 获取视图起始填充（去除填充后的起始位置）
     *
     * @return 起始位置
     */
    public abstract int getStartAfterPadding();

    /**
     * 获取视图装饰后的测量值（包括边距）
     *
     * @param view 视图
     * @return 装饰后的测量值（宽度或高度）
     */
    public abstract int getDecoratedMeasurement(View view);

    /**
     * 获取视图在另一方向的装饰测量值
     *
     * @param view 视图
     * @return 另一方向的装饰测量值
     */
    public abstract int getDecoratedMeasurementInOther(View view);

    /**
     * 获取总可用空间（去除填充后的空间）
     *
     * @return 可用空间
     */
    public abstract int getTotalSpace();

    /**
     * 获取另一方向的可用空间（去除填充后的空间）
     *
     * @return 另一方向的可用空间
     */
    public abstract int getEndAfterPadding();
}
