/*
 * Tip screen asking the user to grant usage access, with the text built from a format string that
 * takes the app name. It closes on the confirm button or on any touch that reaches the activity.
 */
package com.brinedor.locker.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brinedor.locker.R;

/********
 * 打开通知的Tip
 ********/
public class NotificationAccessTipActivity extends FullscreenActivity {

    private Button confirml;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_access_tip);
        confirml = (Button) findViewById(R.id.btn_guide_confirm);
        confirml.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();

            }
        });
        TextView txtView = (TextView)this.findViewById(R.id.txt_tips);
        try{
            // Fills the app name into the tip's format string; if formatting throws, the error is
            // printed and the layout's own text stays.
            String mStr = String.format(getString(R.string.open_usage_access_tip),getString(R.string.my_app_name));
            if(!TextUtils.isEmpty(mStr)){
                txtView.setText(mStr);
            }
        }catch (Throwable x){
            x.printStackTrace();
        }

    }

    /**
     * Any touch event the views don't consume finishes the activity; the result from super is
     * still returned.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        finish();
        return super.onTouchEvent(event);
    }

}
