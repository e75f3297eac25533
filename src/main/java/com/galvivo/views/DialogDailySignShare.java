/*
 * Shows a share invitation dialog whose only button opens the system chooser with a plain-text
 * ACTION_SEND intent. The chooser has no title, and dismissing the dialog shares nothing.
 */
package com.galvivo.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

// 签到成功后邀请分享
public class DialogDailySignShare {

    public static void show(Context context) {
        new AlertDialog.Builder(context)
                .setMessage("签到成功！分享给好友一起看吧")
                .setPositiveButton("分享", (dialog, which) -> {
                    Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain")
                            .putExtra(Intent.EXTRA_TEXT, "我在这里每天签到看剧，一起来吧！");
                    context.startActivity(Intent.createChooser(intent, null));
                })
                .show();
    }
}
