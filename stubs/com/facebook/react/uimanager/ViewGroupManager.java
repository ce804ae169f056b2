// Stand-in for React Native (not served): the view manager of a component whose view is a ViewGroup.
package com.facebook.react.uimanager;

import android.view.ViewGroup;

/**
 * Lacks React Native's child methods, such as addView and getChildCount.
 */
public abstract class ViewGroupManager<T extends ViewGroup> extends ViewManager<T, Object> {}
