/*
 * Maps the global language code in TalsaRenStaticParameter.USER_LANG to Android string resources
 * for the login, registration, version-update, upload and floating-menu screens. Most methods run
 * their own chain of exact, case-sensitive equals tests on USER_LANG. They build a resource key
 * from a language prefix and a fixed suffix, then turn that key into an id through
 * TalsaRenRhelper.getStringResIDByName against the given Context. Methods that take a Button write
 * the id straight into it, and the rest resolve it with Context.getString and return the text. The
 * class holds no state; its only shared input is the static USER_LANG.
 */
package com.quavoto.util;

import android.content.Context;
import android.widget.Button;

import com.talsaren.android.TalsaRenStaticParameter;
import com.talsaren.android.utils.TalsaRenRhelper;

/**
 * Maps the current user language to localized login and floating-menu strings. Every method reads
 * TalsaRenStaticParameter.USER_LANG at call time, so a language change affects only text fetched
 * or set afterwards. Text already placed on a view or returned as a String stays as it was.
 */
public class TalsaRenLemonLanguageManage {

	/**
	 * Labels the submit button from the key family ending in "_com_talsaren_login_submit". The
	 * test is written as USER_LANG.equals(...), so a null USER_LANG throws NullPointerException
	 * before any text is set. Matching is exact and case-sensitive: values such as "EN" or "zh-CN"
	 * match no branch and fall through to the zh_other key at the end.
	 */
	public static void TalsaRenLanguageManageSubmit(Context act,Button submitButton){
		if(TalsaRenStaticParameter.USER_LANG.equals("zh-cn")){
			// Button.setText(int) treats the argument as a string resource id and loads the text
			// itself. The id returned by the lookup must therefore name an existing string, and
			// like any view update this must run on the main thread.
			submitButton.setText(TalsaRenRhelper.getStringResIDByName(act,"zh_cn_com_talsaren_login_submit"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("zh-tw")||TalsaRenStaticParameter.USER_LANG.equals("zh-tw5")){
			submitButton.setText(TalsaRenRhelper.getStringResIDByName(act,"zh_tw_com_talsaren_login_submit"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("vi")){
			submitButton.setText(TalsaRenRhelper.getStringResIDByName(act,"vi_com_talsaren_login_submit"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("id")){
			submitButton.setText(TalsaRenRhelper.getStringResIDByName(act,"id_com_talsaren_login_submit"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("en")||TalsaRenStaticParameter.USER_LANG.equals("en-sea")){
			submitButton.setText(TalsaRenRhelper.getStringResIDByName(act,"en_com_talsaren_login_submit"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("th")){
			submitButton.setText(TalsaRenRhelper.getStringResIDByName(act,"th_com_talsaren_login_submit"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("zh-sg")){
			submitButton.setText(TalsaRenRhelper.getStringResIDByName(act,"zh_sg_com_talsaren_login_submit"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("ko-kr")){
			submitButton.setText(TalsaRenRhelper.getStringResIDByName(act,"ko_kr_com_talsaren_login_submit"));
		}else{
			submitButton.setText(TalsaRenRhelper.getStringResIDByName(act,"zh_other_com_talsaren_login_submit"));
		}
	}
	
	/**
	 * Labels the quick-login button from the "_com_talsaren_fastlogin" key family, using the same
	 * prefix table and zh_other fallback as the submit button. Nothing is returned; the effect is
	 * only the new text on fastLoginButton.
	 */
	public static void TalsaRenLanguageManageFastLogin(Context act,Button fastLoginButton){
		if(TalsaRenStaticParameter.USER_LANG.equals("zh-cn")){
			fastLoginButton.setText(TalsaRenRhelper.getStringResIDByName(act,"zh_cn_com_talsaren_fastlogin"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("zh-tw")||TalsaRenStaticParameter.USER_LANG.equals("zh-tw5")){
			fastLoginButton.setText(TalsaRenRhelper.getStringResIDByName(act,"zh_tw_com_talsaren_fastlogin"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("zh-tw5")){
			fastLoginButton.setText(TalsaRenRhelper.getStringResIDByName(act,"zh_cn_com_talsaren_input_email"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("vi")){
			fastLoginButton.setText(TalsaRenRhelper.getStringResIDByName(act,"vi_com_talsaren_fastlogin"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("id")){
			// "id" is compared as a literal language code, so it selects the id_ prefix. Worked
			// example: USER_LANG "id" gives "id_com_talsaren_fastlogin".
			fastLoginButton.setText(TalsaRenRhelper.getStringResIDByName(act,"id_com_talsaren_fastlogin"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("en")||TalsaRenStaticParameter.USER_LANG.equals("en-sea")){
			fastLoginButton.setText(TalsaRenRhelper.getStringResIDByName(act,"en_com_talsaren_fastlogin"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("th")){
			fastLoginButton.setText(TalsaRenRhelper.getStringResIDByName(act,"th_com_talsaren_fastlogin"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("zh-sg")){
			fastLoginButton.setText(TalsaRenRhelper.getStringResIDByName(act,"zh_sg_com_talsaren_fastlogin"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("ko-kr")){
			fastLoginButton.setText(TalsaRenRhelper.getStringResIDByName(act,"ko_kr_com_talsaren_fastlogin"));
		}else{
			fastLoginButton.setText(TalsaRenRhelper.getStringResIDByName(act,"zh_other_com_talsaren_fastlogin"));
		}
	}
	
	/**
	 * Sets the text of the button passed as loginButton. The key suffix is
	 * "_com_talsaren_login", so this is a different label from the submit button, whose suffix is
	 * "_login_submit".
	 */
	public static void TalsaRenLanguageManageLogin(Context act,Button loginButton){
		// Same nine-way table as the other button methods. Only the key suffix differs, so adding
		// a language means adding one branch here and one string resource per key.
		if(TalsaRenStaticParameter.USER_LANG.equals("zh-cn")){
			loginButton.setText(TalsaRenRhelper.getStringResIDByName(act,"zh_cn_com_talsaren_login"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("zh-tw")||TalsaRenStaticParameter.USER_LANG.equals("zh-tw5")){
			loginButton.setText(TalsaRenRhelper.getStringResIDByName(act,"zh_tw_com_talsaren_login"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("vi")){
			loginButton.setText(TalsaRenRhelper.getStringResIDByName(act,"vi_com_talsaren_login"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("id")){
			loginButton.setText(TalsaRenRhelper.getStringResIDByName(act,"id_com_talsaren_login"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("en")||TalsaRenStaticParameter.USER_LANG.equals("en-sea")){
			loginButton.setText(TalsaRenRhelper.getStringResIDByName(act,"en_com_talsaren_login"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("th")){
			loginButton.setText(TalsaRenRhelper.getStringResIDByName(act,"th_com_talsaren_login"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("zh-sg")){
			loginButton.setText(TalsaRenRhelper.getStringResIDByName(act,"zh_sg_com_talsaren_login"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("ko-kr")){
			loginButton.setText(TalsaRenRhelper.getStringResIDByName(act,"ko_kr_com_talsaren_login"));
		}else{
			// Unmatched codes get "zh_other_com_talsaren_login". For example, "ko" without "-kr"
			// matches no branch because the ko-kr test compares the whole string.
			loginButton.setText(TalsaRenRhelper.getStringResIDByName(act,"zh_other_com_talsaren_login"));
		}
	}
	
	/**
	 * Labels the registration button from the "_com_talsaren_regist" key family. Like the other
	 * button methods, it calls setText once per invocation, so calling it again after USER_LANG
	 * changes relabels the button with the new language.
	 */
	public static void TalsaRenLanguageManageRegist(Context act,Button registButton){
		if(TalsaRenStaticParameter.USER_LANG.equals("zh-cn")){
			registButton.setText(TalsaRenRhelper.getStringResIDByName(act,"zh_cn_com_talsaren_regist"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("zh-tw")||TalsaRenStaticParameter.USER_LANG.equals("zh-tw5")){
			registButton.setText(TalsaRenRhelper.getStringResIDByName(act,"zh_tw_com_talsaren_regist"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("vi")){
			registButton.setText(TalsaRenRhelper.getStringResIDByName(act,"vi_com_talsaren_regist"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("id")){
			registButton.setText(TalsaRenRhelper.getStringResIDByName(act,"id_com_talsaren_regist"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("en")||TalsaRenStaticParameter.USER_LANG.equals("en-sea")){
			registButton.setText(TalsaRenRhelper.getStringResIDByName(act,"en_com_talsaren_regist"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("th")){
			registButton.setText(TalsaRenRhelper.getStringResIDByName(act,"th_com_talsaren_regist"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("zh-sg")){
			registButton.setText(TalsaRenRhelper.getStringResIDByName(act,"zh_sg_com_talsaren_regist"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("ko-kr")){
			registButton.setText(TalsaRenRhelper.getStringResIDByName(act,"ko_kr_com_talsaren_regist"));
		}else{
			registButton.setText(TalsaRenRhelper.getStringResIDByName(act,"zh_other_com_talsaren_regist"));
		}
	}
	
	/**
	 * Returns the message for an empty account name, built from the "_com_talsaren_name_is_null"
	 * key family. getString resolves the id against act's resources immediately, so the caller
	 * receives plain text. If the lookup yields an id act's resources do not hold, getString
	 * throws Resources.NotFoundException.
	 */
	public static String TalsaRenLanguageManageAccountIsNull(Context act){
		if(TalsaRenStaticParameter.USER_LANG.equals("zh-cn")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"zh_cn_com_talsaren_name_is_null"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("zh-tw")||TalsaRenStaticParameter.USER_LANG.equals("zh-tw5")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"zh_tw_com_talsaren_name_is_null"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("vi")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"vi_com_talsaren_name_is_null"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("id")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"id_com_talsaren_name_is_null"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("en")||TalsaRenStaticParameter.USER_LANG.equals("en-sea")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"en_com_talsaren_name_is_null"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("th")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"th_com_talsaren_name_is_null"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("zh-sg")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"zh_sg_com_talsaren_name_is_null"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("ko-kr")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"ko_kr_com_talsaren_name_is_null"));
		}else{
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"zh_other_com_talsaren_name_is_null"));
		}
	}
	
	/**
	 * Returns the message shown when the account entry fails an email check. Unlike most methods,
	 * "zh-tw" and "zh-tw5" have separate branches here. zh-cn, zh-tw5 and en/en-sea read an
	 * "_com_talsaren_input_email_err" key. zh-tw, vi, id, th, zh-sg, ko-kr and the fallback read
	 * the same "_com_talsaren_name_is_null" keys that TalsaRenLanguageManageAccountIsNull returns.
	 */
	public static String TalsaRenLanguageManageAccountIsNotEmail(Context act){
		if(TalsaRenStaticParameter.USER_LANG.equals("zh-cn")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"zh_cn_com_talsaren_input_email_err"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("zh-tw")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"zh_tw_com_talsaren_name_is_null"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("zh-tw5")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"zh_tw_com_talsaren_input_email_err"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("vi")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"vi_com_talsaren_name_is_null"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("id")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"id_com_talsaren_name_is_null"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("en")||TalsaRenStaticParameter.USER_LANG.equals("en-sea")){
			// Worked example: USER_LANG "en" skips the zh-cn, zh-tw, zh-tw5, vi and id branches
			// and resolves "en_com_talsaren_input_email_err".
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"en_com_talsaren_input_email_err"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("th")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"th_com_talsaren_name_is_null"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("zh-sg")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"zh_sg_com_talsaren_name_is_null"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("ko-kr")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"ko_kr_com_talsaren_name_is_null"));
		}else{
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"zh_other_com_talsaren_name_is_null"));
		}
	}
	
	/**
	 * Returns the password-mismatch message from the "_com_talsaren_pwd_isnot_same" family, using
	 * the standard nine-way table. The method only supplies text; the comparison of the two
	 * password entries is done by the caller.
	 */
	public static String TalsaRenLanguageManageAccountPwdIsNotSame(Context act){
		if(TalsaRenStaticParameter.USER_LANG.equals("zh-cn")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"zh_cn_com_talsaren_pwd_isnot_same"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("zh-tw")||TalsaRenStaticParameter.USER_LANG.equals("zh-tw5")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"zh_tw_com_talsaren_pwd_isnot_same"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("vi")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"vi_com_talsaren_pwd_isnot_same"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("id")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"id_com_talsaren_pwd_isnot_same"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("en")||TalsaRenStaticParameter.USER_LANG.equals("en-sea")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"en_com_talsaren_pwd_isnot_same"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("th")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"th_com_talsaren_pwd_isnot_same"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("zh-sg")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"zh_sg_com_talsaren_pwd_isnot_same"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("ko-kr")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"ko_kr_com_talsaren_pwd_isnot_same"));
		}else{
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"zh_other_com_talsaren_pwd_isnot_same"));
		}
	}
	
	/**
	 * Returns the prompt for the account-name field. "zh-tw" and "zh-tw5" are split here: zh-tw
	 * reads "zh_tw_com_talsaren_input_name", while zh-tw5 reads "zh_tw_com_talsaren_input_email".
	 * A zh-tw5 user therefore sees the zh_tw email-input text in this slot.
	 */
	public static String TalsaRenLanguageManageInputName(Context act){
		if(TalsaRenStaticParameter.USER_LANG.equals("zh-cn")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"zh_cn_com_talsaren_input_name"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("zh-tw")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"zh_tw_com_talsaren_input_name"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("zh-tw5")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"zh_tw_com_talsaren_input_email"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("vi")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"vi_com_talsaren_input_name"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("id")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"id_com_talsaren_input_name"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("en")||TalsaRenStaticParameter.USER_LANG.equals("en-sea")){
			// "en" and "en-sea" share "en_com_talsaren_input_name". There is no separate en-sea
			// resource family anywhere in this class.
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"en_com_talsaren_input_name"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("th")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"th_com_talsaren_input_name"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("zh-sg")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"zh_sg_com_talsaren_input_name"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("ko-kr")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"ko_kr_com_talsaren_input_name"));
		}else{
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"zh_other_com_talsaren_input_name"));
		}
	}
	
	/**
	 * Returns the password-field prompt from the "_com_talsaren_input_pwd" family. zh-tw and
	 * zh-tw5 are merged again here, unlike the name prompt above, so a zh-tw5 user sees the
	 * ordinary zh_tw password text.
	 */
	public static String TalsaRenLanguageManageInputPwd(Context act){
		if(TalsaRenStaticParameter.USER_LANG.equals("zh-cn")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"zh_cn_com_talsaren_input_pwd"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("zh-tw")||TalsaRenStaticParameter.USER_LANG.equals("zh-tw5")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"zh_tw_com_talsaren_input_pwd"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("vi")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"vi_com_talsaren_input_pwd"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("id")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"id_com_talsaren_input_pwd"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("en")||TalsaRenStaticParameter.USER_LANG.equals("en-sea")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"en_com_talsaren_input_pwd"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("th")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"th_com_talsaren_input_pwd"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("zh-sg")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"zh_sg_com_talsaren_input_pwd"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("ko-kr")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"ko_kr_com_talsaren_input_pwd"));
		}else{
			// Fallback for unmatched codes, including any code added elsewhere in the program
			// without a branch here.
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"zh_other_com_talsaren_input_pwd"));
		}
	}
	
	/**
	 * Returns the prompt for the password confirmation field. The caller compares this entry with
	 * the first one, and the mismatch message comes from
	 * TalsaRenLanguageManageAccountPwdIsNotSame.
	 */
	public static String TalsaRenLanguageManageInputRePwd(Context act){
		// Keys end in "_com_talsaren_input_repwd". The prefix table matches
		// TalsaRenLanguageManageInputPwd, so both password prompts come out in the same language
		// when fetched under one USER_LANG value.
		if(TalsaRenStaticParameter.USER_LANG.equals("zh-cn")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"zh_cn_com_talsaren_input_repwd"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("zh-tw")||TalsaRenStaticParameter.USER_LANG.equals("zh-tw5")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"zh_tw_com_talsaren_input_repwd"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("vi")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"vi_com_talsaren_input_repwd"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("id")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"id_com_talsaren_input_repwd"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("en")||TalsaRenStaticParameter.USER_LANG.equals("en-sea")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"en_com_talsaren_input_repwd"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("th")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"th_com_talsaren_input_repwd"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("zh-sg")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"zh_sg_com_talsaren_input_repwd"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("ko-kr")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"ko_kr_com_talsaren_input_repwd"));
		}else{
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"zh_other_com_talsaren_input_repwd"));

		}
	}
	
	/**
	 * Labels the account-binding button from the "_com_talsaren_bind_account" family. As with
	 * every button method here, the resource id goes to setText rather than a resolved String, and
	 * the button loads the text from its own resources.
	 */
	public static void TalsaRenLanguageManageBindAccount(Context act,Button bindAccountButton){
		if(TalsaRenStaticParameter.USER_LANG.equals("zh-cn")){
			bindAccountButton.setText(TalsaRenRhelper.getStringResIDByName(act,"zh_cn_com_talsaren_bind_account"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("zh-tw")||TalsaRenStaticParameter.USER_LANG.equals("zh-tw5")){
			bindAccountButton.setText(TalsaRenRhelper.getStringResIDByName(act,"zh_tw_com_talsaren_bind_account"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("vi")){
			bindAccountButton.setText(TalsaRenRhelper.getStringResIDByName(act,"vi_com_talsaren_bind_account"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("id")){
			bindAccountButton.setText(TalsaRenRhelper.getStringResIDByName(act,"id_com_talsaren_bind_account"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("en")||TalsaRenStaticParameter.USER_LANG.equals("en-sea")){
			bindAccountButton.setText(TalsaRenRhelper.getStringResIDByName(act,"en_com_talsaren_bind_account"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("th")){
			bindAccountButton.setText(TalsaRenRhelper.getStringResIDByName(act,"th_com_talsaren_bind_account"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("zh-sg")){
			bindAccountButton.setText(TalsaRenRhelper.getStringResIDByName(act,"zh_sg_com_talsaren_bind_account"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("ko-kr")){
			bindAccountButton.setText(TalsaRenRhelper.getStringResIDByName(act,"ko_kr_com_talsaren_bind_account"));
		}else{
			bindAccountButton.setText(TalsaRenRhelper.getStringResIDByName(act,"zh_other_com_talsaren_bind_account"));
		}
	}
	
	/**
	 * Returns the title or headline of the version-update prompt
	 * ("_com_talsaren_version_update_notice"). This method and the four that follow share one
	 * table and differ only in suffix. A caller building one dialog from them should fetch all
	 * parts while USER_LANG is unchanged, or the pieces can come out in different languages.
	 */
	public static String TalsaRenLanguageManageVersionUpdateNotice(Context act){
		if(TalsaRenStaticParameter.USER_LANG.equals("zh-cn")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"zh_cn_com_talsaren_version_update_notice"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("zh-tw")||TalsaRenStaticParameter.USER_LANG.equals("zh-tw5")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"zh_tw_com_talsaren_version_update_notice"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("vi")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"vi_com_talsaren_version_update_notice"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("id")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"id_com_talsaren_version_update_notice"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("en")||TalsaRenStaticParameter.USER_LANG.equals("en-sea")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"en_com_talsaren_version_update_notice"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("th")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"th_com_talsaren_version_update_notice"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("zh-sg")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"zh_sg_com_talsaren_version_update_notice"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("ko-kr")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"ko_kr_com_talsaren_version_update_notice"));
		}else{
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"zh_other_com_talsaren_version_update_notice"));
		}
	}
	
	/**
	 * Returns the first body line of the update prompt ("_com_talsaren_version_update_text1"). It
	 * is paired with TalsaRenLanguageManageVersionUpdateNoticeText2, which uses the same prefix
	 * for a given USER_LANG.
	 */
	public static String TalsaRenLanguageManageVersionUpdateNoticeText1(Context act){
		if(TalsaRenStaticParameter.USER_LANG.equals("zh-cn")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"zh_cn_com_talsaren_version_update_text1"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("zh-tw")||TalsaRenStaticParameter.USER_LANG.equals("zh-tw5")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"zh_tw_com_talsaren_version_update_text1"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("vi")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"vi_com_talsaren_version_update_text1"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("id")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"id_com_talsaren_version_update_text1"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("en")||TalsaRenStaticParameter.USER_LANG.equals("en-sea")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"en_com_talsaren_version_update_text1"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("th")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"th_com_talsaren_version_update_text1"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("zh-sg")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"zh_sg_com_talsaren_version_update_text1"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("ko-kr")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"ko_kr_com_talsaren_version_update_text1"));
		}else{
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"zh_other_com_talsaren_version_update_text1"));
		}
	}
	
	/**
	 * Returns the second body line ("_com_talsaren_version_update_text2"). Worked example:
	 * USER_LANG "th" passes through the zh-cn, zh-tw/zh-tw5, vi, id and en/en-sea tests, matches
	 * "th", and yields "th_com_talsaren_version_update_text2".
	 */
	public static String TalsaRenLanguageManageVersionUpdateNoticeText2(Context act){
		if(TalsaRenStaticParameter.USER_LANG.equals("zh-cn")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"zh_cn_com_talsaren_version_update_text2"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("zh-tw")||TalsaRenStaticParameter.USER_LANG.equals("zh-tw5")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"zh_tw_com_talsaren_version_update_text2"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("vi")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"vi_com_talsaren_version_update_text2"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("id")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"id_com_talsaren_version_update_text2"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("en")||TalsaRenStaticParameter.USER_LANG.equals("en-sea")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"en_com_talsaren_version_update_text2"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("th")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"th_com_talsaren_version_update_text2"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("zh-sg")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"zh_sg_com_talsaren_version_update_text2"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("ko-kr")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"ko_kr_com_talsaren_version_update_text2"));
		}else{
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"zh_other_com_talsaren_version_update_text2"));

		}
	}
	
	/**
	 * Returns the confirm-button text for the update prompt ("_com_talsaren_version_update_ok").
	 * It uses the standard nine-way table with the zh_other fallback.
	 */
	public static String TalsaRenLanguageManageVersionUpdateNoticeOK(Context act){
		if(TalsaRenStaticParameter.USER_LANG.equals("zh-cn")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"zh_cn_com_talsaren_version_update_ok"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("zh-tw")||TalsaRenStaticParameter.USER_LANG.equals("zh-tw5")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"zh_tw_com_talsaren_version_update_ok"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("vi")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"vi_com_talsaren_version_update_ok"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("id")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"id_com_talsaren_version_update_ok"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("en")||TalsaRenStaticParameter.USER_LANG.equals("en-sea")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"en_com_talsaren_version_update_ok"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("th")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"th_com_talsaren_version_update_ok"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("zh-sg")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"zh_sg_com_talsaren_version_update_ok"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("ko-kr")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"ko_kr_com_talsaren_version_update_ok"));
		}else{
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"zh_other_com_talsaren_version_update_ok"));
		}
	}
	
	/**
	 * Returns the cancel-button text for the update prompt
	 * ("_com_talsaren_version_update_cancel"). A null USER_LANG throws at the first equals call,
	 * just as in its sibling methods.
	 */
	public static String TalsaRenLanguageManageVersionUpdateNoticeCancel(Context act){
		if(TalsaRenStaticParameter.USER_LANG.equals("zh-cn")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"zh_cn_com_talsaren_version_update_cancel"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("zh-tw")||TalsaRenStaticParameter.USER_LANG.equals("zh-tw5")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"zh_tw_com_talsaren_version_update_cancel"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("vi")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"vi_com_talsaren_version_update_cancel"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("id")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"id_com_talsaren_version_update_cancel"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("en")||TalsaRenStaticParameter.USER_LANG.equals("en-sea")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"en_com_talsaren_version_update_cancel"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("th")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"th_com_talsaren_version_update_cancel"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("zh-sg")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"zh_sg_com_talsaren_version_update_cancel"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("ko-kr")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"ko_kr_com_talsaren_version_update_cancel"));
		}else{
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"zh_other_com_talsaren_version_update_cancel"));

		}
	}
	/**
	 * Returns the headline of an account-related notice shown with version updates
	 * ("_com_talsaren_version_update_account_notice"). The next four methods complete the set with
	 * two body texts and the ok/cancel labels, all on the same prefix table.
	 */
	public static String TalsaRenLanguageManageVersionUpdateAccountNotice(Context act){
		if(TalsaRenStaticParameter.USER_LANG.equals("zh-cn")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"zh_cn_com_talsaren_version_update_account_notice"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("zh-tw")||TalsaRenStaticParameter.USER_LANG.equals("zh-tw5")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"zh_tw_com_talsaren_version_update_account_notice"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("vi")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"vi_com_talsaren_version_update_account_notice"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("id")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"id_com_talsaren_version_update_account_notice"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("en")||TalsaRenStaticParameter.USER_LANG.equals("en-sea")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"en_com_talsaren_version_update_account_notice"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("th")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"th_com_talsaren_version_update_account_notice"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("zh-sg")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"zh_sg_com_talsaren_version_update_account_notice"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("ko-kr")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"ko_kr_com_talsaren_version_update_account_notice"));
		}else{
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"zh_other_com_talsaren_version_update_account_notice"));
		}
	}
	/**
	 * Returns the body text from keys ending "_com_talsaren_version_update_account_text_facebook".
	 * It follows the standard table, so "zh-sg" resolves
	 * "zh_sg_com_talsaren_version_update_account_text_facebook".
	 */
	public static String TalsaRenLanguageManageVersionUpdateFBAccountNotice(Context act){
		if(TalsaRenStaticParameter.USER_LANG.equals("zh-cn")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"zh_cn_com_talsaren_version_update_account_text_facebook"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("zh-tw")||TalsaRenStaticParameter.USER_LANG.equals("zh-tw5")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"zh_tw_com_talsaren_version_update_account_text_facebook"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("vi")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"vi_com_talsaren_version_update_account_text_facebook"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("id")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"id_com_talsaren_version_update_account_text_facebook"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("en")||TalsaRenStaticParameter.USER_LANG.equals("en-sea")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"en_com_talsaren_version_update_account_text_facebook"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("th")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"th_com_talsaren_version_update_account_text_facebook"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("zh-sg")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"zh_sg_com_talsaren_version_update_account_text_facebook"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("ko-kr")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"ko_kr_com_talsaren_version_update_account_text_facebook"));
		}else{
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"zh_other_com_talsaren_version_update_account_text_facebook"));
		}
	}
	/**
	 * Returns the body text from keys ending "_com_talsaren_version_update_account_text_sina". It
	 * is otherwise identical in structure to the method above, so a new language must be added to
	 * both to keep the two notices aligned.
	 */
	public static String TalsaRenLanguageManageVersionUpdateSinaAccountNotice(Context act){
		if(TalsaRenStaticParameter.USER_LANG.equals("zh-cn")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"zh_cn_com_talsaren_version_update_account_text_sina"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("zh-tw")||TalsaRenStaticParameter.USER_LANG.equals("zh-tw5")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"zh_tw_com_talsaren_version_update_account_text_sina"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("vi")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"vi_com_talsaren_version_update_account_text_sina"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("id")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"id_com_talsaren_version_update_account_text_sina"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("en")||TalsaRenStaticParameter.USER_LANG.equals("en-sea")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"en_com_talsaren_version_update_account_text_sina"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("th")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"th_com_talsaren_version_update_account_text_sina"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("zh-sg")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"zh_sg_com_talsaren_version_update_account_text_sina"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("ko-kr")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"ko_kr_com_talsaren_version_update_account_text_sina"));
		}else{
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"zh_other_com_talsaren_version_update_account_text_sina"));
		}
	}
	/**
	 * Returns the confirm label for the account notice
	 * ("_com_talsaren_version_update_account_ok"). This is a separate key family from the plain
	 * update prompt's "_version_update_ok", so the two dialogs can carry different wording.
	 */
	public static String TalsaRenLanguageManageVersionUpdateAccountOK(Context act){
		if(TalsaRenStaticParameter.USER_LANG.equals("zh-cn")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"zh_cn_com_talsaren_version_update_account_ok"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("zh-tw")||TalsaRenStaticParameter.USER_LANG.equals("zh-tw5")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"zh_tw_com_talsaren_version_update_account_ok"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("vi")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"vi_com_talsaren_version_update_account_ok"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("id")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"id_com_talsaren_version_update_account_ok"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("en")||TalsaRenStaticParameter.USER_LANG.equals("en-sea")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"en_com_talsaren_version_update_account_ok"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("th")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"th_com_talsaren_version_update_account_ok"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("zh-sg")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"zh_sg_com_talsaren_version_update_account_ok"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("ko-kr")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"ko_kr_com_talsaren_version_update_account_ok"));
		}else{
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"zh_other_com_talsaren_version_update_account_ok"));

		}
	}
	/**
	 * Returns the cancel label for the account notice
	 * ("_com_talsaren_version_update_account_cancel"). It falls back to the zh_other key for
	 * unmatched codes.
	 */
	public static String TalsaRenLanguageManageVersionUpdateAccountCancel(Context act){
		if(TalsaRenStaticParameter.USER_LANG.equals("zh-cn")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"zh_cn_com_talsaren_version_update_account_cancel"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("zh-tw")||TalsaRenStaticParameter.USER_LANG.equals("zh-tw5")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"zh_tw_com_talsaren_version_update_account_cancel"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("vi")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"vi_com_talsaren_version_update_account_cancel"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("id")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"id_com_talsaren_version_update_account_cancel"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("en")||TalsaRenStaticParameter.USER_LANG.equals("en-sea")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"en_com_talsaren_version_update_account_cancel"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("th")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"th_com_talsaren_version_update_account_cancel"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("zh-sg")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"zh_sg_com_talsaren_version_update_account_cancel"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("ko-kr")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"ko_kr_com_talsaren_version_update_account_cancel"));
		}else{
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"zh_other_com_talsaren_version_update_account_cancel"));

		}
	}
	/**
	 * Returns the forum entry label of the floating menu ("_com_talsaren_float_forum"). The
	 * floating-menu methods all return Strings rather than setting a view, so the caller decides
	 * where the text goes.
	 */
	public static String TalsaRenLanguageManageFloatForum(Context act){
		if(TalsaRenStaticParameter.USER_LANG.equals("zh-cn")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"zh_cn_com_talsaren_float_forum"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("zh-tw")||TalsaRenStaticParameter.USER_LANG.equals("zh-tw5")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"zh_tw_com_talsaren_float_forum"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("vi")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"vi_com_talsaren_float_forum"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("id")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"id_com_talsaren_float_forum"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("en")||TalsaRenStaticParameter.USER_LANG.equals("en-sea")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"en_com_talsaren_float_forum"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("th")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"th_com_talsaren_float_forum"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("zh-sg")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"zh_sg_com_talsaren_float_forum"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("ko-kr")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"ko_kr_com_talsaren_float_forum"));
		}else{
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"zh_other_com_talsaren_float_forum"));
		}
	}
	
	/**
	 * Returns the user-center entry label of the floating menu ("_com_talsaren_float_user_center")
	 * from the standard nine-way table.
	 */
	public static String TalsaRenLanguageManageFloatUserCenter(Context act){
		if(TalsaRenStaticParameter.USER_LANG.equals("zh-cn")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"zh_cn_com_talsaren_float_user_center"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("zh-tw")||TalsaRenStaticParameter.USER_LANG.equals("zh-tw5")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"zh_tw_com_talsaren_float_user_center"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("vi")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"vi_com_talsaren_float_user_center"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("id")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"id_com_talsaren_float_user_center"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("en")||TalsaRenStaticParameter.USER_LANG.equals("en-sea")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"en_com_talsaren_float_user_center"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("th")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"th_com_talsaren_float_user_center"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("zh-sg")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"zh_sg_com_talsaren_float_user_center"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("ko-kr")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"ko_kr_com_talsaren_float_user_center"));
		}else{
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"zh_other_com_talsaren_float_user_center"));
		}
	}
	/**
	 * Returns the ask-a-question entry label ("_com_talsaren_float_question_ask"). It is distinct
	 * from TalsaRenLanguageManageFloatQuestionList, which reads "_float_question_list".
	 */
	public static String TalsaRenLanguageManageFloatAskQuestion(Context act){
		if(TalsaRenStaticParameter.USER_LANG.equals("zh-cn")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"zh_cn_com_talsaren_float_question_ask"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("zh-tw")||TalsaRenStaticParameter.USER_LANG.equals("zh-tw5")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"zh_tw_com_talsaren_float_question_ask"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("vi")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"vi_com_talsaren_float_question_ask"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("id")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"id_com_talsaren_float_question_ask"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("en")||TalsaRenStaticParameter.USER_LANG.equals("en-sea")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"en_com_talsaren_float_question_ask"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("th")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"th_com_talsaren_float_question_ask"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("zh-sg")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"zh_sg_com_talsaren_float_question_ask"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("ko-kr")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"ko_kr_com_talsaren_float_question_ask"));
		}else{
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"zh_other_com_talsaren_float_question_ask"));
		}
	}
	
	/**
	 * Never reads USER_LANG; every call resolves "zh_cn_com_talsaren_float_facebook". The text
	 * therefore does not follow the language setting, and the method does not throw when USER_LANG
	 * is null.
	 */
	public static String TalsaRenLanguageManageFloatFaceBook(Context act){
		return act.getString(TalsaRenRhelper.getStringResIDByName(act,"zh_cn_com_talsaren_float_facebook"));
	}
	
	/**
	 * Like the method above, it ignores USER_LANG and resolves only
	 * "zh_cn_com_talsaren_float_home". Switching languages leaves this label unchanged unless the
	 * resource itself differs per device locale.
	 */
	public static String TalsaRenLanguageManageFloatHome(Context act){
		return act.getString(TalsaRenRhelper.getStringResIDByName(act,"zh_cn_com_talsaren_float_home"));
	}
	
	/**
	 * Returns the customer-service entry label ("_com_talsaren_float_custom_service"). It uses the
	 * standard table; zh-tw5 shares the zh_tw text.
	 */
	public static String TalsaRenLanguageManageFloatCustomService(Context act){
		if(TalsaRenStaticParameter.USER_LANG.equals("zh-cn")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"zh_cn_com_talsaren_float_custom_service"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("zh-tw")||TalsaRenStaticParameter.USER_LANG.equals("zh-tw5")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"zh_tw_com_talsaren_float_custom_service"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("vi")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"vi_com_talsaren_float_custom_service"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("id")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"id_com_talsaren_float_custom_service"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("en")||TalsaRenStaticParameter.USER_LANG.equals("en-sea")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"en_com_talsaren_float_custom_service"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("th")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"th_com_talsaren_float_custom_service"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("zh-sg")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"zh_sg_com_talsaren_float_custom_service"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("ko-kr")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"ko_kr_com_talsaren_float_custom_service"));
		}else{
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"zh_other_com_talsaren_float_custom_service"));
		}
	}
	
	/**
	 * Returns the question-list entry label ("_com_talsaren_float_question_list"). Worked example:
	 * USER_LANG "ko-kr" passes every earlier test and resolves
	 * "ko_kr_com_talsaren_float_question_list".
	 */
	public static String TalsaRenLanguageManageFloatQuestionList(Context act){
		if(TalsaRenStaticParameter.USER_LANG.equals("zh-cn")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"zh_cn_com_talsaren_float_question_list"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("zh-tw")||TalsaRenStaticParameter.USER_LANG.equals("zh-tw5")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"zh_tw_com_talsaren_float_question_list"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("vi")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"vi_com_talsaren_float_question_list"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("id")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"id_com_talsaren_float_question_list"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("en")||TalsaRenStaticParameter.USER_LANG.equals("en-sea")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"en_com_talsaren_float_question_list"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("th")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"th_com_talsaren_float_question_list"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("zh-sg")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"zh_sg_com_talsaren_float_question_list"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("ko-kr")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"ko_kr_com_talsaren_float_question_list"));
		}else{
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"zh_other_com_talsaren_float_question_list"));
		}
	}
	
	/**
	 * Returns the message for a missing external storage card ("_com_talsaren_have_no_sdcard"). It
	 * only supplies text; the storage check itself is done by the caller.
	 */
	public static String TalsaRenLanguageManageHaveNoSDcard(Context act){
		if(TalsaRenStaticParameter.USER_LANG.equals("zh-cn")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"zh_cn_com_talsaren_have_no_sdcard"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("zh-tw")||TalsaRenStaticParameter.USER_LANG.equals("zh-tw5")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"zh_tw_com_talsaren_have_no_sdcard"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("vi")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"vi_com_talsaren_have_no_sdcard"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("id")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"id_com_talsaren_have_no_sdcard"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("en")||TalsaRenStaticParameter.USER_LANG.equals("en-sea")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"en_com_talsaren_have_no_sdcard"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("th")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"th_com_talsaren_have_no_sdcard"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("zh-sg")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"zh_sg_com_talsaren_have_no_sdcard"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("ko-kr")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"ko_kr_com_talsaren_have_no_sdcard"));
		}else{
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"zh_other_com_talsaren_have_no_sdcard"));
		}
	}
	
	/**
	 * Returns the message for a failed image upload, read from keys ending
	 * "_com_talsaren_uploadfile_file". It uses the standard nine-way table with the zh_other
	 * fallback.
	 */
	public static String TalsaRenLanguageManageUploadImgFailure(Context act){
		if(TalsaRenStaticParameter.USER_LANG.equals("zh-cn")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"zh_cn_com_talsaren_uploadfile_file"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("zh-tw")||TalsaRenStaticParameter.USER_LANG.equals("zh-tw5")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"zh_tw_com_talsaren_uploadfile_file"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("vi")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"vi_com_talsaren_uploadfile_file"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("id")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"id_com_talsaren_uploadfile_file"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("en")||TalsaRenStaticParameter.USER_LANG.equals("en-sea")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"en_com_talsaren_uploadfile_file"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("th")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"th_com_talsaren_uploadfile_file"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("zh-sg")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"zh_sg_com_talsaren_uploadfile_file"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("ko-kr")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"ko_kr_com_talsaren_uploadfile_file"));
		}else{
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"zh_other_com_talsaren_uploadfile_file"));
		}
	}

	/**
	 * Returns the label for signing in with another account. It tests only four groups: zh-cn,
	 * zh-tw/zh-tw5, en/en-sea and ko-kr. Every other value falls back to the en key, not a
	 * zh_other key.
	 */
	public static String TalsaRenLanguageOtherAccountLogin(Context act){
		if(TalsaRenStaticParameter.USER_LANG.equals("zh-cn")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"zh_cn_com_talsaren_otherAccount_Login"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("zh-tw")||TalsaRenStaticParameter.USER_LANG.equals("zh-tw5")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"zh_tw_com_talsaren_otherAccount_Login"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("en")||TalsaRenStaticParameter.USER_LANG.equals("en-sea")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"en_com_talsaren_otherAccount_Login"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("ko-kr")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"ko_kr_com_talsaren_otherAccount_Login"));
		}else{
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"en_com_talsaren_otherAccount_Login"));
		}
	}
	
	/**
	 * Returns the text for the user-agreement accept checkbox
	 * ("_com_talsaren_useragree_check_box"). It tests the same four groups as
	 * TalsaRenLanguageOtherAccountLogin, but its fallback is the zh_tw key rather than en.
	 */
	public static String TalsaRenLanguageUseragreeAccept(Context act) {
		if(TalsaRenStaticParameter.USER_LANG.equals("zh-cn")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"zh_cn_com_talsaren_useragree_check_box"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("zh-tw")||TalsaRenStaticParameter.USER_LANG.equals("zh-tw5")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"zh_tw_com_talsaren_useragree_check_box"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("en")||TalsaRenStaticParameter.USER_LANG.equals("en-sea")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"en_com_talsaren_useragree_check_box"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("ko-kr")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"ko_kr_com_talsaren_useragree_check_box"));
		}else{
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"zh_tw_com_talsaren_useragree_check_box"));
		}
	}
	
	/**
	 * Returns the confirm label of the user-agreement view ("_com_talsaren_useragree_sure"). It
	 * uses the same four-group table and zh_tw fallback as the checkbox text, so both pieces of
	 * the agreement view always come out in the same language for a given USER_LANG.
	 */
	public static String TalsaRenLanguageUseragreeOK(Context act) {
		if(TalsaRenStaticParameter.USER_LANG.equals("zh-cn")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"zh_cn_com_talsaren_useragree_sure"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("zh-tw")||TalsaRenStaticParameter.USER_LANG.equals("zh-tw5")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"zh_tw_com_talsaren_useragree_sure"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("en")||TalsaRenStaticParameter.USER_LANG.equals("en-sea")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"en_com_talsaren_useragree_sure"));
		}else if(TalsaRenStaticParameter.USER_LANG.equals("ko-kr")){
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"ko_kr_com_talsaren_useragree_sure"));
		}else{
			return act.getString(TalsaRenRhelper.getStringResIDByName(act,"zh_tw_com_talsaren_useragree_sure"));
		}
	}
}
