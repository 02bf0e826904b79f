package com.fenralia.app.model.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's screens: {@code isFinish} tells background work that the screen is closing.
 */
public class BaseActivity extends AppCompatActivity {

    public boolean isFinish;

    @Override
    public void finish() {
        isFinish = true;
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // Set here as well, for screens that close without finish(), for example when the system
        // closes them.
        isFinish = true;
        super.onDestroy();
    }
}
