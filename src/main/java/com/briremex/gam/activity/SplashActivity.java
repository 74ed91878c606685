package com.briremex.gam.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.push.PushManager;

/**
 * The launcher: counts the open, keeps push registration in step, then opens MainActivity with
 * this intent's extras and, on a first run, the intro over it.
 */
public final class SplashActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PushManager push = PushManager.Companion.getInstance();
        push.setOpenCount(push.openCount + 1);
        push.syncTopics();
        push.sendRegistration();

        Intent main = new Intent(this, MainActivity.class);
        if (getIntent().getExtras() != null) {
            main.putExtras(getIntent().getExtras());
        }
        startActivity(main);
        if (getSharedPreferences("intro", 0).getBoolean("user_first_time", true)) {
            startActivity(new Intent(this, PaperActivity.class));
        }
        finish();
    }
}
