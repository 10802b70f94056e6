/*
 * Closes itself as soon as its view is set up, showing nothing.
 */
package com.example.bbly;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.empty)
public class EmptyActivity extends BaseActivity {
    @Override
    protected void initView() {
        finish();
    }
}
