/*
 * Tracks a finger across the nine nodes, records the visited node numbers as a digit string, and
 * draws the connecting lines into an offscreen bitmap that onDraw copies to the screen. Down and
 * move events mark nodes as visited (status 1), append their numbers and store finished segments;
 * a move that skips over an unvisited middle node inserts that node too. On release the string is
 * either compared with the password or passed to the listener. It keeps growing until
 * resetAfterDelay runs ResetTask, which clears the pattern, the segments and every node status.
 */
package com.solritix.smartcar.utils.Gesture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

import com.solritix.smartcar.R;
import com.solritix.smartcar.utils.DensityUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 覆盖在GestureNodeLayout上面的一个载体
 */
public class GestureTrackView extends View {

    private int[] screenSize;
    private Canvas canvas;
    private Paint linePaint;

    private Bitmap bitmap;
    private List<GesturePoint> nodes;
    /**
     * Holds the committed lines between nodes. They are redrawn from scratch on each move, so the
     * bitmap never accumulates old lines drawn to the finger.
     */
    private List<Pair<GesturePoint, GesturePoint>> segments;
    private OnPatternListener listener;
    private StringBuilder pattern;
    private GesturePoint currentNode;
    /**
     * Maps a "smaller,larger" index pair to the node lying midway between them.
     */
    private Map<String, GesturePoint> jumpNodes;
    private boolean verifyMode;
    private String password;

    /**
     * Cleared while the error path is shown, so touches are ignored until ResetTask re-enables
     * them.
     */
    private boolean touchEnabled = true;
    private int lastX;
    private int lastY;

    public GestureTrackView(Context context, List<GesturePoint> nodes, boolean verifyMode, String password, OnPatternListener listener) {
        super(context);
        this.screenSize = DensityUtils.getScreenSize(context);
        this.linePaint = new Paint(Paint.DITHER_FLAG);
        // The bitmap is a screen-width square, the same size that setParentView gives this view.
        bitmap = Bitmap.createBitmap(screenSize[0], screenSize[0], Bitmap.Config.ARGB_8888);
        canvas = new Canvas();
        canvas.setBitmap(bitmap);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(10);  //线粗
        linePaint.setColor(Color.rgb(255, 255, 255));
        linePaint.setAntiAlias(true);
        this.nodes = nodes;
        this.segments = new ArrayList<>();
        initJumpNodes();
        this.listener = listener;
        this.verifyMode = verifyMode;
        this.pattern = new StringBuilder();
        this.password = password;
    }

    // 两点连线时跨过的中间点
    private void initJumpNodes() {
        // The eight pairs are exactly the straight lines in a 3x3 grid that pass over another
        // node: rows, columns and both diagonals taken end to end.
        jumpNodes = new HashMap<>();
        jumpNodes.put("1,3", findNodeById(2));
        jumpNodes.put("1,7", findNodeById(4));
        jumpNodes.put("1,9", findNodeById(5));
        jumpNodes.put("2,8", findNodeById(5));
        jumpNodes.put("3,7", findNodeById(5));
        jumpNodes.put("3,9", findNodeById(6));
        jumpNodes.put("4,6", findNodeById(5));
        jumpNodes.put("7,9", findNodeById(8));
    }

