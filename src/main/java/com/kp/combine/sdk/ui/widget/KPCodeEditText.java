/*
 * Draws a fixed-length code input instead of the normal EditText look. onDraw paints one box per
 * allowed character, a cursor in the next empty box, and each typed character in its own box,
 * while the real text is rendered transparent. onMeasure widens the view so all maxLength boxes
 * fit side by side. onTextChanged hides the keyboard and notifies OnTextFinishListener once the
 * text reaches maxLength. The size fields and drawables are read only while measuring and drawing,
 * so a setter call shows up on the next layout or redraw pass, and setMaxLength keeps the input
 * filter and the box count in step.
 */
package com.kp.combine.sdk.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.kp.base.sdk.utils.KPResourceUtil;
import com.kp.combine.sdk.utils.KPUIUtil;

public class KPCodeEditText extends EditText {

    /**
     * Box width, box height and the gap between boxes, in pixels; the constructor sets them to
     * 36dp, 36dp and 15dp.
     */
    public int strokeWidth;
    public int strokeHeight;
    public int strokePadding;
    public int cursorWidth;
    public int cursorHeight;
    /**
     * Holds the real text color captured at the start of onDraw, because the color is switched to
     * transparent around super.onDraw and the per-character pass needs the original.
     */
    public int currentTextColor;

    public Drawable strokeDrawable;
    public Drawable cursorDrawable;

    public OnTextFinishListener onTextFinishListener;
    /**
     * Blink phase, flipped by onDraw at most once per 800 ms and used to choose between the
     * focused and enabled cursor states.
     */
    public boolean cursorShown = true;

    public Context context;

    /**
     * Time of the last blink flip, compared against the clock on each draw.
     */
    public long lastBlinkTime = System.currentTimeMillis();

