/*
 * Short-lived activity that runs a share chooser. start clears the static result and launches the
 * activity with the drama name. onCreate opens the chooser, on Android O and later with an
 * IntentSender that broadcasts back when a target is picked. onActivityResult copies that outcome
 * into the static flag and finishes, and callers then read the flag once through isShareSuccess.
 */
package com.galvivo.module.personal;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import com.galvivo.net.data.DramaBean;

/**
 * 系统分享剧集, 选了分享目标并返回算分享成功
 */
public class ActivityShare extends Activity {
    private static final int REQUEST_SHARE = 1;
    private static final String ACTION_SHARE_SENT = "com.galvivo.action.SHARE_SENT";

    /**
     * Static so the result outlives this activity. start and onActivityResult write it, and
     * isShareSuccess clears it on read.
     */
    private static boolean shareSuccess;
    /**
     * sentReceiver sets this when the chooser reports a picked target. It stays false if the user
     * backs out.
     */
    private boolean shareSent;

    private final BroadcastReceiver sentReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            shareSent = true;
        }
    };

    public static void start(Context context, DramaBean bean) {
        shareSuccess = false;
        Intent intent = new Intent(context, ActivityShare.class);
        intent.putExtra("name", bean.getName());
        context.startActivity(intent);
    }

    // a share counts once: another drama's gate does not open on an earlier share
    public static boolean isShareSuccess() {
        boolean success = shareSuccess;
        shareSuccess = false;
        return success;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, "我正在看《" + getIntent().getStringExtra("name") + "》，快来一起看吧！");

        Intent chooser;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Not exported, so only broadcasts from inside the app reach the receiver. It is
            // paired with unregisterReceiver in onDestroy under the same version check.
            registerReceiver(sentReceiver, new IntentFilter(ACTION_SHARE_SENT), Context.RECEIVER_NOT_EXPORTED);
            Intent sent = new Intent(ACTION_SHARE_SENT).setPackage(getPackageName());
            PendingIntent sentIntent = PendingIntent.getBroadcast(this, 0, sent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
            chooser = Intent.createChooser(send, "分享到", sentIntent.getIntentSender());
        } else {
            chooser = Intent.createChooser(send, "分享到");     // 旧系统无法得知是否选了分享目标, 返回不算分享
        }

        // On recreation the chooser is already running, so it is not started a second time.
        if (savedInstanceState == null) {
            startActivityForResult(chooser, REQUEST_SHARE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SHARE) {
            shareSuccess = shareSent;
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            unregisterReceiver(sentReceiver);
        }
        super.onDestroy();
    }
}
