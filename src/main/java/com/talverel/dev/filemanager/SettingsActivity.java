/*
 * Shows a settings screen with a toolbar title and four text entries. Three entries hand off to
 * CommonClass helpers for rating, sharing and more apps, and the fourth opens the privacy policy
 * screen with a slide animation. onCreate must set the layout before ToolBarSetup and initViews,
 * because both look up views by id. Up and Back both close the screen with the matching reverse
 * slide.
 */
package com.talverel.dev.filemanager;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

public class SettingsActivity extends AppCompatActivity {

    Toolbar toolbar;
    TextView txt_actionTitle;
    TextView txt_rate_us;
    TextView txt_share_app;
    TextView txt_more_apps;
    TextView txt_privacy_policy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        ToolBarSetup();
        initViews();
    }

    /**
     * setSupportActionBar must come first, because getSupportActionBar returns the toolbar-backed
     * bar only after that call.
     */
    private void ToolBarSetup() {
        toolbar = (Toolbar) findViewById(R.id.toolbar_set_mode);
        setSupportActionBar(toolbar);

        txt_actionTitle = (TextView) findViewById(R.id.toolbar_title);
        txt_actionTitle.setText("Settings");
        ActionBar actionBar = getSupportActionBar();
        // The built-in title is hidden, so only the TextView inside the toolbar shows the screen
        // name.
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    private void initViews() {
        txt_rate_us = (TextView) findViewById(R.id.txt_rate_us);
        txt_share_app = (TextView) findViewById(R.id.txt_share_app);
        txt_more_apps = (TextView) findViewById(R.id.txt_more_apps);
        txt_privacy_policy = (TextView) findViewById(R.id.txt_privacy_policy);

        txt_rate_us.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonClass.RateApp(SettingsActivity.this);
            }
        });

        txt_share_app.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonClass.ShareApp(SettingsActivity.this);
            }
        });

        txt_more_apps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonClass.MoreApps(SettingsActivity.this);
            }
        });

        txt_privacy_policy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SettingsActivity.this, eu_consent_PrivacyPolicyActivity.class);
                startActivity(intent);
                // The animation pair must come after startActivity to apply to this transition;
                // the privacy screen's onBackPressed plays the reverse pair.
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the Up arrow enabled in ToolBarSetup. It is routed through
        // onBackPressed so that both ways out share the same animation.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // This runs after super.onBackPressed has finished the activity, so the slide replaces the
        // default exit transition.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
