/*
 * LinearLayout that catches the back key and passes it to the listener given to setOnKeyListener.
 * Because it keeps its own reference to that listener, it can tell when one is set.
 */
package com.veltato.shopping.shopping_helper.customview

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.widget.LinearLayout

class CloseableLinearLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private var keyListener: OnKeyListener? = null

    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        // 捕获返回按键事件
        if (event != null && event.keyCode == KeyEvent.KEYCODE_BACK && keyListener != null) {
            keyListener?.onKey(this, KeyEvent.KEYCODE_BACK, event)
            // The event counts as consumed whatever onKey returns.
            return true
        }
        return super.dispatchKeyEvent(event)
    }

    override fun setOnKeyListener(listener: OnKeyListener?) {
        keyListener = listener
        // Passing the listener to super as well lets non-back keys reach it through standard
        // dispatch.
        super.setOnKeyListener(listener)
    }

}
