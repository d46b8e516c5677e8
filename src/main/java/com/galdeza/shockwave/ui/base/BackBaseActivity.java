/*
 * Gives screens built on it a toolbar with an up arrow and no title; a tap on that arrow, which
 * arrives as android.R.id.home, runs onBackPressed so it acts like the device's back key.
 */
package com.galdeza.shockwave.ui.base;

import android.view.MenuItem;

/**
 * BaseActivity whose toolbar shows a back arrow that closes the screen.
 */
public abstract class BackBaseActivity extends BaseActivity {

    @Override
    protected void setupToolbar() {
        super.setupToolbar();
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
