package com.ralvovo.zhongyi.widget;

import android.content.Context;
import android.widget.Toast;

/**
 * App toast: a new toast replaces the one still on screen instead of queueing behind it.
 */
public class JDToast {

    private static Toast sLastToast;

    public static Toast makeText(Context context, CharSequence text, int duration) {
        if (sLastToast != null) {
            sLastToast.cancel();
        }
        Context ctx = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        sLastToast = Toast.makeText(ctx, text, duration);
        return sLastToast;
    }
}
