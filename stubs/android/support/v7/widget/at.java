/*
 * Stand-in for the support library's LinearLayoutCompat ("at" once obfuscated), here only its
 * LayoutParams ("a"), which are the framework LinearLayout's.
 */
package android.support.v7.widget;

import android.widget.LinearLayout;

public class at {

    public static class a_2 extends LinearLayout.LayoutParams {
        public a_2(int width, int height) {
            super(width, height);
        }
    }
}
