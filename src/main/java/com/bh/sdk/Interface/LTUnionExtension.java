/*
 * Gives empty default bodies for a set of SDK extension calls covering account binding, rewards,
 * guest checks, notices, surveys and language switching. Each method only writes a debug log line
 * naming itself through SDKTools.logd and then returns. No listener passed in is ever called and
 * no state changes, so the order of calls does not matter.
 */
package com.bh.sdk.Interface;

import android.app.Activity;

import com.bh.sdk.ltlistener.IBindAccountListener;
import com.bh.sdk.ltlistener.IBindListener;
import com.bh.sdk.ltlistener.IExtentionListener;
import com.bh.sdk.ltlistener.IGiftListener;
import com.bh.sdk.ltlistener.IGuestListener;
import com.bh.sdk.ltlistener.INoticeListener;
import com.bh.sdk.ltlistener.ISurveyListener;
import com.bh.sdk.utils.SDKTools;

import java.util.Map;

public class LTUnionExtension {

     /**
      * Both fields are public and are never assigned or read in this class; the listener methods
      * below take their own parameter and do not store it here.
      */
     public IBindListener iBindListener ;
    public IGiftListener iGiftListener ;



    public void isDefaultShowWindowManager(boolean isDefault){
        SDKTools.logd("isDefaultShowWindowManager:这里是我们的默认实现");
    }

    public void showWindowManager(Activity activity, String amount, String currency_type, String uid) {
        SDKTools.logd("showWindowManager:这里是我们的默认实现");
    }

    public void closeWindowManager() {
        SDKTools.logd("closeWindowManager:这里是我们的默认实现");
    }

    //判断用户是否绑定
    public void isUserBind( IBindListener bindListener){
        // The listener is never called back, so a caller waiting on it for the bind result gets no
        // answer from this default.
        SDKTools.logd("isUserBind:这里是我们的默认实现");
    }
    public void getIntoBindWeb(){
        SDKTools.logd("getIntoBindWeb:这里是我们的默认实现");
    }

    public void isUserReceiveAward( IGiftListener giftListener){
        SDKTools.logd("isUserReceiveAward:这里是我们的默认实现");
    }

    public void LTUserReceivedReward(){
        SDKTools.logd("LTUserReceivedReward:这里是我们的默认实现");
    }

    public void LTQrSweepForPc(){
        SDKTools.logd("LTQrSweepForPc:这里是我们的默认实现");
    }

    /**
     * payPrice and the Activity are ignored here.
     */
    public void LTGuestBind(Activity activity, int payPrice,IBindAccountListener bindAccountListener){
        SDKTools.logd("LTGuestBind:这里是我们的默认实现");
    }

    public void LTIsGUest(Activity activity, IGuestListener ltGuestListener){
        SDKTools.logd("LTIsGUest:这里是我们的默认实现");
    }

    public void LTNoticeView(Activity activity, String noticeType, INoticeListener noticeListener){
        SDKTools.logd("LTNoticeView:这里是我们的默认实现");
    }

    public void LTIsSurvey(Activity activity, ISurveyListener surveyListener){
        SDKTools.logd("LTIsSurvey:这里是我们的默认实现");
    }

    public void LTGetSurvey(Activity activity, String uid, String serverId, String playerId, String roleName, String roleLevel, String vipLevel) {

        SDKTools.logd("LTGetSurvey:这里是我们的默认实现");

    }

    /**
     * The type and paramsMap are not read, so any key or value has no effect and no extension
     * result is sent back.
     */
    public void LTUnionMoreExtention(Activity activity, String type,Map<String,String> paramsMap, IExtentionListener extentionListener){
        SDKTools.logd("LTUnionMoreExtention:这里是我们的默认实现");
    }

    public void LTChangeCurrentLanguage(Activity activity,String type){
        SDKTools.logd("LTChangeCurrentLanguage:这里是我们的默认实现");
    }







}
