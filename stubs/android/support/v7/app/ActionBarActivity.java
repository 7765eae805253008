/*
 * Stand-in for appcompat-v7's ActionBarActivity, which no registry here serves:
 * support-v4's FragmentActivity does the work.
 */
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

/**
 * Empty: no getSupportActionBar, unlike appcompat's ActionBarActivity.
 */
public class ActionBarActivity extends FragmentActivity {
}
