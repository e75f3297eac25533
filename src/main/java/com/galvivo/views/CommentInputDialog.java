/*
 * Builds and shows an input dialog that either posts a comment to the server or sends a danmu
 * through the danmu plugin's presenter. The send button's click checks for empty text first, then
 * for a locked comment config, and only then branches on type. The danmu branch closes the dialog
 * and reports at once. The comment branch waits for the network reply and closes only on a 200
 * code. The dialog and the Callback are captured by the click lambda and the subscriber, so they
 * stay reachable until the request finishes.
 */
package com.galvivo.views;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.galvivo.bird.R;
import com.galvivo.net.BaseResult;
import com.galvivo.net.RxTransformer;
import com.galvivo.net.api.BirdApiService;
import com.galvivo.net.data.CommentConfig;
import com.galvivo.net.data.DramaVideosBean;
import com.galvivo.plugin.ComponentManager;
import com.galvivo.plugin.provider.IDanmuManagerProvider;
import com.galvivo.utils.OnHttpStateListener;

/**
 * 输入框: type 0 发表评论, type 1 发送弹幕
 */
public class CommentInputDialog {

    public interface Callback {
        // code 0: 评论已发表 (extra 为内容), 1: 弹幕已发送
        void onResult(int code, Object extra);
    }

    public static void show(Context context, int type, DramaVideosBean video, String name, Callback callback) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_comment_input);
        EditText input = dialog.findViewById(R.id.et_comment_input);
        input.setHint(type == 0 ? "评论《" + name + "》" : "发个弹幕吧");
        dialog.findViewById(R.id.tv_comment_send).setOnClickListener(v -> {
            // Trimming makes whitespace-only input count as empty, so it is rejected by the check
            // below.
            String text = input.getText().toString().trim();
            if (TextUtils.isEmpty(text)) {
                Toast.makeText(context, "请输入内容", Toast.LENGTH_SHORT).show();
            } else if (CommentConfig.getConfig().isLocked()) {
                Toast.makeText(context, "评论入口关闭中, 请联系管理员", Toast.LENGTH_SHORT).show();
            } else if (type == 1) {
                // 弹幕时间: 播放到的秒数
                ((IDanmuManagerProvider) ComponentManager.getInstance().getProvider(IDanmuManagerProvider.class))
                        .getPresenter().send(text, (int) video.getCurTime(), "#FFFFFF");
                // No reply is awaited here: the dialog closes and the callback fires right after
                // send is called.
                dialog.dismiss();
                callback.onResult(1, text);
            } else {
                BirdApiService.getInstance().submitComment(video.getDramaId(), video.getTitle(), text)
                        .compose(RxTransformer.ioToMain())
                        .subscribe(new OnHttpStateListener<BaseResult<String>>() {
                            @Override
                            public void onSuccess(BaseResult<String> result) {
                                // A reply that arrives but carries a non-200 code is routed to the
                                // same failure toast. The dialog stays open, so the user can send
                                // again.
                                if (result.getCode() != 200) {
                                    onFailure(null);
                                    return;
                                }
                                dialog.dismiss();
                                callback.onResult(0, text);
                            }

                            @Override
                            public boolean onFailure(Throwable e) {
                                Toast.makeText(context, "发表失败, 请稍后重试", Toast.LENGTH_SHORT).show();
                                return true;
                            }
                        });
            }
        });
        dialog.show();
    }
}
