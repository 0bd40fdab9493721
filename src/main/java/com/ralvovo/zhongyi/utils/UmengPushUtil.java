/*
 * Binds and unbinds a push alias under a type through Umeng's `PushAgent`. Both calls are
 * asynchronous, and their outcome is only logged, so callers are never told of a failure.
 */
package com.ralvovo.zhongyi.utils;

import android.content.Context;
import android.util.Log;

import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;

/**
 * Binds the user's phone as a push alias under a type (the hospital, or "0"), and removes it on logout.
 */
public class UmengPushUtil {
    private static final String TAG = "UmengPushUtil";
    private final PushAgent mPushAgent;

    public UmengPushUtil(Context context) {
        // Takes the shared `PushAgent` for this context.
        mPushAgent = PushAgent.getInstance(context);
    }

    public void setAliasandtype(final String alias, final String type) {
        // Returns at once; the callback later logs the result.
        mPushAgent.addAlias(alias, type, new UTrack.ICallBack() {
            @Override
            public void onMessage(boolean isSuccess, String message) {
                Log.i(TAG, "addAlias " + alias + "/" + type + ": " + isSuccess + " " + message);
            }
        });
    }

    public void removeAliasandtype(final String alias, final String type) {
        mPushAgent.deleteAlias(alias, type, new UTrack.ICallBack() {
            @Override
            public void onMessage(boolean isSuccess, String message) {
                Log.i(TAG, "deleteAlias " + alias + "/" + type + ": " + isSuccess + " " + message);
            }
        });
    }
}
