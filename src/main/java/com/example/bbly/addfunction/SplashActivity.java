/*
 * Adds nothing to BaseActivity; its view injection and empty initView run unchanged.
 */
package com.example.bbly.addfunction;

import com.example.bbly.BaseActivity;

public class SplashActivity extends BaseActivity {
}
