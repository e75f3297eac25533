// Stand-in for the app's page router to the login screen (sign-in is not rebuilt):
// toLogin(Context) only tells the user to log in.
package com.galvivo.utils;

import android.content.Context;
import android.widget.Toast;

public class JumpCenter {

    // 去登录
    public static void toLogin(Context context) {
        Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
    }
}
