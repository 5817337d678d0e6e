/*
 * Turns on the up arrow when the activity has an action bar, and answers a tap on it by finishing
 * the activity instead of navigating to a parent screen.
 */
package com.zalvitor.taxidriver.orderapp.ui.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/** A plain screen whose action bar arrow closes it. */
public class SimpleActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A theme without an action bar gives null here, and the arrow is then skipped.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
