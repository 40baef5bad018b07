/*
 * Loads server system parameters for every key in ValueConstant.paramKeyMap. Each returned row is
 * written to SettingDao when its name maps to a ConfigType, or to shared preferences under its own
 * name. It then downloads the title bar, bottom tab, pull-to-refresh and watermark images named by
 * that stored configuration and runs SystemParamData.init again. When the request finishes,
 * successfully or not, setAppStyle applies the stored appStyle value as a skin. The download
 * helpers read the values just written, so they run after the row loop.
 */
package com.elnenix.yangfan.service;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.galnefen.android.base.GalnefenApplication;
import com.galnefen.android.components.BImageView;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.SPUtil;
import com.yanzhenjie.nohttp.Priority;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.data.SystemParamData;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.download.NoHttpDownLoadManager;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.HttpResponseHandler;
import com.elnenix.yangfan.http.ValueConstant;
import com.elnenix.yangfan.http.bean.BottomBtnStyleBean;
import com.elnenix.yangfan.http.bean.CustomAppStyleBean;
import com.elnenix.yangfan.http.bean.ParamListBean;
import com.elnenix.yangfan.http.bean.ParamRowBean;
import com.elnenix.yangfan.http.bean.SystemParamBean;
import com.elnenix.yangfan.watermark.WatermarkHelper;

import java.util.ArrayList;
import java.util.List;

import skin.support.SkinCompatManager;

public class InitSystemParamsRunnable implements Runnable{
    @Override
    public void run() {
        KLog.i("开始初始化系统参数");
        configServerSystemParams();
    }

