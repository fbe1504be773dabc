/*
 * Shows the shopping helper permission alert layout as a centered XPopup dialog, adding nothing
 * beyond that layout.
 */
package com.veltato.shopping.widget.customerdialog

import android.content.Context
import com.lxj.xpopup.core.CenterPopupView
import com.veltato.shopping.R

class ShoppingHelperPermissionAlertPopupWindow(context: Context) :
    CenterPopupView(context) {
    override fun getImplLayoutId(): Int {
        return R.layout.shopping_helper_permission_alert_popupwindow
    }

}
