/*
 * Displays the activity_test layout and does nothing else.
 */
package com.veltato.shopping.ui.homepage.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.veltato.shopping.R;

public class TestActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
    }
}