    private void configServerSystemParams(){
        KLog.i("InitSystemParamsRunnable begin");
        Request<BaseRespBean> request = HttpRequestManager.getInstance().createGetConfigRequest();
        request.setPriority(Priority.HIGHEST);

        // Each key gets a leading comma and the first character is then removed, so keys a and b
        // become the single value "a,b".
        StringBuilder stringBuilder = new StringBuilder();
        for(String key : ValueConstant.paramKeyMap.keySet()){
            stringBuilder.append(",");
            stringBuilder.append(key);
        }
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("keys", stringBuilder.deleteCharAt(0).toString()));
        HttpRequestManager.addRequestParams(request, params);
        // The what value is 1 here, which the start, success and finish logs print.
        HttpRequestManager.getInstance().addToRequestQueue(1, request, new OnResponseListener<BaseRespBean>(){
            @Override
            public void onStart(int what) {
                KLog.i("start http request:" + what);
            }

            @Override
            public void onSucceed(int what, Response<BaseRespBean> response) {
                KLog.i("http request succeed:" + what);
                BaseRespBean baseRespBean = response.get();
                if(baseRespBean == null){
                    return;
                }
                if (baseRespBean.isSuccess()) {
                    ParamListBean paramListBean = baseRespBean.parseData(ParamListBean.class);
                    List<ParamRowBean> rows = paramListBean.getRows();
                    if(rows != null && rows.size() > 0){
                        for(ParamRowBean paramRowBean : rows) {
                            // Names found in paramKeyMap go to the settings table. Any other name
                            // is kept in shared preferences under that name, where
                            // downloadTitlePicFiles and setAppStyle read appStyleConf and
                            // appStyle.
                            ConfigType key = ValueConstant.paramKeyMap.get(paramRowBean.getName());
                            if(key != null) {
                                SettingDao.getDao().setKeyValue(key, paramRowBean.getValue());
                            }else {
                                SPUtil.put(AppApplication.getApp(), paramRowBean.getName(), paramRowBean.getValue());
                            }
                        }
                    }

                    // These read the configuration stored just above, so they must come after the
                    // loop.
                    downloadTitlePicFiles();
                    downloadPullToRefreshPicFiles();
                    WatermarkHelper.downloadWatermarkPic();

                    // Runs again here so values saved by this response are picked up.
                    SystemParamData.init();
                }
            }

            @Override
            public void onFailed(int what, Response<BaseRespBean> response) {
                KLog.i("http request failed, " + HttpResponseHandler.getResponseLog(response));
            }

            @Override
            public void onFinish(int what) {
                KLog.i("finish http request:" + what);
                // Runs after failure as well, applying whatever appStyle was stored last, or "0"
                // when none was.
                setAppStyle();
                KLog.i("InitSystemParamsRunnable end");
            }
        });
    }

    /**
     * Reads the pull-to-refresh configuration from the settings table and queues its loading icon
     * when one is set. Empty or unparsable-to-null data does nothing.
     */
    private void downloadPullToRefreshPicFiles(){
        String pullToRefreshData = SettingDao.getDao().getKeyValue(ConfigType.KEY_TOPIC_PULLTOREFRESHCFG, "");
        KLog.d("data : " + pullToRefreshData);
        if(!TextUtils.isEmpty(pullToRefreshData)){
            SystemParamBean systemParamBean = JSON.parseObject(pullToRefreshData, SystemParamBean.class);
            if(systemParamBean == null){
                return;
            }
            String loadingUrl = systemParamBean.getLoadingIcon();
            if(!TextUtils.isEmpty(loadingUrl)) {
                NoHttpDownLoadManager.getInstance().downLoad(6, loadingUrl);
            }
        }
    }

    /**
     * 下载标题栏样式图标
     */
    private void downloadTitlePicFiles(){
        // Parses appStyleConf from shared preferences, applies its title and bottom tab text
        // colors to the application, then queues the title background and every bottom icon that
        // has a URL.
        String styleConf = (String) SPUtil.get(AppApplication.getApp(), "appStyleConf", "");
        KLog.d("styleData : " + styleConf);
        if(!TextUtils.isEmpty(styleConf)){
            CustomAppStyleBean customAppStyle = JSON.parseObject(styleConf, CustomAppStyleBean.class);
            if(customAppStyle == null){
                return;
            }
            // The colors are applied even if no images follow.
            GalnefenApplication.getApp().setTitleColor(customAppStyle.getTitleColor());
            GalnefenApplication.getApp().setBottomBtnTextColor(customAppStyle.getBtmTabFontColor());
            if(!TextUtils.isEmpty(customAppStyle.getTitleBgUrl())){
                NoHttpDownLoadManager.getInstance().downLoad(8, customAppStyle.getTitleBgUrl());
            }
            List<BottomBtnStyleBean> bottomBtnStyleBeans = customAppStyle.getBtmIcon();
            // A missing or empty bottom icon list ends the method here, after the colors and title
            // background are handled.
            if(bottomBtnStyleBeans == null || bottomBtnStyleBeans.size() <= 0){
                return;
            }
            for(BottomBtnStyleBean bottomBtnStyleBean : bottomBtnStyleBeans){
                if(!TextUtils.isEmpty(bottomBtnStyleBean.getIcon())) {
                    NoHttpDownLoadManager.getInstance().downLoad(8, bottomBtnStyleBean.getIcon());
                }
                if(!TextUtils.isEmpty(bottomBtnStyleBean.getIconPress())) {
                    NoHttpDownLoadManager.getInstance().downLoad(8, bottomBtnStyleBean.getIconPress());
                }
            }
        }
    }

    /**
     * 应用展示：0正常、1黑白、-1夜间，其他为自定义
     */
    private void setAppStyle(){
        String style = (String) SPUtil.get(AppApplication.getApp(), "appStyle", "0");
        // The style is stored on AppApplication, then read back through GalnefenApplication for
        // the switch.
        AppApplication.getApp().setAppStyle(style);
        switch (GalnefenApplication.getApp().getAppStyle()) {
            case "0":
                // Every branch sets GRAY_FLAG, so a previous grey style does not carry over; only
                // "1" sets it true.
                BImageView.GRAY_FLAG = false;
                SkinCompatManager.getInstance().restoreDefaultTheme();
                break;
            case "1":
                BImageView.GRAY_FLAG = true;
                SkinCompatManager.getInstance().loadSkin("gray", null, 1);
                break;
            case "-1":
                BImageView.GRAY_FLAG = false;
                SkinCompatManager.getInstance().loadSkin("night", null, 1);
                break;
            default:
                BImageView.GRAY_FLAG = false;
                SkinCompatManager.getInstance().loadSkin("custom", null, 1);
                break;
        }
    }
}
