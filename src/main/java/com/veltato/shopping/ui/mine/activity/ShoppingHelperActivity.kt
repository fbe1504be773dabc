/*
 * Empty AppCompatActivity subclass that keeps all base-class behaviour.
 */
package com.veltato.shopping.ui.mine.activity

import androidx.appcompat.app.AppCompatActivity

class ShoppingHelperActivity : AppCompatActivity(){
}
