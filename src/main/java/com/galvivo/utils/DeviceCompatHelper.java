/*
 * Maps whether the device counts as a tablet to integer layout-type codes for each kind of screen,
 * and also reports night mode. isTablet decides every branch, and it returns true only when both
 * the server config flag and the device check agree. Callers share one lazily created instance
 * through getInstance, while isNightMode is static and reads the app's current Configuration
 * directly.
 */
package com.galvivo.utils;

import android.content.res.Configuration;

import com.galvivo.net.data.ConfigSystemCommon;
import com.galvivo.utils.global.CommonUtilsWrapper;

public class DeviceCompatHelper {

    /**
     * Created on the first getInstance call and reused after that.
     */
    private static DeviceCompatHelper instance;

    public static DeviceCompatHelper getInstance() {
        if (instance == null) {
            instance = new DeviceCompatHelper();
        }
        return instance;
    }

    /**
     * Masking uiMode with UI_MODE_NIGHT_MASK keeps only the night bits, so other uiMode flags such
     * as the UI type never affect the comparison.
     */
    public static boolean isNightMode() {
        Configuration configuration = GlobalApp.getContext().getResources().getConfiguration();
        int nightMode = configuration.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return nightMode == Configuration.UI_MODE_NIGHT_YES;
    }

    // 主页面布局类型
    public int getMainLayoutType() {
        // When GCDefaultConst.isCompactLayout() is true, every result is one lower than
        // otherwise: tablet 3 versus 4, phone 2 versus 3.
        if(GCDefaultConst.isCompactLayout()) {
            if (isTablet()){
                return 3;
            } else {
                return 2;
            }
        } else {
            if (isTablet()){
                return 4;
            } else {
                return 3;
            }
        }
    }

    // 子页面布局类型
    public int getSubLayoutType() {
        // The sub, list, detail, header and footer getters all give 2 on a tablet and 1 on a
        // phone.
        if (isTablet()){
            return 2;
        } else {
            return 1;
        }
    }

    // 列表页面布局类型
    public int getListLayoutType() {
        if (isTablet()) {
            return 2;
        } else {
            return 1;
        }
    }

    // 列表页面网格布局类型
    public int getGridLayoutType() {
        // Same pattern as the main layout but with a wider gap on tablets: 4 or 2 when
        // isCompactLayout() is true, otherwise 5 or 3.
        if(GCDefaultConst.isCompactLayout()) {
            if (isTablet()){
                return 4;
            } else {
                return 2;
            }
        } else {
            if (isTablet()){
                return 5;
            } else {
                return 3;
            }
        }
    }

    // 详情页面布局类型
    public int getDetailLayoutType() {
        if (isTablet()) {
            return 2;
        } else {
            return 1;
        }
    }

    // 头部子模块布局类型
    public int getHeaderLayoutType() {
        if (isTablet()) {
            return 2;
        } else {
            return 1;
        }
    }

    // 底部子模块布局类型
    public int getFooterLayoutType() {
        if (isTablet()) {
            return 2;
        } else {
            return 1;
        }
    }

    // 海报图片布局类型
    public int getPosterLayoutType() {
        // Poster and banner types ignore isCompactLayout: posters are 4 or 2 and banners are 5 or
        // 3.
        if(isTablet()){
            return 4;
        } else{
            return 2;
        }
    }

    // 横幅图片布局类型
    public int getBannerLayoutType() {
        if(isTablet()){
            return 5;
        } else{
            return 3;
        }
    }

    /**
     * The config flag is checked first and short-circuits the check, so when the config says no, a
     * real tablet still gets the phone layout values.
     */
    public boolean isTablet(){
        if (!ConfigSystemCommon.getConfig().isTablet()){
            return false;
        }
        return CommonUtilsWrapper.isTablet(GlobalApp.getContext());
    }

    /**
     * On a tablet, 2 becomes 4 and 3 becomes 5, and every other value passes through unchanged.
     * For example, 3 gives 5 on a tablet, while 1 stays 1; on a phone every input is returned as
     * is.
     */
    public int adjustLayoutType(int layoutType){
        if (isTablet()) {
            if (layoutType == 2) {
                return 4;
            } else if (layoutType == 3) {
                return 5;
            }
        }
        return layoutType;
    }

    /**
     * Index 0 uses the main layout type, 2 to 4 depending on compact mode and device. Every other
     * index gets 2 on a tablet or 1 on a phone, the same as getSubLayoutType.
     */
    public int getLayoutTypeFor(int index){
        if (index == 0){
            return DeviceCompatHelper.getInstance().getMainLayoutType();
        } else {
            return isTablet() ? 2 : 1;
        }
    }

}
