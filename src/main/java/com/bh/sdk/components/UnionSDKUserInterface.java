/*
 * Singleton facade that forwards the game's user-account calls to components obtained from
 * ComponentFactory. init must run first: until then, and whenever a component is missing, every
 * method returns at once with a fixed default and does nothing. The methods fall into two groups.
 * The first group uses userComponent, which init always requests. The second group uses
 * ltUnionExtension, which init requests only when UnionSDKInterface reports the extension flag as
 * "1".
 */
package com.bh.sdk.components;

import android.app.Activity;

import com.bh.sdk.ComponentFactory;
import com.bh.sdk.IUser;
import com.bh.sdk.Interface.LTUnionExtension;
import com.bh.sdk.LTEntity;
import com.bh.sdk.RoleInfo;
import com.bh.sdk.UnionSDKInterface;
import com.bh.sdk.ltlistener.IBindAccountListener;
import com.bh.sdk.ltlistener.IBindListener;
import com.bh.sdk.ltlistener.IExtentionListener;
import com.bh.sdk.ltlistener.IGiftListener;
import com.bh.sdk.ltlistener.IGuestListener;
import com.bh.sdk.ltlistener.INoticeListener;
import com.bh.sdk.ltlistener.ISurveyListener;
import com.bh.sdk.utils.SDKTools;

import java.util.Map;

public class UnionSDKUserInterface {
	/**
	 * Null until init runs; every method backed by it checks this and falls back to a default
	 * instead of throwing.
	 */
	private IUser userComponent;
	/**
	 * Stays null unless the extension flag was "1" at init, so all extension-backed methods are
	 * silent no-ops on other setups.
	 */
	private LTUnionExtension ltUnionExtension;
	
	public IGiftListener iGiftListener;
	
	/**
	 * Private so that instances come only through getInstance.
	 */
	private UnionSDKUserInterface() {		
	}
	
	/**
	 * Each call asks the factory again and overwrites userComponent. ltUnionExtension is replaced
	 * only when the flag is "1", and otherwise keeps any earlier value.
	 */
	public void init() {
		userComponent = (IUser) ComponentFactory.getInstance().initComponent(ComponentFactory.TYPE_USER);
		
		// Comparing from the literal side means a null flag simply counts as "not enabled".
		if("1".equals(UnionSDKInterface.getInstance().getLTExtention())){
			SDKTools.logd("LTUnionExtension is init");
			
			// The TYPE_USER component is cast to LTUnionExtension, so this throws
			// ClassCastException if the returned object does not implement that interface.
			ltUnionExtension = (LTUnionExtension)ComponentFactory.getInstance().initComponent(ComponentFactory.TYPE_USER);
		}
	}
	
	/**
	 * 获取单例实例工具
	 */
	private static UnionSDKUserInterface instance;
	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static UnionSDKUserInterface getInstance() {
		if (null == instance) {
			instance = new UnionSDKUserInterface();
		}

		return instance;
	}
	
	/**
	 * 显示切换登录界面
	 * 
	 */
	public void UnionSDKShowLoginView() {
		if(userComponent == null) {
			return;
		}
		
		userComponent.login();
	}
	
	/**
	 * 当前登录账号注销
	 */
	public void UnionSDKLogout() {
		if(userComponent == null) {
			return;
		}
		
		userComponent.logout();
	}
	
	/**
	 * 显示会员中心界面
	 * 
	 */
	public void UnionSDKShowUserCenter() {
		if(userComponent == null) {
			return;
		}
		
		userComponent.accountcenter();
	}
	
	/**
	 * 显示退出游戏界面
	 * 
	 */
	public void UnionSDKShowExitgame() {
		if(userComponent == null) {
			return;
		}
		
		userComponent.exitgame();
	}
	
	/**
	 * 显示或关闭球
	 * 
	 */
	public void UnionSDKShowWindowManager(boolean show) {
		if(userComponent == null) {
			return;
		}
		
		userComponent.showwindowmanager(show);
	}
	
	/**
	 * 是否是LT退出
	 */
	public boolean UnionSDKIsLTExitGame() {
		// With no component this answers true, so callers take the same path as when the component
		// reports its own exit.
		if(userComponent == null) {
			return true;
		}
		
		return userComponent.isltexitgame();
	}
	
	/**
	 * 发送角色信息
	 * 
	 */
	public void UnionSDKRoleInfo(RoleInfo roleInfo, LTEntity ltEntity) {
		if(userComponent == null) {
			return;
		}
		
		userComponent.sendRoleInfo(roleInfo, ltEntity);
	}
	
	/**
	 * 是否开启音效
	 * 
	 */
	public int UnionSDKIsMusic(){
		if(userComponent == null) {
			// A caller can tell "no component yet" apart from a real answer from the component.
			return 2;//不返回1和0
		}
		return userComponent.IsMusic();
	}
	
	/**
	 * 判断是否展示"更多游戏"
	 */
	public boolean UnionSDKIsShowMoreGames(){
		if(userComponent == null) {
			// Defaults to true when no component is available.
			return true;
		}
		return userComponent.IsShowMoreGames();
	}
	
	/**
	 * "更多游戏"
	 * 
	 */
	public void UnionSDKMoreGames(){
		if(userComponent == null) {
			return;
		}
		userComponent.MoreGames();
	}
	
