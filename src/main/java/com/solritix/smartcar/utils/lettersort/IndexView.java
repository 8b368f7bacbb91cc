/*
 * Vertical index bar that splits its height into 27 equal cells for A to Z and #. It draws each
 * letter centered in its cell and highlights the touched one. A press or drag picks the cell under
 * the finger and tints the background. It tells the listener only when the cell changes. Any other
 * action, such as lifting or cancelling, clears the highlight and the background.
 */
package com.solritix.smartcar.utils.lettersort;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * 列表右侧的字母索引栏 (A-Z, #), 触摸或滑过某个字母时通知监听器
 */
public class IndexView extends View {

    private static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

    private IndexListener listener;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** 当前触摸的字母, -1 表示没有触摸 */
    private int touchedIndex = -1;

    public IndexView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
    }

    public void setListener(IndexListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Float division lets the cells fill the full height exactly; at 540 px each cell is 20
        // px.
        float cellHeight = (float) getHeight() / LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == touchedIndex ? Color.parseColor("#3399FF") : Color.parseColor("#666666"));
            // Centers the text vertically. Ascent is negative, so (cell - ascent - descent) / 2
            // puts the middle of the glyph at the middle of the cell.
            float baseline = cellHeight * i + (cellHeight - paint.ascent() - paint.descent()) / 2;
            canvas.drawText(LETTERS[i], getWidth() / 2f, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Maps y to a cell: with height 540, y = 100 gives 100 / 540 × 27 = 5.0, so index 5,
        // letter F.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        // A drag can leave the view above or below, so the index is clamped to 0..26 to keep
        // LETTERS[index] in range.
        index = Math.max(0, Math.min(LETTERS.length - 1, index));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                setBackgroundColor(Color.parseColor("#33000000"));
                // Moves within one cell don't notify again; only a change of cell does.
                if (index != touchedIndex) {
                    touchedIndex = index;
                    if (listener != null) {
                        listener.indexOnTouching(index, LETTERS[index]);
                    }
                    invalidate();
                }
                break;
            default:
                setBackgroundColor(Color.TRANSPARENT);
                touchedIndex = -1;
                invalidate();
                break;
        }
        // Always consuming the event keeps the MOVE and UP events of the gesture coming to this
        // view.
        return true;
    }

    /**
     * 字母索引监听器
     */
    public interface IndexListener {
        /**
         * 触摸到某个字母
         *
         * @param index  字母在索引栏中的位置
         * @param letter 字母
         */
        void indexOnTouching(int index, String letter);
    }
}
