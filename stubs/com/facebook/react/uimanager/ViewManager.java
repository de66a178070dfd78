// Stand-in for React Native's ViewManager: a named manager whose public set<Prop>(view, value)
// methods set the view's props.
package com.facebook.react.uimanager;

public abstract class ViewManager {
    public abstract String getName();
}
