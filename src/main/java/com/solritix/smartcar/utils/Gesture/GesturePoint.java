/*
 * One node of the gesture grid: its touch rectangle in pixels, its index and its state. setStatus
 * stores the state and swaps the node's background icon to match.
 */
package com.solritix.smartcar.utils.Gesture;

import android.widget.ImageView;

import com.solritix.smartcar.R;

/**
 * 手势密码的一个点: 触摸范围、图标和状态
 */
public class GesturePoint {

    /** 状态: 未选中 */
    private static final int STATUS_NORMAL = 0;
    /** 状态: 已选中 */
    private static final int STATUS_SELECTED = 1;
    /** 状态: 错误 */
    private static final int STATUS_ERROR = 16;

    /**
     * The four bounds form the node's touch rectangle; the centre getters average each opposite
     * pair.
     */
    private int leftX;
    private int rightX;
    private int topY;
    private int bottomY;
    private ImageView nodeView;
    private int index;
    private int status = STATUS_NORMAL;

    public GesturePoint(int leftX, int rightX, int topY, int bottomY, ImageView nodeView, int index) {
        this.leftX = leftX;
        this.rightX = rightX;
        this.topY = topY;
        this.bottomY = bottomY;
        this.nodeView = nodeView;
        this.index = index;
    }

    public int getLeftX() {
        return leftX;
    }

    public int getRightX() {
        return rightX;
    }

    public int getTopY() {
        return topY;
    }

    public int getBottomY() {
        return bottomY;
    }

    public int getCenterX() {
        // Integer division rounds down: left 100 and right 251 give 175.
        return (leftX + rightX) / 2;
    }

    public int getCenterY() {
        return (topY + bottomY) / 2;
    }

    public int getIndex() {
        return index;
    }

    public int getStatus() {
        return status;
    }

    /**
     * 改变状态并换上对应的图标
     */
    public void setStatus(int status) {
        // The value is stored as given, but only 1 and 16 have their own icons; any other value, 0
        // included, shows the normal icon.
        this.status = status;
        if (status == STATUS_SELECTED) {
            nodeView.setBackgroundResource(R.mipmap.gesture_node_selected);
        } else if (status == STATUS_ERROR) {
            nodeView.setBackgroundResource(R.mipmap.gesture_node_error);
        } else {
            nodeView.setBackgroundResource(R.mipmap.gesture_node_normal);
        }
    }
}
