package unnamed;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Locale;

public class PageSnapHelper extends LinearSnapHelper {

    /**
     * Both helpers are created lazily from the layout manager passed in. They are recreated
     * whenever a different manager is passed later.
     */
    private OrientationHelper verticalHelper;  // 垂直方向的 OrientationHelper
    private OrientationHelper horizontalHelper;  // 横向方向的 OrientationHelper
    private RecyclerView.LayoutManager verticalHelperLayoutManager;
    private RecyclerView.LayoutManager horizontalHelperLayoutManager;
    private int gravity;  // 用来指定 SnapHelper 的对齐方向（如顶部、底部、左、右）
    private boolean snapToEdge;  // 是否允许在边界时自动对齐
    /**
     * Set only on attach, and only when gravity is START or END. Otherwise it keeps its earlier
     * value, which is false on a new instance.
     */
    private boolean isRtl;  // 标志是否为 RTL（从右到左）布局

    /**
     * 构造方法
     *
     * @param gravity    指定 SnapHelper 的对齐方向（如顶部、底部、左、右）
     * @param snapToEdge 是否允许在边界时自动对齐
     */
    public PageSnapHelper(int gravity, boolean snapToEdge) {
        this.snapToEdge = snapToEdge;
        this.gravity = gravity;
    }

    /**
     * 当 SnapHelper 被附加到 RecyclerView 上时调用
     */
    @Override
    public void attachToRecyclerView(RecyclerView recyclerView) throws IllegalStateException {
        // A non-linear layout manager is rejected before anything changes; a null RecyclerView
        // skips both checks.
        if (recyclerView != null &&
                !(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            // 如果 RecyclerView 的布局管理器不是 LinearLayoutManager 或其子类，抛出异常
            throw new IllegalStateException("ScrollPageHelper needs a RecyclerView" +
                    " with a LinearLayoutManager");
        }
        if (recyclerView != null) {
            // 清除已有的 OnFlingListener
            recyclerView.setOnFlingListener(null);
            // 如果 gravity 是 START 或 END，则检查是否为 RTL
            if (gravity == Gravity.START || gravity == Gravity.END) {
                // Direction is read from the default locale at attach time, not from the view, so
                // a later locale change needs a fresh attach.
                isRtl = isLayoutRtl();  // 初始化 RTL 标志
            }
        }
        // 调用父类的方法
        super.attachToRecyclerView(recyclerView);
    }

    /**
     * 计算滚动将调整到目标 snap 位置所需的距离
     *
     * @param layoutManager The {@link RecyclerView.LayoutManager}
     *                      associated with the attached {@link RecyclerView}.
     * @param targetView    The child view that is the target of the snap.
     * @return 水平和垂直方向上的距离 (dx, dy)
     */
    @Override
    public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View targetView) {
        // Horizontally only START aligns to the start edge, and vertically only TOP does; every
        // other gravity aligns to the end edge. Under RTL the start and end distances are
        // exchanged.
        int[] out = new int[2]; // 存储水平和垂直方向的滚动距离

        // 处理水平方向的滚动
        if (layoutManager.canScrollHorizontally()) {  // 判断是否支持水平滚动
            if (gravity == Gravity.START) {
                // 如果 gravity 为 START，滚动到左侧
                out[0] = distanceToStart(targetView, getHorizontalHelper(layoutManager), false);
            } else {
                // 否则，滚动到右侧
                out[0] = distanceToEnd(targetView, getHorizontalHelper(layoutManager), false);
            }
        } else {
            out[0] = 0;  // 如果不支持水平滚动，不进行水平移动
        }

        // 处理垂直方向的滚动
        if (layoutManager.canScrollVertically()) {  // 判断是否支持垂直滚动
            if (gravity == Gravity.TOP) {
                // 如果 gravity 为 TOP，滚动到顶部
                out[1] = distanceToStart(targetView, getVerticalHelper(layoutManager), false);
            } else {
                // 否则，滚动到底部
                out[1] = distanceToEnd(targetView, getVerticalHelper(layoutManager), false);
            }
        } else {
            out[1] = 0;  // 如果不支持垂直滚动，不进行垂直移动
        }
        return out;  // 返回计算出的滚动距离
    }

