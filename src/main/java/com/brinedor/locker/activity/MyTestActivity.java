/*
 * Shows the test layout, and doBack has the public View-argument signature a layout onClick
 * attribute needs to trigger back navigation.
 */
package com.brinedor.locker.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.brinedor.locker.R;

public class MyTestActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_test);
    }

    public void doBack(View v){
        onBackPressed();
    }
}
