package com.belmevik.library.activity;

import android.os.Bundle;
import android.view.View;

import com.belmevik.library.R;

/**
 * Maintenance screen, opened instead of the dashboard while the server reports a maintenance card
 * for this app version. OK closes it.
 */
public class UpgradedActivity extends BelmevikActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sdk_upgraded);
        findViewById(R.id.tvOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
