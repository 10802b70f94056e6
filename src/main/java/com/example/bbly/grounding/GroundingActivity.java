/*
 * Relies wholly on BaseActivity's onCreate; a start reply of 0 opens this screen.
 */
package com.example.bbly.grounding;

import com.example.bbly.BaseActivity;

public class GroundingActivity extends BaseActivity {
}
