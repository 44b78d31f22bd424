/*
 * Opens a screen that shows the given text in a selectable TextView inside a ScrollView. start
 * puts the text into the Intent, and onCreate reads it back from there.
 */
package com.zalvatra.anzenbokusu.widgets.DarkCalculator;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Shows a calculator result that is too long for the input line, in a scrollable, selectable
 * text.
 */
public class ResultsActivity extends AppCompatActivity {

    private static final String EXTRA_RESULT = "extra_result";

    public static void start(Context context, String result) {
        Intent intent = new Intent(context, ResultsActivity.class);
        intent.putExtra(EXTRA_RESULT, result);
        // Starting an Activity from a context that is not an Activity, such as the application
        // context, needs a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 16dp converted to pixels, for example 48 at a density of 3.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        TextView textView = new TextView(this);
        textView.setPadding(padding, padding, padding, padding);
        textView.setTextIsSelectable(true);
        // A missing extra gives null, which shows an empty text.
        textView.setText(getIntent().getStringExtra(EXTRA_RESULT));
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(textView);
        setContentView(scrollView);
    }
}
