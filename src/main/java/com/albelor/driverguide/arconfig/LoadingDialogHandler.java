/*
 * A main-looper Handler that toggles the visibility of one loading view by message code. The view
 * is assigned from outside after construction. The activity is held weakly, so a message that
 * arrives after the activity is gone does nothing.
 */
package com.albelor.driverguide.arconfig;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import java.lang.ref.WeakReference;

/** Shows the loading indicator on message 1 and hides it on message 0. */
public final class LoadingDialogHandler extends Handler
{
    private final WeakReference<Activity> activity;
    /**
     * Must be set before messages arrive; while it is null, every message is dropped.
     */
    public View mLoadingDialogContainer;

    public LoadingDialogHandler(Activity activity)
    {
        // Binding to the main looper means handleMessage always runs on the UI thread, even when
        // the message is sent from another thread.
        super(Looper.getMainLooper());
        this.activity = new WeakReference<Activity>(activity);
    }

    @Override
    public void handleMessage(Message msg)
    {
        if (activity.get() == null || mLoadingDialogContainer == null)
        {
            return;
        }
        // Codes other than 1 and 0 are ignored.
        if (msg.what == 1)
        {
            mLoadingDialogContainer.setVisibility(View.VISIBLE);
        }
        else if (msg.what == 0)
        {
            mLoadingDialogContainer.setVisibility(View.GONE);
        }
    }
}
