/*
 * Checks in Robolectric that EmptyActivity, once set up, shows its layout and has already called
 * finish.
 */
package com.example.bbly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EmptyActivityTest {
    @Test
    public void setsItsLayoutAndFinishesAtOnce() {
        EmptyActivity activity = Robolectric.setupActivity(EmptyActivity.class);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // A layout set on the content frame adds exactly one child, its root view.
        assertEquals(1, content.getChildCount());
        assertTrue(activity.isFinishing());
    }
}
