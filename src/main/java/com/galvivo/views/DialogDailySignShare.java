package com.galvivo.views;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import com.galvivo.bird.R;

/**
 * 签到成功后邀请分享
 */
public class DialogDailySignShare extends Dialog {

    private DialogDailySignShare(Context context) {
        super(context);
        setContentView(R.layout.dialog_daily_sign_share);
        findViewById(R.id.tv_share).setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.sign_share_text));
            context.startActivity(Intent.createChooser(intent, null)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            dismiss();
        });
    }

    public static void b(Context context) {
        new DialogDailySignShare(context).show();
    }
}
