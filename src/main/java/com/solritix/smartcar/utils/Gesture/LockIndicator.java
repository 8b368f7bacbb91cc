/*
 * Draws a small 3x3 preview of a gesture pattern. Each node shows the pressed image when its digit
 * appears in the path string and the normal image otherwise. The two-argument constructor loads
 * the drawables and derives node size and spacing from the pressed image. onMeasure sizes the view
 * to fit the grid, and setPath stores a new pattern and requests a redraw.
 */
package com.solritix.smartcar.utils.Gesture;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.solritix.smartcar.R;

/**
 * 井字九宫格的点视图（未选中与选中状态）
 */
public class LockIndicator extends View {

    private int rows = 3; // 有几行
    private int columns = 3; // 有几列

    /**
     * Fallback sizes, used only if the pressed drawable cannot be loaded; otherwise they are
     * replaced by the drawable's intrinsic size.
     */
    private int nodeWidth = 40;
    private int nodeHeight = 40;

    private int verticalSpacing = 5; // 点的行间隔, 默认5
    private int horizontalSpacing = 5; // 点的列间隔, 默认5

    private int strokeWidth = 3; // 画笔默认宽度
    private Paint paint = null; // 画笔

    private Drawable normalNode = null; // 未被选中的点的图像
    private Drawable pressedNode = null; // 被选中的点的图像

    private String path;

    /**
     * Only the AttributeSet constructor creates the paint and loads the drawables. With this one
     * pressedNode stays null, so onDraw draws nothing and onMeasure uses the default size.
     */
    public LockIndicator(Context context) {
        super(context);
    }

    public LockIndicator(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        /* 设置画笔 */
        paint = new Paint();
        paint.setAntiAlias(true); // 抗锯齿
        paint.setStrokeWidth(strokeWidth); // 设置画笔宽度
        paint.setStyle(Paint.Style.STROKE);
        /* 获取点的图片资源 */
        normalNode = getResources().getDrawable(R.mipmap.lock_pattern_node_normal, null);
        pressedNode = getResources().getDrawable(R.mipmap.lock_pattern_node_pressed, null);
        if (pressedNode != null) {
            /* 确定宽高、行列间隔与图片位置 */
            nodeWidth = pressedNode.getIntrinsicWidth();
            nodeHeight = pressedNode.getIntrinsicHeight();
            // Spacing is a quarter of a node, so a 40 px node gets 10 px gaps.
            verticalSpacing = nodeWidth/4;
            horizontalSpacing = nodeHeight/4;
            pressedNode.setBounds(0, 0, nodeWidth, nodeHeight);
            normalNode.setBounds(0, 0, nodeWidth, nodeHeight);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (pressedNode != null && normalNode != null) {
            /* 绘制所有点 */
            for (int i = 0; i < rows; i++) {
                for (int j = 0; j < columns; j++) {
                    /* 设置画笔颜色 */
                    paint.setColor(getResources().getColor(R.color.main_color));
                    /* 绘制位置 */
                    int left = j * nodeHeight + j * horizontalSpacing;
                    int top = i * nodeWidth + i * verticalSpacing;
                    canvas.save();
                    canvas.translate(left, top);
                    /* 当前id点是否选中, 如"12369"表示选中了第一第二第三第六和第九点 */
                    String id = String.valueOf(i * columns + j + 1);
                    // A null or empty path draws every node unselected.
                    if (!TextUtils.isEmpty(path)) {
                        if (path.indexOf(id) == -1) {
                            normalNode.draw(canvas);
                        } else {
                            pressedNode.draw(canvas);
                        }
                    } else {
                        normalNode.draw(canvas);
                    }
                    canvas.restore();
                }
            }
        }
    }

    @Override
    protected void onMeasure(int wt, int ht) {
        if (pressedNode != null) {
            // Fits the grid exactly, with 3 nodes and 2 gaps, such as 3*40 + 2*10 = 140 px in each
            // direction, whatever the parent's measure spec.
            setMeasuredDimension(columns*nodeHeight + (columns-1)*horizontalSpacing,
                    rows*nodeWidth + (rows-1)*verticalSpacing);
        } else {
            super.onMeasure(wt, ht);
        }
    }

    public void setPath(String path) {
        this.path = path;
        invalidate();
    }
}
