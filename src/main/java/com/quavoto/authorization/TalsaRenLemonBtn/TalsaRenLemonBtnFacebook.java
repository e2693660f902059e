/*
 * Starts a Facebook login for the given listener once the Facebook app id, secret and callback URL
 * are set in static fields of TalsaRenAdstrack. When the app id is missing, those three values are
 * loaded from the local database first. Once they are set, the listener is stored globally and a
 * TalsaRenLemonFaceBookHttpAuthorizationObject runs the login.
 */
package com.quavoto.authorization.TalsaRenLemonBtn;

import android.app.Activity;
import android.content.Context;

import com.talsaren.android.TalsaRen;
import com.talsaren.android.TalsaRenStaticParameter;
import com.talsaren.android.ad.TalsaRenAdstrack;
import com.talsaren.android.utils.TalsaRenLogUtil;
import com.quavoto.authorization.TalsaRenLemonFaceBookHttpAuthorizationObject;
import com.galdeno.TalsaRenDBHelper;
import com.unionconfig.TalsaRenUnionConfig;

import java.util.HashMap;

public class TalsaRenLemonBtnFacebook {
	private static final String TAG = "TalsaRenLemonBtnFacebook";

	/**
	 * ctx must be an Activity, because both login paths cast it. When AppId_fb is null and
	 * isHaveColumn reports true, neither branch runs, so no login starts and the listener is never
	 * called.
	 */
	public static void TalsaRenLemonbtnfacebook(Context ctx,
			TalsaRen.ILemonLoginCenterListener lemonloginCenterListener) {

		// 判断是否接入了单机的FACEBOOK
		if (TalsaRenAdstrack.AppId_fb == null) {
			// 判断是否接入了联机facebook
			if (!TalsaRenStaticParameter.db.isHaveColumn(TalsaRenUnionConfig.segment,
					TalsaRenUnionConfig.facebook_channel)) {
				// 如果是，先从联机配置中提取数据
				TalsaRenLogUtil.i(TAG, "sqlite中有facebook对应的数据");
				HashMap resultlist = TalsaRenDBHelper
						.select_defaultunionConfig_allvalue(
								TalsaRenUnionConfig.segment,
								TalsaRenUnionConfig.facebook_channel);

				// The stored values number1, number2 and number3 become the app id, the app secret
				// and the callback URL, in that order, and are kept for later calls because
				// AppId_fb is no longer null.
				TalsaRenAdstrack.AppId_fb = resultlist.get("number1")
						.toString();

				TalsaRenAdstrack.APPSecret_fb = resultlist.get("number2")
						.toString();

				TalsaRenAdstrack.callbackurl_fb = resultlist.get("number3")
						.toString();

				TalsaRenLogUtil.i(TAG, "从数据库取facebook数据："
						+ resultlist.get("number1").toString());
				TalsaRenLogUtil.i(TAG, "从数据库取facebook数据："
						+ resultlist.get("number2").toString());
				TalsaRenLogUtil.i(TAG, "从数据库取facebook数据："
						+ resultlist.get("number3").toString());

				// 有数据，拿来用
				TalsaRen.iLemonLoginCenterListener = lemonloginCenterListener;

				// The listener is also stored in TalsaRen.iLemonLoginCenterListener before the
				// login object starts.
				new TalsaRenLemonFaceBookHttpAuthorizationObject((Activity) ctx, lemonloginCenterListener)
						.Login();
			}
		} else {
			// 接入了，正常往下走
			TalsaRen.iLemonLoginCenterListener = lemonloginCenterListener;

			new TalsaRenLemonFaceBookHttpAuthorizationObject((Activity) ctx, lemonloginCenterListener)
					.Login();
		}

	}
}
