/*
 * Drags a floating overlay window by touch and snaps it to a screen side on release, telling a
 * short drag apart from a tap. onTouch edits the shared FloatWindowHolder layout params and pushes
 * them to its WindowManager.
 */
package talrodex;

import android.view.MotionEvent;
import android.view.View;

import com.kp.base.sdk.log.KPCombineLog;

/**
 * 悬浮窗按钮点击监听器
 */
public class FloatTouchListener implements View.OnTouchListener {
    public final FloatWindowHolder holder;
    public int moving, originX, originY;
    public float downX, downY;
    public final int screenWidth;

    public FloatTouchListener(FloatWindowHolder holder, int screenWidth) {
        moving = 0;
        this.holder = holder;
        this.screenWidth = screenWidth;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int action = event.getAction();
        float x = event.getX(), y = event.getY();
        int rawX = (int) event.getRawX();
        int rawY = (int) event.getRawY();

        // While moving is 0, the current position is recorded as the origin, so the first
        // ACTION_MOVE still sees the pre-drag position.
        if (moving == 0) {
            originX = holder.layoutParams.x;
            originY = holder.layoutParams.y;
        }
        if (action == MotionEvent.ACTION_DOWN) {
            downX = x;
            downY = y;
        } else if (action == MotionEvent.ACTION_MOVE) {
            // 按手指位移的三分之一移动
            holder.layoutParams.x += (int) (x - downX) / 3;
            // The cast comes before the division, so an offset of 10.7 moves the window 10/3 = 3
            // pixels.
            holder.layoutParams.y += (int) (y - downY) / 3;
            moving = 1;

            holder.windowManager.updateViewLayout(holder.rootLayout, holder.layoutParams);
        } else if(action == MotionEvent.ACTION_UP){
            int lastX = holder.layoutParams.x;
            int lastY = holder.layoutParams.y;
            int dLX = Math.abs(originX - lastX);
            int dLY = Math.abs(originY - lastY);
            // A release within 20 pixels of the origin on both axes counts as a tap. From 100,200
            // to 110,215 the offsets are 10 and 15, so nothing snaps. Otherwise x becomes 0 or
            // screenWidth, depending on which half rawX falls in.
            if(dLX<=20 && dLY<=20){
                KPCombineLog.i("点击测试按钮");
                moving = 0;
            }else{
                moving = 0;
                if (rawX <= screenWidth/2) {
                    holder.layoutParams.x = 0;
                }else{
                    holder.layoutParams.x = screenWidth;
                }
                holder.windowManager.updateViewLayout(holder.rootLayout, holder.layoutParams);
            }
        }
        return true;
    }
}
