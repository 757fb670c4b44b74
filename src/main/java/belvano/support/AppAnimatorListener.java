package belvano.support;

import android.animation.AnimatorListenerAdapter;

/**
 * An animator listener whose callbacks do nothing until overridden.
 */
public abstract class AppAnimatorListener extends AnimatorListenerAdapter {
}
