// Stand-in for the QQ SDK's UserInfo: the user-info API bound to a QQ session; nothing can be fetched here.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;

public class UserInfo {
    public UserInfo(Context context, QQToken token) {
    }
}
