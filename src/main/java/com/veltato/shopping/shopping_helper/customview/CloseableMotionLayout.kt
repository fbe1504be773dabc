/*
 * MotionLayout that catches the back key and passes it to the listener set through
 * setOnKeyListener. It keeps its own reference so dispatch can check whether a listener exists.
 */
package com.veltato.shopping.shopping_helper.customview

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import androidx.constraintlayout.motion.widget.MotionLayout

class CloseableMotionLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : MotionLayout(context, attrs, defStyleAttr) {

    private var keyListener: OnKeyListener? = null

    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        // 捕获返回按键事件
        if (event != null && event.keyCode == KeyEvent.KEYCODE_BACK && keyListener != null) {
            keyListener?.onKey(this, KeyEvent.KEYCODE_BACK, event)
            // Returns true without checking onKey's result, so children never see back.
            return true
        }
        return super.dispatchKeyEvent(event)
    }

    override fun setOnKeyListener(listener: OnKeyListener?) {
        keyListener = listener
        // Super also gets the listener, so other keys use the usual path.
        super.setOnKeyListener(listener)
    }

}
