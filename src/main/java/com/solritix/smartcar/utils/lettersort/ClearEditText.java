/*
 * Edit text with a clear button. The button is its right compound drawable, or a default clear
 * icon if none is set, and it shows only while there is text. Releasing a tap over it empties the
 * field. The icon is toggled from onTextChanged, so the setText("") on a tap also hides it.
 */
package com.solritix.smartcar.utils.lettersort;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.solritix.smartcar.R;

/**
 * 带清除按钮的输入框: 有内容时右侧显示清除图标, 点击图标清空内容
 */
public class ClearEditText extends EditText {

    private Drawable clearDrawable;

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        clearDrawable = getCompoundDrawables()[2];
        if (clearDrawable == null) {
            clearDrawable = getResources().getDrawable(R.mipmap.icon_search_clear);
        }
        // setCompoundDrawables, unlike the WithIntrinsicBounds variant, doesn't set bounds, so the
        // drawable needs them here to be drawn.
        clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
        showClearIcon(length() > 0);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // TextView calls this while it is being built, before clearDrawable is set
        if (clearDrawable != null) {
            showClearIcon(text.length() > 0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The icon's band runs from the total right padding (padding plus drawable and its gap) to
        // the plain right padding, measured from the right edge. Only ACTION_UP clears the field,
        // and the event still goes on to EditText.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getTotalPaddingRight()
                && event.getX() <= getWidth() - getPaddingRight()) {
            setText("");
        }
        return super.onTouchEvent(event);
    }

    private void showClearIcon(boolean visible) {
        Drawable[] drawables = getCompoundDrawables();
        // Left, top and bottom drawables are kept as they are; only the right one changes.
        setCompoundDrawables(drawables[0], drawables[1], visible ? clearDrawable : null, drawables[3]);
    }
}
