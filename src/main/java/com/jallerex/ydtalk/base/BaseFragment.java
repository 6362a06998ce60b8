/*
 * Decides in onCreateView whether to inflate a new root or reuse the one it holds. The
 * viewInitialized flag it resets there tells onViewCreated whether initView has to run on that
 * root. CTX is set again on every onViewCreated, whichever root is used.
 */
package com.jallerex.ydtalk.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Inflates getContentViewID() and calls initView once the view sits in its container, so views the
 * subclass looks up through the Activity are found. isInvalidateView()==false keeps the first root view.
 */
public abstract class BaseFragment extends Fragment {
    protected Context CTX;
    private View rootView;
    private boolean viewInitialized;

    protected abstract int getContentViewID();

    protected abstract void initView(View view);

    protected abstract Context initContext();

    protected abstract boolean isInvalidateView();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A reused root can still be attached to the container it had before, and Android throws
        // when a view that has a parent is added again. The else branch therefore detaches it
        // before returning it.
        if (rootView == null || isInvalidateView()) {
            rootView = inflater.inflate(getContentViewID(), container, false);
            // Resetting the flag makes onViewCreated run initView on the new root. A reused root
            // keeps the flag true, so its views are not initialized twice.
            viewInitialized = false;
        } else if (rootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Context context = initContext();
        // initContext may return null. CTX then falls back to the Activity, which is null while
        // the fragment is detached.
        CTX = context != null ? context : getActivity();
        if (!viewInitialized) {
            viewInitialized = true;
            initView(view);
        }
    }
}
