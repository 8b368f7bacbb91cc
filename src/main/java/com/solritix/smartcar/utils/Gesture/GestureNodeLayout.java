/*
 * Lays out nine node images in a square 3x3 grid sized to the screen width and pairs it with a
 * GestureTrackView that draws the connecting lines. The constructor builds the nodes first and
 * hands the same GesturePoint list to the track view, whose hit tests use the bounds computed
 * here. onLayout places each image at those same bounds. setParentView must then be called to size
 * both views and add them to a container, and resetAfterDelay forwards to the track view.
 */
package com.solritix.smartcar.utils.Gesture;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solritix.smartcar.R;
import com.solritix.smartcar.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 容纳按钮图标的layout--3行3列
 */
public class GestureNodeLayout extends ViewGroup {

    private List<GesturePoint> nodes;      // NodeView
    private Context context;
    private int[] screenSize;
    private int cellSize;                  // cellsize
    private int cellPadDivisor = 6;
    private boolean verifyMode;
    private GestureTrackView gestureView;   // 覆盖在上面的手势滑动绘制区

    public GestureNodeLayout(Context context, boolean verifyMode, String password, GestureTrackView.OnPatternListener listener) {
        super(context);
        // 数据
        this.screenSize = DensityUtils.getScreenSize(context);
        // Each cell is a third of the screen width; for example, 1080 px gives 360 px cells.
        this.cellSize = screenSize[0] / 3;
        this.nodes = new ArrayList<>();
        this.context = context;
        this.verifyMode = verifyMode;

        createNodes();

        // Created after createNodes because the track view builds its skip table from the node
        // list in its constructor; with an empty list every lookup would give null.
        gestureView = new GestureTrackView(context, nodes, verifyMode, password, listener);

    }

    /** 创建所有的小点 (和图标), 并add到layout(ViewGroup) */
    private void createNodes() {
        // 3*3 create
        for (int i = 0; i < 9; i++) {
            ImageView nodeView = new ImageView(context);
            nodeView.setBackgroundResource(R.mipmap.gesture_node_normal);
            addView(nodeView);
            invalidate();
            final int row = i / 3;
            final int col = i % 3;
            // Each node is inset by cellSize/6 on all sides, so with 360 px cells the first node
            // spans 60 to 300 and the center node 420 to 660. Index i + 1 numbers the nodes 1 to 9
            // row by row, matching the digits of the pattern string.
            int leftX = col * cellSize + cellSize / cellPadDivisor;
            int topY = row * cellSize + cellSize / cellPadDivisor;
            int rightX = col * cellSize + cellSize - cellSize / cellPadDivisor;
            int bottomY = row * cellSize + cellSize - cellSize / cellPadDivisor;
            GesturePoint nodeData = new GesturePoint(leftX, rightX, topY, bottomY, nodeView, i + 1);
            nodes.add(nodeData);
        }
    }

    /** 把手势绘制区和本layout添加到指定的容器中 */
    public void setParentView(ViewGroup viewGroup) {

        // 始终是正方形: 一格的宽度 * 3个
        int wholeSideLength = screenSize[0];

        // 设置param -- 正方形的宽和高
        ViewGroup.LayoutParams lytParams = new ViewGroup.LayoutParams(wholeSideLength, wholeSideLength);
        this.setLayoutParams(lytParams); // 手势密码圈的大小
        gestureView.setLayoutParams(lytParams); // 手势密码圈的大小

        // 先添加绘制区, 再添加点的layout
        viewGroup.addView(gestureView);
        viewGroup.addView(this);
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) { // 9
            final int row = i / 3;
            final int col = i % 3;
            // Must use the same formula as createNodes so that each image sits exactly where the
            // track view hit-tests.
            getChildAt(i).layout(col * cellSize + (cellSize / cellPadDivisor), row * cellSize + (cellSize / cellPadDivisor),
                                 col * cellSize + cellSize - (cellSize / cellPadDivisor), row * cellSize + cellSize - (cellSize / cellPadDivisor));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int index = 0; index < getChildCount(); index++) { // 9
            final View child = getChildAt(index);
            child.measure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void resetAfterDelay(long delay) {
        gestureView.resetAfterDelay(delay);
    }

}