    /**
     * Runs the normal EditText draw with invisible text so the framework still handles the text
     * itself, then paints boxes, cursors and characters on top in three separate passes, each
     * restoring the canvas save count it started from.
     */
    @Override
    public void onDraw(Canvas canvas) {

        // 文字颜色
        currentTextColor = getCurrentTextColor();
        // 将原本的文字颜色设置为透明
        setTextColor(Color.TRANSPARENT);
        // 调用父类的方法绘制透明文字
        super.onDraw(canvas);
        // 把文字颜色设置回原来的
        setTextColor(currentTextColor);

        // 绘制边界背景
        Rect rect = new Rect();

        if (strokeDrawable != null) {

            // 设置边界
            rect.left = 0;
            // Boxes start 7dp below the top of the view and are strokeHeight tall.
            rect.top = dpToPx(context, 7);
            rect.right = strokeWidth;
            rect.bottom = strokeHeight + dpToPx(context, 7);

            // 绘制背景
            // 循环绘制多个背景
            int checkPoint = canvas.getSaveCount();
            // Saves the current matrix and clip onto a private stack.
            canvas.save();

            // Each pass draws one box, then saves and translates the canvas right by strokeWidth +
            // strokePadding; the translations stack, so box i starts at i * (strokeWidth +
            // strokePadding). At density 2 that step is 72 + 30 = 102 px, so the third box starts
            // at 204.
            for (int i = 0; i < maxLength; i++) {
                // 设置背景的边界
                strokeDrawable.setBounds(rect);
                // 绘制背景
                strokeDrawable.setState(new int[]{android.R.attr.state_enabled});
                strokeDrawable.draw(canvas);
                float px = rect.right + strokePadding;
                canvas.save();
                canvas.translate(px,0);
            }
            // restoreToCount undoes every save made in the loop, so the focused box below is drawn
            // on the untranslated canvas.
            canvas.restoreToCount(checkPoint);
            canvas.translate(0, 0);
            // 当前输入框中的字符个数
            int currentCount = Math.max(0, getEditableText().length());
            // 绘制输入中状态的样式
            if (currentCount < maxLength) {
                // 计算edit文本框的边界，并绘制
                rect.left = (strokeWidth * currentCount) + (strokePadding * currentCount);
                // Redraws the box for the next character in the focused state; with 2 characters
                // typed at density 2 it starts at 2 * 72 + 2 * 30 = 204 px. Once all maxLength
                // boxes are filled nothing is highlighted.
                rect.right = rect.left + strokeWidth;
                strokeDrawable.setState(new int[]{android.R.attr.state_focused});
                strokeDrawable.setBounds(rect);
                strokeDrawable.draw(canvas);
            }
        }

        rect = new Rect();

        // 绘制游标
        if (cursorDrawable != null) {
            // 设置游标框的边界（转化量）
            rect.left = (strokeWidth - cursorWidth) / 2;
            // Centers the cursor inside one box: with 72 px boxes and a 2 px cursor, left is (72 -
            // 2) / 2 = 35. Vertically it is centered against strokeHeight measured from the top of
            // the view.
            rect.top = (strokeHeight - cursorHeight) / 2;
            rect.right = rect.left + cursorWidth;
            rect.bottom = rect.top + cursorHeight;

            // 绘制游标
            // 循环绘制多个游标
            int checkPoint = canvas.getSaveCount();
            // Saves the current matrix and clip onto a private stack.
            canvas.save();

            for (int i = 0; i < maxLength; i++) {
                // 设置游标的边界
                cursorDrawable.setBounds(rect);
                // 绘制游标
                cursorDrawable.setState(new int[]{android.R.attr.state_enabled});
                cursorDrawable.draw(canvas);

                // The step here is rect.right + strokePadding + strokeWidth, and it accumulates
                // across iterations like the box pass. With the numbers above that is 37 + 30 + 72
                // = 139 px per slot.
                float px = rect.right + strokePadding + strokeWidth;
                canvas.save();
                canvas.translate(px,0);
            }
            canvas.restoreToCount(checkPoint);
            canvas.translate(0, 0);
            // 当前输入框中的字符个数
            int currentCount = Math.max(0, getEditableText().length());
            // 绘制输入中状态的样式
            if (currentCount < maxLength) {
                // 计算edit文本框的边界，并绘制
                rect.left = (strokeWidth * currentCount) + (strokePadding * currentCount);
                // Adds the centering offset so the live cursor sits in the middle of the next
                // empty box.
                rect.left += (strokeWidth - cursorWidth) / 2;
                rect.right = rect.left + cursorWidth;

                // 根据EditText的Focusable判断游标绘制内容
                if (!isFocusable() || !isFocusableInTouchMode() || !cursorShown) {
                    cursorDrawable.setState(new int[]{android.R.attr.state_enabled});
                } else {
                    cursorDrawable.setState(new int[]{android.R.attr.state_focused});
                }

                cursorDrawable.setBounds(rect);
                cursorDrawable.draw(canvas);

                // 每800毫秒切换一次游标显示状态
                if (System.currentTimeMillis() - lastBlinkTime >= 800) {
                    // The phase advances only when onDraw runs, so blinking follows the redraw
                    // rate; any gap of 800 ms or more between draws flips it once.
                    lastBlinkTime = System.currentTimeMillis();
                    cursorShown = !cursorShown;
                }

            }
        }

        rect = new Rect();
        int checkPoint = canvas.getSaveCount();
        // 绘制文字
        canvas.translate(0, 0);
        // Characters are read one at a time from the editable text and drawn each into its own
        // box, with the paint reset to the saved real color.
        int textLength = getEditableText().length();
        for (int i = 0; i < textLength; i++) {
            String item = String.valueOf(getEditableText().charAt(i));

            // 设置文字颜色
            TextPaint paint = getPaint();
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            paint.setColor(currentTextColor);

            // 使用Paint getTextBounds()方法来获取到文字的实际高度。
            Rect textBounds = new Rect();
            // The bounds of this single character give its ink height, which is used for vertical
            // placement.
            paint.getTextBounds(item, 0, item.length(), textBounds);
            float textHeight = textBounds.height();

            // 绘制文本
            // 第n个字符的x坐标
            float x = strokeWidth / 2.0F + strokeWidth * i + (strokePadding * i) - dpToPx(context, 6);
            // 第n个字符的y坐标
            float y = (strokeWidth + textHeight) / 2.0F + dpToPx(context, 6);

            paint.setColor(currentTextColor);
            // x is the box center minus 6dp and y is (strokeWidth + textHeight) / 2 plus 6dp. At
            // density 2 with a 20 px tall glyph, the second character (i = 1) is drawn at x = 36 +
            // 72 + 30 - 12 = 126 and y = (72 + 20) / 2 + 12 = 58.
            canvas.drawText(item, x, y, paint);
        }
        canvas.restoreToCount(checkPoint);
    }

