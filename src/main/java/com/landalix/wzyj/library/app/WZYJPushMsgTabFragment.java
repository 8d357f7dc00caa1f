/*
 * Base of the main screen's tab fragments. onCreateView inflates getLayoutId, keeps the root view
 * under both rootView and mRootView, the host under context, mContext and activity, then runs
 * initLayoutView and initViewData in that order. postToUIThread lets worker threads hand results
 * back to the main thread.
 */
package com.landalix.wzyj.library.app;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public abstract class WZYJPushMsgTabFragment extends Fragment {

    /**
     * The same inflated layout under the two names the subclasses use.
     */
    public View rootView;
    public View mRootView;
    public Context context;
    public Context mContext;
    public FragmentActivity activity;

    public abstract int getLayoutId();

    public abstract void initLayoutView();

    public abstract void initViewData();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        activity = getActivity();
        context = activity;
        mContext = activity;
        rootView = inflater.inflate(getLayoutId(), container, false);
        mRootView = rootView;
        initLayoutView();
        initViewData();
        return rootView;
    }

    /**
     * Runs the task on the main thread; usable from a worker thread even before the fragment is
     * attached.
     */
    public void postToUIThread(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
