package com.torsavio.security.clean.ui.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.torsavio.security.clean.R;
import com.torsavio.security.clean.ui.base.BaseActivity;

public class MainActivity extends BaseActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }
}