    private GesturePoint findNodeById(int index) {
        for (GesturePoint node : this.nodes) {
            if (node.getIndex() == index) {
                return node;
            }
        }
        return null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(this.bitmap, 0, 0, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (touchEnabled) {
            // Setting the line color on every event restores the normal color after showErrorPath
            // switched it to red.
            linePaint.setColor(getResources().getColor(R.color.main_color));//设置滑动手势连线的颜色
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastX = (int)event.getX();
                    lastY = (int)event.getY();
                    // A press outside every node leaves currentNode null, and the pattern then
                    // starts at the first node the finger moves into.
                    this.currentNode = findNodeAt(lastX, lastY);
                    if (this.currentNode != null) {
                        this.currentNode.setStatus(1);
                        pattern.append(this.currentNode.getIndex());
                    }
                    invalidate();
                    break;
                case MotionEvent.ACTION_MOVE:
                    redrawSegments();
                    GesturePoint node = findNodeAt((int)event.getX(), (int)event.getY());
                    if ((this.currentNode != null) || (node != null)) {
                        if (this.currentNode == null) {
                            this.currentNode = node;
                            this.currentNode.setStatus(1);
                            pattern.append(this.currentNode.getIndex());
                        }
                        // A move outside any node, over the current node, or onto an already
                        // visited node only draws a temporary line to the finger, so no node is
                        // ever added twice.
                        if ((node == null) || (this.currentNode.equals(node)) || (1 == node.getStatus())) {
                            canvas.drawLine(this.currentNode.getCenterX(), this.currentNode.getCenterY(), event.getX(), event.getY(), linePaint);
                        } else {
                            canvas.drawLine(this.currentNode.getCenterX(), this.currentNode.getCenterY(), node.getCenterX(), node.getCenterY(), linePaint);
                            node.setStatus(1);
                            // Example: going from 1 to 3 while 2 is unvisited stores segments 1-2
                            // and 2-3 and appends "23". If 2 was already visited, a single 1-3
                            // segment is stored and only "3" is appended.
                            GesturePoint jump_node = findJumpNode(this.currentNode, node);
                            if ((jump_node == null) || (1 == jump_node.getStatus())){
                                Pair<GesturePoint, GesturePoint> segment = new Pair<>(this.currentNode, node);
                                this.segments.add(segment);
                                pattern.append(node.getIndex());
                                this.currentNode = node;
                            } else {
                                Pair<GesturePoint, GesturePoint> segment = new Pair<>(this.currentNode, jump_node);
                                this.segments.add(segment);
                                pattern.append(jump_node.getIndex());
                                segment = new Pair<>(jump_node, node);
                                this.segments.add(segment);
                                pattern.append(node.getIndex());
                                jump_node.setStatus(1);
                                this.currentNode = node;
                            }
                        }
                        invalidate();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (verifyMode) {
                        // password must be non-null in verify mode, and the comparison is an exact
                        // string match such as "12369".
                        if (password.equals(this.pattern.toString())) {
                            listener.onCorrect();
                        } else {
                            listener.onWrong();
                        }
                    } else {
                        // The pattern is not cleared here, so the caller must call resetAfterDelay
                        // before the next gesture or the new digits are appended to the old ones.
                        listener.onPatternDrawn(this.pattern.toString());
                    }
                    break;
                default:
                    break;
            }
        }

        return true;
    }

    /**
     * delay > 0 时先禁止触摸并以红色显示当前路径, 延时后清空路径并恢复触摸
     * @param delay 延时毫秒数
     */
    public void resetAfterDelay(long delay) {
        if (delay > 0) {
            touchEnabled = false; // 不允许动
            showErrorPath();
        }

        // With delay 0 no red path is shown and the reset is posted to run as soon as possible.
        // new Handler() binds to the calling thread's Looper, so this must be called from a thread
        // that has one, such as the UI thread.
        new Handler().postDelayed(new ResetTask(), delay);
    }

    final class ResetTask implements Runnable {
        @Override
        public void run() {
            GestureTrackView.this.pattern = new StringBuilder();
            GestureTrackView.this.segments.clear();
            redrawSegments();
            for(GesturePoint node : GestureTrackView.this.nodes) {
                node.setStatus(0);
            }
            GestureTrackView.this.invalidate();
            touchEnabled = true;
        }
    }

    /**
     * Bounds are half-open, and the gaps between node boxes give null, so only touches inside the
     * inset image area select a node.
     */
    private GesturePoint findNodeAt(int eventX, int eventY) {
        for (GesturePoint node : this.nodes) {
            int leftX = node.getLeftX();
            int rightX = node.getRightX();
            if ((eventX >= leftX) && (eventX < rightX)) {
                int topY = node.getTopY();
                int bottomY = node.getBottomY();
                if ((eventY >= topY) && (eventY < bottomY)) {
                    return node;
                }
            }
        }
        return null;
    }

    /**
     * Orders the two indices so that moving from 3 to 1 finds the same "1,3" entry as moving from
     * 1 to 3. Adjacent nodes have no entry and give null.
     */
    private GesturePoint findJumpNode(GesturePoint node1, GesturePoint node2) {
        int node1_index = node1.getIndex();
        int node2_index = node2.getIndex();
        String key = "";
        if (node1_index < node2_index) {
            key = String.valueOf(node1_index) + "," + String.valueOf(node2_index);
        } else {
            key = String.valueOf(node2_index) + "," + String.valueOf(node1_index);
        }
        return this.jumpNodes.get(key);
    }

    private void redrawSegments() {
        this.canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        for (Pair<GesturePoint,GesturePoint> segment : this.segments) {
            canvas.drawLine(segment.first.getCenterX(), segment.first.getCenterY(), segment.second.getCenterX(), segment.second.getCenterY(), linePaint);
        }
    }

    private void showErrorPath() {
        // A pattern with a single node has no segments, so nothing is drawn in red and no status
        // is set to 16.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        linePaint.setColor(getResources().getColor(R.color.red)); // 错误时连线显示为红色
        for (Pair<GesturePoint, GesturePoint> segment : this.segments) {
            segment.first.setStatus(16);
            segment.second.setStatus(16);
            canvas.drawLine(segment.first.getCenterX(), segment.first.getCenterY(), segment.second.getCenterX(), segment.second.getCenterY(), linePaint);
        }
        invalidate();
    }


    /**
     * In verify mode only onCorrect or onWrong is called; otherwise only onPatternDrawn is called,
     * with the digit string.
     */
    public interface OnPatternListener {

        void onPatternDrawn(String str);

        void onCorrect();

        void onWrong();
    }
}
