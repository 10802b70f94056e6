package com.example.bbly;

import android.app.Activity;
import android.os.Bundle;

import org.xutils.x;

public class BaseActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the @ContentView layout and the annotated views of the subclass.
        x.view().inject(this);
        // Runs after injection, so a subclass can already use its injected views here.
        initView();
    }

    protected void initView() {
    }
}
