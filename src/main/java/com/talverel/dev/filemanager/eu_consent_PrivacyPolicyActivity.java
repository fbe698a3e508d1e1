/*
 * Shows the privacy policy text from a string resource under a toolbar titled "Privacy Policy". Up
 * and Back both close the screen with a left-to-right slide, the reverse of the slide the settings
 * screen uses to open it.
 */
package com.talverel.dev.filemanager;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

public class eu_consent_PrivacyPolicyActivity extends AppCompatActivity {

    Toolbar toolbar;
    TextView txt_actionTitle;
    TextView txt_privacy_policy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);

        ToolBarSetup();
        initViews();
    }

    private void ToolBarSetup() {
        toolbar = (Toolbar) findViewById(R.id.toolbar_set_mode);
        // Must run before getSupportActionBar, which otherwise has no toolbar-backed bar to
        // return.
        setSupportActionBar(toolbar);

        txt_actionTitle = (TextView) findViewById(R.id.toolbar_title);
        txt_actionTitle.setText("Privacy Policy");
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    private void initViews() {
        txt_privacy_policy = (TextView) findViewById(R.id.txt_privacy_policy);
        txt_privacy_policy.setText(R.string.privacy_policy_text);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Routed through onBackPressed so that Up gets the same exit animation as Back.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
