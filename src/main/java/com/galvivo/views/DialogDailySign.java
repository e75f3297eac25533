/*
 * Daily sign-in dialog with a picture that opens a configured link and a submit button. Logged-out
 * users are signed locally through BirdVipControl with no network call. Logged-in users trigger
 * the dailySign API; a code of 200 extends VIP, shows a toast, opens the share dialog and posts
 * SignEvent. The sign config is read from GlobalConfig once, at construction.
 */
package com.galvivo.views;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.galvivo.event.SignEvent;
import com.galvivo.global.GlobalConfig;
import com.galvivo.net.BaseResult;
import com.galvivo.net.RxTransformer;
import com.galvivo.net.api.BirdApiService;
import com.galvivo.net.data.ConfigSignModel;
import com.galvivo.user.UserProvider;
import com.galvivo.utils.BirdVipControl;
import com.galvivo.utils.OnHttpStateListener;
import com.galvivo.utils.system.CommonUtils;
import com.galvivo.views.widgets.CommonToast;

import org.greenrobot.eventbus.EventBus;

public class DialogDailySign extends Dialog implements View.OnClickListener {
    public ViewHolder viewHolder;
    private ConfigSignModel signModel;

    /**
     * Returns true for every context, whatever its state.
     */
    public static boolean canShowSignDialog(Context context) {
        return true;
    }

    /**
     * Passes a null context and sets up no views, so viewHolder and signModel stay null.
     */
    protected DialogDailySign(){
        super(null);
    }

    public DialogDailySign(Context context) {
        super(context);
        setContentView(com.galvivo.bird.R.layout.dialog_daily_sign);
        viewHolder = new ViewHolder();
        viewHolder.layout = findViewById(com.galvivo.bird.R.id.layout_sign_state);
        findViewById(com.doudouquk.android.R.id.iv_thumb).setOnClickListener(this);
        findViewById(com.galvivo.adv.R.id.tv_btn_submit).setOnClickListener(this);
        // A null model is allowed: onClick then ignores picture taps.
        signModel = (ConfigSignModel) GlobalConfig.getInstance().getConfig("app.config.sign", ConfigSignModel.class, null);
    }

    @Override
    public void onClick(View view) {
        // 签到图片
        if (view.getId() == com.doudouquk.android.R.id.iv_thumb) {
            // The link opens only when a model exists and its link is non-empty.
            if (signModel != null && !TextUtils.isEmpty(signModel.getLink())) {
                CommonUtils.openUrl(getContext(), signModel.getLink());
            }
        }

        // 提交签到
        if (view.getId() == com.galvivo.adv.R.id.tv_btn_submit) {
            if (!UserProvider.getInstance().isLogin()) {
                BirdVipControl.signLocally();
                CommonToast.showToast("签到成功！");
                dismiss();
                return;
            }
            // The dialog is dismissed right after loading is shown. The request result is handled
            // afterwards, and the share dialog uses this dialog's context.
            viewHolder.layout.showLoading();
            dismiss();
            BirdApiService
                    .getInstance()
                    .dailySign()
                    .compose(RxTransformer.IO_TO_MAIN)
                    .subscribe(new OnHttpStateListener<BaseResult<String>>() {
                        @Override
                        public void onSuccess(BaseResult<String> data) throws Throwable {
                            if (data.getCode() == 200) {
                                BirdVipControl.extendVip();
                                CommonToast.showToast("签到成功！");
                                DialogDailySignShare.show(DialogDailySign.this.getContext());
                                EventBus.getDefault().post(new SignEvent());
                            } else {
                                // A non-200 code is turned into an exception instead of a toast
                                // here; what then happens is up to OnHttpStateListener, and
                                // onFailure returns false.
                                throw new Exception("签到失败！");
                            }
                        }

                        @Override
                        public boolean onFailure(Throwable t) {
                            return false;
                        }
                    });
        }
    }




    /********************************************************************************
     * 内部类
     **********************************************************************************/
    public static class ViewHolder {
        /**
         * Bound in the constructor to layout_sign_state; used only to show loading before a
         * network sign-in.
         */
        StatefulLayout layout;  // 布局
    }

}