    /**
     * Runs on every change, deletions included. The completion path runs whenever the length
     * equals maxLength, so reaching the limit again after a deletion fires it again. Focus is
     * cleared and the keyboard hidden before the listener is called. HIDE_NOT_ALWAYS leaves a
     * keyboard that was forced open.
     */
    @Override
    public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // 判断已输入的长度是否等于Edittext的长度，执行监听函数
        if (getEditableText().length() == maxLength) {
            clearFocus();
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
            if (onTextFinishListener != null) {
                onTextFinishListener.onTextFinish(getEditableText().toString(), maxLength);
            }
        }

    }

    /**
     * Returning false for every id, without calling super, performs no context menu action such as
     * cut, copy or paste; together with setLongClickable(false) this keeps clipboard actions out
     * of the field.
     */
    @Override
    public boolean onTextContextMenuItem(int id) {
        // 返回false，就是禁止长按弹出框
        return false;
    }

    public KPCodeEditText(Context context) {
        this(context, null);
    }

    /**
     * Sets default sizes, loads the box and cursor drawables by resource name, limits input to 4
     * characters, and turns off the platform cursor, long-press and background so only the custom
     * drawing shows.
     */
    public KPCodeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        strokeWidth = dpToPx(context, 36);
        strokeHeight = dpToPx(context, 36);
        strokePadding = dpToPx(context, 15);
        cursorWidth = dpToPx(context,1);
        cursorHeight = dpToPx(context,20);

        // 自定义背景样式
        int strokeRes = KPResourceUtil.getDrawableId(context,
                "kp_combine_edit_code_bg");
        int cursorRes = KPResourceUtil.getDrawableId(context,
                "kp_combine_edit_cursor_style");
        strokeDrawable = context.getResources().getDrawable(strokeRes);
        cursorDrawable = context.getResources().getDrawable(cursorRes);

        maxLength = 4;
        // 设置Edittext的最大长度
        setMaxLength(maxLength);
        // 设置不可长按复制
        setLongClickable(false);
        // 设置背景
        setBackgroundColor(Color.TRANSPARENT);
        // 设置输入框中的光标不可用，因为我们是自定义的
        setCursorVisible(false);
        setFocusable(true);
        setFocusableInTouchMode(true);

    }

    public static int dpToPx(Context context, float dpValue) {
        return KPUIUtil.dp2px(context,dpValue);
    }

    /**
     * Keeps the framework's measured size but raises it to at least one box high, and wide enough
     * for every box plus the gaps between them. With maxLength 4 at density 2 the minimum width is
     * 72 * 4 + 30 * 3 = 378 px. Each value is wrapped in a MeasureSpec carrying the incoming mode
     * before it is passed to setMeasuredDimension.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int viewWidth = getMeasuredWidth();
        int viewHeight = getMeasuredHeight();
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int realHeight = viewHeight < strokeHeight ? strokeHeight : viewHeight;
        int realWidth = viewWidth < ((strokeWidth * maxLength) + (strokePadding * (maxLength - 1))) ? (strokeWidth * maxLength) + (strokePadding * (maxLength - 1)) : viewWidth;

        int widthNewMeasureSpec = MeasureSpec.makeMeasureSpec(realWidth, widthMode);
        int heightNewMeasureSpec = MeasureSpec.makeMeasureSpec(realHeight, heightMode);
        setMeasuredDimension(widthNewMeasureSpec, heightNewMeasureSpec);
    }


    /**
     * edittext输入监听
     */
    public interface OnTextFinishListener {
        /**
         * Receives the full text and maxLength once the input length reaches maxLength.
         */
        void onTextFinish(CharSequence value, int length);
    }

    /**
     * 最大文字长度
     */
    public int maxLength = 4;

    /**
     * 设置边框背景样式
     *
     * @param mStrokeDrawable
     */
    public void setStrokeDrawable(Drawable mStrokeDrawable) {
        this.strokeDrawable = mStrokeDrawable;
    }

    /**
     * 设置光标样式
     *
     * @param mCursorDrawable
     */
    public void setCursorDrawable(Drawable mCursorDrawable) {
        this.cursorDrawable = mCursorDrawable;
    }

    /**
     * 设置边框边的宽度
     *
     * @param strokeWidth
     */
    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    /**
     * 设置边框边的高度
     *
     * @param strokeHeight
     */
    public void setStrokeHeight(int strokeHeight) {
        this.strokeHeight = strokeHeight;
    }

    /**
     * 设置输入框文本间隙
     *
     * @param strokePadding
     */
    public void setStrokePadding(int strokePadding) {
        this.strokePadding = strokePadding;
    }

    /**
     * 设置光标宽
     *
     * @param cursorWidth
     */
    public void setCursorWidth(int cursorWidth) {
        this.cursorWidth = cursorWidth;
    }

    /**
     * 设置光标高
     *
     * @param cursorHeight
     */
    public void setCursorHeight(int cursorHeight) {
        this.cursorHeight = cursorHeight;
    }

    /**
     * 设置输入完成后的监听
     *
     * @param onTextFinishListener
     */
    public void setOnTextFinishListener(OnTextFinishListener onTextFinishListener) {
        this.onTextFinishListener = onTextFinishListener;
    }

    /**
     * 设置edittext的最大长度
     *
     * @param maxLength
     */
    public void setMaxLength(int maxLength) {
        // A non-negative value installs a LengthFilter, which cuts off input beyond that length
        // and replaces any filters already on the view. A negative value removes all filters, and
        // then the drawing loops paint no boxes because they run only while i < maxLength.
        this.maxLength = maxLength;
        if (maxLength >= 0) {
            setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        } else {
            setFilters(new InputFilter[]{});
        }
    }

}