	/**
	 * 渠道扩展方法
	 */
	public String UnionSDKExtension(){
		if(userComponent == null) {
			// Returns an empty string rather than null, so callers can use the result without a
			// null check.
			return "";
		}
		return userComponent.Extension();
	}
	
	/**
	 * 设置默认显示球的状态
	 */
	public void isDefaultShowWindowManager(boolean show) {
		// Like every extension-backed method below, this returns silently when the extension is
		// not enabled.
		if (ltUnionExtension == null) {
			return;
		}
		ltUnionExtension.isDefaultShowWindowManager(show);
	}
	
	/**
	 * 显示球
	 */
	public void showWindowManager(Activity activity,String orderId,String signedStr,String signType) {
		if (ltUnionExtension == null) {
			return;
		}
		ltUnionExtension.showWindowManager(activity,orderId,signedStr,signType);
	}

	/**
	 * 关闭球
	 */
	public void closeWindowManager() {
		if (ltUnionExtension == null) {
			return;
		}
		ltUnionExtension.closeWindowManager();
	}
	
	/**
	 * 检查用户账号是否绑定平台账号
	 */
	public void isUserBind(IBindListener iBindListener) {
		// When the extension is absent the listener is never invoked, so a caller waiting on it
		// gets no callback at all.
		if (ltUnionExtension == null) {
			return;
		}
		ltUnionExtension.isUserBind(iBindListener);
	}
	
	/**
	 * 跳转到绑定界面
	 */
	public void getIntoBindWeb(){
		if (ltUnionExtension == null) {
			return;
		}
		ltUnionExtension.getIntoBindWeb();
	}
	
	/**
	 * 检查用户是否领取绑定奖励
	 */
	public void isUserReceiveAward(IGiftListener iGiftListener) {
		// The parameter shadows the public iGiftListener field and is passed straight through; the
		// field is left unchanged.
		if (ltUnionExtension == null) {
			return;
		}
		ltUnionExtension.isUserReceiveAward(iGiftListener);
	}
	
	/**
	 * 发放绑定奖励
	 */
	public void LTUserReceivedReward(){
		if (ltUnionExtension == null) {
			return;
		}
		ltUnionExtension.LTUserReceivedReward();
	}
	
	/**
	 * 跳转到扫码页面
	 */
	public void LTQrSweepForPc(){
		if (ltUnionExtension == null) {
			return;
		}
		ltUnionExtension.LTQrSweepForPc();
	}
	
	/**
	 * 游客账号检测接口
	 */
	public void LTIsGuest(Activity activity, final IGuestListener iGuestListener){
		if (ltUnionExtension == null) {
			return;
		}
		// The call is forwarded to the extension's LTIsGUest method, whose name differs in case
		// from this wrapper's.
		ltUnionExtension.LTIsGUest(activity,iGuestListener);
	}
	
	/**
	 * 游客账号绑定
	 * 
	 * @param bufferTime   时间缓冲
	 * @param iBindAccountListener
	 *            绑定回调接口
	 */
	public void LTGuestBind(Activity activity, int bufferTime, final IBindAccountListener iBindAccountListener){
		if (ltUnionExtension == null) {
			return;
		}
		ltUnionExtension.LTGuestBind(activity,bufferTime,iBindAccountListener);
	}
	
	/**
	 * 公告
	 * 
	 * @param noticeType
	 *            公告类型
	 * @param iNoticeListener
	 *            通知回调接口
	 */
	public void LTNoticeView(Activity activity, String noticeType, final INoticeListener iNoticeListener){
		if (ltUnionExtension == null) {
			return;
		}
		ltUnionExtension.LTNoticeView(activity,noticeType,iNoticeListener);
	}
	
	/**
	 * 用户调查是否显示
	 * @param iSurveyListener
	 *            回调通知接口
	 */
	public void LTIsSurvey(Activity activity, final ISurveyListener iSurveyListener){
		if (ltUnionExtension == null) {
			return;
		}
		ltUnionExtension.LTIsSurvey(activity,iSurveyListener);
	}
	
	/**
	 * 获取调查列表
	 */
	public void LTGetSurvey(Activity activity, String uid, String serverId,
                            String playerId, String roleName, String roleLevel, String vipLevel){
		if (ltUnionExtension == null) {
			return;
		}
		ltUnionExtension.LTGetSurvey(activity,uid,serverId,playerId,roleName,roleLevel,vipLevel);
	}
	
	/**
	 * 全渠道扩展
	 * 
	 */
	public void LTUnionMoreExtention(Activity activity,String extentionKey,Map<String, String> map,final IExtentionListener iExtentionListener){
		if (ltUnionExtension == null) {
			return;
		}
		// The map and key go through unchanged; how they are interpreted is up to the extension
		// component.
		ltUnionExtension.LTUnionMoreExtention(activity,extentionKey,map,iExtentionListener);
	}
	
	/**
	 * 切换游戏语言
	 */
	public void LTChangeCurrentLanguage(Activity activity,String language){
		if (ltUnionExtension == null) {
			return;
		}
		ltUnionExtension.LTChangeCurrentLanguage(activity,language);
	}
}
