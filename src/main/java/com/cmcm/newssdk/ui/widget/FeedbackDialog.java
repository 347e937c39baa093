/*
 * Builds a title-less dialog in code with one radio button per reason and an OK button. OK reports
 * the chosen reason for the news through ReportHelper and closes; while no reason is checked it
 * does nothing. Builder takes the news and scenario from the activity's intent extras by default,
 * and setNews replaces them.
 */
package com.cmcm.newssdk.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cmcm.newssdk.onews.data.report.ReportHelper;
import com.cmcm.newssdk.onews.model.ONews;
import com.cmcm.newssdk.onews.model.ONewsScenario;
import com.cmcm.newssdk.util.DensityUtils;

/**
 * Lets the reader tell what is wrong with the article; the choice is reported to the server.
 */
public class FeedbackDialog extends Dialog {

    /**
     * Each radio button's id is its index here plus one, so ids and reasons have to stay in the
     * same order.
     */
    static final String[] REASONS = {"Content error", "Typo", "Low quality", "Offensive", "Other"};

    private FeedbackDialog(Activity activity, final ONews news, final ONewsScenario scenario) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = DensityUtils.dp2px(16);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);

        TextView title = new TextView(activity);
        title.setText("Feedback");
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        root.addView(title);

        final RadioGroup group = new RadioGroup(activity);
        for (int i = 0; i < REASONS.length; i++) {
            RadioButton rb = new RadioButton(activity);
            // Ids start at 1: "Typo" at index 1 gets id 2 and maps back through id - 1.
            rb.setId(i + 1);
            rb.setText(REASONS[i]);
            group.addView(rb);
        }
        root.addView(group);

        Button submit = new Button(activity);
        submit.setText(android.R.string.ok);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = group.getCheckedRadioButtonId();
                // getCheckedRadioButtonId returns -1 when nothing is checked, so the dialog stays
                // open.
                if (id > 0) {
                    ReportHelper.reportFeedback(news, scenario, REASONS[id - 1]);
                    dismiss();
                }
            }
        });
        root.addView(submit, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    public static class Builder {
        private final Activity activity;
        private ONews news;
        private ONewsScenario scenario;

        public Builder(Activity activity) {
            this.activity = activity;
            android.content.Intent intent = activity.getIntent();
            if (intent != null) {
                try {
                    news = (ONews) intent.getSerializableExtra(":news");
                    scenario = intent.getParcelableExtra(":scenario");
                } catch (Exception e) {
                    news = null;
                }
            }
        }

        public Builder setNews(ONews news, ONewsScenario scenario) {
            this.news = news;
            this.scenario = scenario;
            return this;
        }

        public FeedbackDialog build() {
            return new FeedbackDialog(activity, news, scenario);
        }
    }
}