    /**
     * 找到当前位置应该吸附到的目标视图
     *
     * @param layoutManager The {@link RecyclerView.LayoutManager}
     *                      associated with the attached {@link RecyclerView}.
     * @return 需要吸附到的目标视图
     */
    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        // 仅支持 LinearLayoutManager，如果是其他布局管理器则返回 null
        if (layoutManager instanceof LinearLayoutManager) {
            // Gravity.LEFT and RIGHT are different constants from START and END, and combined
            // gravities match none of these checks, so all of them return null.
            if (gravity == Gravity.TOP) {
                // 如果是顶部对齐，查找顶部的 snap 视图
                return findStartSnapView(layoutManager, getVerticalHelper(layoutManager));
            } else if (gravity == Gravity.BOTTOM) {
                // 如果是底部对齐，查找底部的 snap 视图
                return findEndSnapView(layoutManager, getVerticalHelper(layoutManager));
            } else if (gravity == Gravity.START) {
                // 如果是左对齐，查找左侧的 snap 视图
                return findStartSnapView(layoutManager, getHorizontalHelper(layoutManager));
            } else if (gravity == Gravity.END) {
                // 如果是右对齐，查找右侧的 snap 视图
                return findEndSnapView(layoutManager, getHorizontalHelper(layoutManager));
            }
        }
        return null;  // 如果没有找到合适的 snap 视图，返回 null
    }

    private boolean isLayoutRtl() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) ==
                View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * 获取垂直方向的 OrientationHelper，确保实例化的 helper 是基于提供的 LayoutManager 的。
     */
    private OrientationHelper getVerticalHelper(RecyclerView.LayoutManager layoutManager) {
        if (verticalHelper == null || verticalHelperLayoutManager != layoutManager) {
            verticalHelper = OrientationHelper.createVerticalHelper(layoutManager);
            verticalHelperLayoutManager = layoutManager;
        }
        return verticalHelper;
    }

    /**
     * 获取横向方向的 OrientationHelper，确保实例化的 helper 是基于提供的 LayoutManager 的。
     */
    private OrientationHelper getHorizontalHelper(RecyclerView.LayoutManager layoutManager) {
        if (horizontalHelper == null || horizontalHelperLayoutManager != layoutManager) {
            horizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
            horizontalHelperLayoutManager = layoutManager;
        }
        return horizontalHelper;
    }

    /**
     * 计算当前目标视图与 RecyclerView 起始位置的距离。
     *
     * @param targetView               目标视图（滚动到的视图）。
     * @param helper                   用于获取视图位置的 OrientationHelper。
     * @param fromRTLInverseCheck      是否在 RTL（从右到左）布局下反向检查。
     * @return 目标视图与起始位置之间的距离。
     */
    private int distanceToStart(View targetView, OrientationHelper helper,
                                boolean fromRTLInverseCheck) {
        // The flag allows the RTL swap only once; without it, distanceToStart and distanceToEnd
        // would call each other forever.
        if (isRtl && !fromRTLInverseCheck) {
            return distanceToEnd(targetView, helper, true); // 如果是 RTL 并且未反向检查，调用反向方法。
        }
        return helper.getDecoratedStart(targetView) - helper.getStartAfterPadding(); // 计算目标视图与起始位置的距离。
    }

    /**
     * 计算当前目标视图与 RecyclerView 结束位置的距离。
     *
     * @param targetView               目标视图（滚动到的视图）。
     * @param helper                   用于获取视图位置的 OrientationHelper。
     * @param fromRTLInverseCheck      是否在 RTL（从右到左）布局下反向检查。
     * @return 目标视图与结束位置之间的距离。
     */
    private int distanceToEnd(View targetView, OrientationHelper helper,
                              boolean fromRTLInverseCheck) {
        // Same single swap as in distanceToStart.
        if (isRtl && !fromRTLInverseCheck) {
            return distanceToStart(targetView, helper, true); // 如果是 RTL 并且未反向检查，调用反向方法。
        }
        return helper.getDecoratedEnd(targetView) - helper.getEndAfterPadding(); // 计算目标视图与结束位置的距离。
    }

    /**
     * 找到起始位置的 snap 视图，计算滚动方向并返回目标 snap 视图。
     *
     * @param layoutManager The {@link RecyclerView.LayoutManager}.
     * @param helper        用于获取视图位置的 OrientationHelper。
     * @return 起始位置的 snap 视图，如果没有找到合适的视图则返回 null。
     */
    private View findStartSnapView(RecyclerView.LayoutManager layoutManager, OrientationHelper helper) {

        // The reference item is kept when more than half of it is visible and the list edge isn't
        // reached. At the edge it is kept only with snapToEdge, and otherwise there is no snap. In
        // all other cases the neighbouring row is chosen.
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            boolean reverseLayout = linearLayoutManager.getReverseLayout(); // 判断布局是否是反向的
            int numColumns = 1;  // 默认列数为 1

            // 计算每列的数量（仅在 GridLayoutManager 下）
            if (layoutManager instanceof GridLayoutManager) {
                numColumns = ((GridLayoutManager) layoutManager).getSpanCount();
            }

            // 根据布局方向取得参考条目位置
            int itemPosition;
            if (reverseLayout) {
                itemPosition = linearLayoutManager.findLastVisibleItemPosition();
            } else {
                itemPosition = linearLayoutManager.findFirstVisibleItemPosition();
            }

            // 如果找不到有效的视图，返回 null
            if (itemPosition == RecyclerView.NO_POSITION) {
                return null;
            }

            // 获取当前位置的视图
            View currentView = layoutManager.findViewByPosition(itemPosition);

            // 计算当前视图可见部分占视图大小的比例
            float visibleHeightPercent;
            // Example: a ratio of 600/1000 = 0.6 keeps this view, and 400/1000 = 0.4 moves on. A
            // zero divisor gives Infinity or NaN rather than throwing, and NaN never passes the
            // 0.5 test.
            if (this.isRtl) {
                int visibleWidth = helper.getTotalSpace() - helper.getDecoratedStart(currentView);
                visibleHeightPercent = (float) visibleWidth / helper.getDecoratedMeasurement(currentView);  // 计算百分比
            } else {
                int visibleHeight = helper.getDecoratedEnd(currentView);
                visibleHeightPercent = (float) visibleHeight / helper.getDecoratedMeasurement(currentView);  // 计算百分比
            }

            // 判断是否已到达列表边界
            boolean endOfList = false;
            if (!reverseLayout) {
                endOfList = ((LinearLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition() ==
                        layoutManager.getItemCount() - 1; // 判断是否到达列表末尾
            } else {
                endOfList = ((LinearLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition() == 0; // 判断是否到达列表起始
            }
            // 如果当前视图可见超过 50%，并且没有到达列表边界，则吸附到当前视图
            if (visibleHeightPercent > 0.5f && !endOfList) {
                return currentView; // 返回当前视图
            }

            // 如果 snapToEdge 为 true 且到达列表边界，则吸附到当前视图
            if (snapToEdge && endOfList) {
                return currentView;
            } else if (endOfList) {
                return null;  // 如果没有找到合适的 snap 视图，返回 null
            }
            // 根据列表方向和列数，决定吸附到下一个或上一个视图
            View nextView;
            // Steps a whole row: with 3 columns, position 6 leads to 9, or to 3 in reverse layout.
            if (reverseLayout) {
                nextView = layoutManager.findViewByPosition(itemPosition - numColumns);  // 上一页
            } else {
                nextView = layoutManager.findViewByPosition(itemPosition + numColumns);  // 下一页
            }
            return nextView;
        }
        return null;
    }

    /**
     * 找到结束位置的 snap 视图，计算滚动方向并返回目标 snap 视图。
     *
     * @param layoutManager The {@link RecyclerView.LayoutManager}.
     * @param helper        用于获取视图位置的 OrientationHelper。
     * @return 结束位置的 snap 视图，如果没有找到合适的视图则返回 null。
     */
    private View findEndSnapView(RecyclerView.LayoutManager layoutManager, OrientationHelper helper) {
        // Mirror of findStartSnapView: the edge checks are swapped, and the neighbour is found by
        // stepping the other way.
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            boolean reverseLayout = linearLayoutManager.getReverseLayout(); // 判断布局是否是反向的
            int numColumns = 1;  // 默认列数为 1

            if (layoutManager instanceof GridLayoutManager) {
                numColumns = ((GridLayoutManager) layoutManager).getSpanCount();
            }
            int itemPosition;
            if (reverseLayout) {
                itemPosition = linearLayoutManager.findFirstVisibleItemPosition();
            } else {
                itemPosition = linearLayoutManager.findLastVisibleItemPosition();
            }
            if (itemPosition == RecyclerView.NO_POSITION) {
                return null;
            }
            // 获取当前位置的视图
            View currentView = layoutManager.findViewByPosition(itemPosition);
            // 计算当前视图可见部分占视图大小的比例
            float visibleHeightPercent;
            // The RTL branch measures from the opposite edge to the one used in findStartSnapView.
            if (this.isRtl) {
                int visibleWidth = helper.getDecoratedEnd(currentView);
                visibleHeightPercent = (float) visibleWidth / helper.getDecoratedMeasurement(currentView);
            } else {
                int visibleHeight = helper.getTotalSpace() - helper.getDecoratedStart(currentView);
                visibleHeightPercent = (float) visibleHeight / helper.getDecoratedMeasurement(currentView);
            }

            boolean endOfList = false;
            if (!reverseLayout) {
                endOfList = ((LinearLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition() == 0;
            } else {
                endOfList = ((LinearLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition() ==
                        layoutManager.getItemCount() - 1;
            }
            // 如果当前视图可见超过 50%，并且没有到达列表边界，则吸附到当前视图
            if (visibleHeightPercent > 0.5f && !endOfList) {
                return currentView;
            }
            // 如果 snapToEdge 为 true 且到达列表边界，则吸附到当前视图
            if (snapToEdge && endOfList) {
                return currentView;
            } else if (endOfList) {
                return null;  // 如果没有找到合适的 snap 视图，返回 null
            }
            View nextView;
            if (reverseLayout) {
                nextView = layoutManager.findViewByPosition(itemPosition + numColumns);
            } else {
                // With 3 columns, position 9 steps back to 6, or forward to 12 in reverse layout.
                nextView = layoutManager.findViewByPosition(itemPosition - numColumns);
            }
            return nextView;
        }
        return null;
    }
}
