/*
 * Connects a game to a login, payment and analytics SDK through one lazily created singleton. The
 * singleton holds the main Activity, the collected device profile (infoEntity), the authenticated
 * account (entity) and the last validated role (roleinfo). LTUnionSDKInit must run first: it
 * stores the Activity, fills infoEntity, builds the session id and starts a thread that waits for
 * the network and then runs a version check against GameUpdateUrl. Many calls are posted to
 * UnionSDKInterface's main thread and go either to Betaview test screens when IsBeta is set, or to
 * UnionSDKUserInterface and UnionSDKPayInterface. A login reported by the channel is verified
 * against LoginAuthenticationUrl before entity is set; payment needs both entity and roleinfo and
 * first requests an order number from BuyOrderUrl. Event records are posted to DataBreakpointUrl,
 * some of them only once per event type.
 */
package com.bh.sdk.Interface;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bh.sdk.IActivityListener;
import com.bh.sdk.InfoEntity;
import com.bh.sdk.LTEntity;
import com.bh.sdk.LTProduct;
import com.bh.sdk.RoleInfo;
import com.bh.sdk.UnionSDKInterface;
import com.bh.sdk.UnionSDKListener;
import com.bh.sdk.betaview.Betaview;
import com.bh.sdk.betaview.LTMyDialog;
import com.bh.sdk.components.UnionSDKPayInterface;
import com.bh.sdk.components.UnionSDKUserInterface;
import com.bh.sdk.ltlistener.IBindAccountListener;
import com.bh.sdk.ltlistener.IBindListener;
import com.bh.sdk.ltlistener.IExtentionListener;
import com.bh.sdk.ltlistener.IGiftListener;
import com.bh.sdk.ltlistener.IGuestListener;
import com.bh.sdk.ltlistener.INoticeListener;
import com.bh.sdk.ltlistener.ISurveyListener;
import com.bh.sdk.ltlistener.IUnionGetIpListener;
import com.bh.sdk.utils.GetIPUtil;
import com.bh.sdk.utils.SDKTools;
import com.surveysdk.SurveySdk;
import com.tools.util.data.JJJson;
import com.tools.libproject.network.NetworkManager;
import com.tools.libproject.network.StringCallback;

import java.util.ArrayList;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Most of the shared state is static (infoEntity, roleinfo, entity, BreakpointSession, the
 * listeners), so it is shared across the whole process rather than tied to the instance returned
 * by getInstance.
 */
public class LTUnionSDK {
	/**
	 * Sent as sdk_version with the version check, order and login requests, and written to the log
	 * on every LTUnionSDKInit call.
	 */
	public static String SDKVERSION = "7.5.5"+".3";
	private static final String TAG = "UnionSDKLog";
	/**
	 * Filled by initInfoEntity during LTUnionSDKInit. Its getters supply the device fields of the
	 * version-check, order and login requests. login_time starts as an empty string and is only
	 * set after a successful login authentication.
	 */
	public static InfoEntity infoEntity = new InfoEntity();
	/**
	 * Set only by LTUnionSDKRoleInfo, and only after RoleInfo.DetectionParam returns "success".
	 * LTUnionSDKPay and LTUnionSDKGetSurvey refuse to run while it is null, and
	 * LTUnionSDKSumDataBreakpoint sends empty role fields in that case.
	 */
	static RoleInfo roleinfo;
	public static LTEntity entity = null;

	/**
	 * Rebuilt on every LTUnionSDKInit call, including the re-init triggered from
	 * ShowDialogVersionFail, so events sent before the first init carry whatever value it held
	 * before that.
	 */
	public static String BreakpointSession = "";// 本次启动的所有数据断点都在此会话下进行汇总，在初始化时生成
	/**
	 * Apart from SDK_DOPAY, these names are also the SharedPreferences keys that
	 * LTUnionSDKDataBreakpoint uses to remember an event was already sent, so renaming one makes
	 * that event count as new again on devices that already sent it.
	 */
	public static String SDK_DOPAY = "SDK_DOPAY";// 拉起支付调用
	public static String SDK_CREATE = "SDK_CREATE";// 加入SDK，在onCreate中调用LTUnionSDKInit方法进行初始化
	public static String SDK_INIT = "SDK_INIT";// 调用base发布接口进行SDK初始化
	public static String SDK_INIT_OK = "SDK_INIT_OK";// SDK初始化成功接口
	public static String SDK_INIT_FAIL = "SDK_INIT_FAIL";// SDK初始化失败接口
	public static String SDK_UNIONCONFIG_FAIL = "SDK_UNIONCONFIG_FAIL";// 获取SDK统一配置失败
	public static String SDK_VER_OK = "SDK_VER_OK";// 启动版本验证成功
	public static String SDK_VER_OUT = "SDK_VER_OUT";// 启动版本验证返回需要强制更新
	public static String SDK_VER_FAIL = "SDK_VER_FAIL";// 启动版本验证失败
	public static String SDK_LOGIN_ST = "SDK_LOGIN_ST";// 登陆按钮打开
	public static String SDK_LOGIN_OK = "SDK_LOGIN_OK";// 第三方登陆成功
	public static String SDK_LOGIN_CANCEL = "SDK_LOGIN_CANCEL";// 玩家取消第三方登陆
	public static String SDK_LOGIN_FAIL = "SDK_LOGIN_FAIL";// 第三方登陆失败
	public static String SDK_LOGIN_CHANNEL_OK = "SDK_LOGIN_CHANNEL_OK";// 第三方登陆返回开启通道成功
	public static String SDK_LOGIN_CHANNEL_FAIL = "SDK_LOGIN_CHANNEL_FAIL";// 第三方登陆返回开启通道失败

	/**
	 * Each of these static listeners is overwritten by its setter method (LTGuestBind, LTIsGuest,
	 * isUserBind, isUserReceiveAward), so only the most recent caller's listener is kept here.
	 */
	public static IBindAccountListener iBindAccountListener;
	public static IGuestListener iGuestListener;
	public static IBindListener iBindListener;
	public static IGiftListener iGiftListener;
	String LT_LOGIN_FLAG;

	/**
	 * Created on the first getInstance call and never replaced afterwards.
	 */
	private static LTUnionSDK instance = null;
	/**
	 * The Activity passed to LTUnionSDKInit. Most methods read it instead of taking a context, so
	 * they depend on init having run; it stays null until then.
	 */
	private Activity context;
	/**
	 * Milliseconds at the moment the singleton was built. Every event record sends the difference
	 * to the current time as TDOA; for example, an event fired 1500 ms after construction sends
	 * "1500".
	 */
	long TDOA = System.currentTimeMillis();

	/**
	 * Returns the single shared instance, creating it on the first call. Creating it also creates
	 * VersionVerificationHandler, which binds to the looper of the calling thread.
	 */
	public static LTUnionSDK getInstance() {
		if (instance == null) {
			instance = new LTUnionSDK();
		}
		return instance;
	}

	/**
	 * 接口回调
	 */
	public void LTsetActivityCallback(IActivityListener listener) {
		UnionSDKInterface.getInstance().setActivityCallback(listener);
	}

	/**
	 * 接口回调
	 */
	public void LTUnionSDKListener(UnionSDKListener listener) {
		UnionSDKInterface.getInstance().setSDKListener(listener);
	}

	/**
	 * @备注方法 获取渠道码cpsid
	 */
	public String LTUnionSDKGetCPSID() {

		// Reads the stored context, so it depends on LTUnionSDKInit having stored one.
		return SDKTools.GetCPSID(context);
	}

	/**
	 * @备注方法 SDK初始化，在OnCreat中调用 初始化必须传入一个角色为主activity的上下文环境，闪屏，启动页等只能在活动周期下显示的东西，在该界面及其子界面需要的时候，再进行传值
	 */
	public void LTUnionSDKInit(Activity context) {
		// The SDK version is written to the log before anything else.
		SDKTools.logd(SDKVERSION);
		// The context must be stored before initInfoEntity runs, because initInfoEntity reads the
		// stored context for the game version name.
		this.context = context;
		initInfoEntity(context);
		// The session id is the Android id joined to the current time with "_". It is built before
		// the SDK_CREATE event so that this first record already carries it.
		BreakpointSession = SDKTools.GetAndroidId(context) + "_"
				+ SDKTools.GetTime(context);// 生成会话的主参数
		LTUnionSDKDataBreakpoint(SDK_CREATE, "");
		// Starts the background wait for the network. The version check runs later on another
		// thread, so this method returns without waiting for it.
		RotatingNetwork();
	}

	/**
	 * 采集设备信息
	 */
	public void initInfoEntity(Activity activity) {

		// Takes a snapshot of the hardware and OS values at init time; later requests resend these
		// stored values instead of reading the device again. nationid, platform_id and login_time
		// start as empty strings here.
		infoEntity.setCpu_main(SDKTools.getMaxCPUFreq());// cpu主频
		infoEntity.setCpu_number(SDKTools.getCPUNumber() + "");// cpu的核数
		infoEntity.setCpu_type(SDKTools.getCPUName());// CPU类型
		infoEntity.setDevice(SDKTools.getDeviceType());// 设备型号
		infoEntity.setIdle_memory(SDKTools.getAvailMemory(activity));// 可用内存大小
		infoEntity.setMAC(SDKTools.getMacAddress(activity));// mac地址
		infoEntity.setMemory(SDKTools.getTotalMemory(activity));// 内存总大小
		infoEntity.setNationid("");
		infoEntity.setOS(SDKTools.getDeviceRelease());// 系统版本
		infoEntity.setPhoneManufacturer(SDKTools.getPhoneManufacturer());// 手机制造商
		infoEntity.setPlatform_id("");
		infoEntity.setTerminal_resolution(SDKTools.getdisplay(activity));// 设备分辨率
		infoEntity.setAndroid_id(SDKTools.GetAndroidId(activity));// 设备的ID
		infoEntity.setLogin_time("");
		infoEntity.setUnion_id(SDKTools.GetCPSID(activity));
		// Uses the stored context field rather than the activity parameter, so calling this method
		// directly before LTUnionSDKInit has set the context would pass null.
		infoEntity.setGame_version(SDKTools.GetVersionName(context));
	}

	/**
	 * Runs the startup version check on the main thread. In beta mode it only shows the Betaview
	 * init screen. Otherwise it records SDK_INIT, starts the channel init, and posts the device
	 * profile to GameUpdateUrl; the response decides between a forced update dialog, SDK_VER_OK
	 * and SDK_VER_FAIL.
	 */
	private void VersionVerification() {
		UnionSDKInterface.getInstance().runOnMainThread(new Runnable() {

			@Override
			public void run() {
				if (UnionSDKInterface.getInstance().IsBeta) {
					Betaview.getInstance().ShowInitView(context);
				} else {
					LTUnionSDKDataBreakpoint(SDK_INIT, "");
					// The channel init is started before the update request is sent, and the
					// request goes out whatever the init result is.
					UnionSDKInterface.getInstance().UnionSDKInit(context);

					ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
					params.add(new BasicNameValuePair("macaddress", SDKTools
							.getMacAddress(context)));
					params.add(new BasicNameValuePair("version", SDKTools
							.GetVersionName(context)));
					params.add(new BasicNameValuePair("cpsid", SDKTools
							.GetCPSID(context)));
					params.add(new BasicNameValuePair("IP", SDKTools
							.GetIp(context)));
					params.add(new BasicNameValuePair("gameid",
							UnionSDKInterface.getInstance().getGameID()));
					params.add(new BasicNameValuePair("channelid",
							UnionSDKInterface.getInstance().getCurrChannel()));
					params.add(new BasicNameValuePair("union_id", SDKTools
							.GetCPSID(context)));
					params.add(new BasicNameValuePair("sdk_version",
							SDKVERSION));
					params.add(new BasicNameValuePair("game_version", SDKTools
							.GetVersionName(context)));
					// No account exists yet at this point, so openid, idfa and udid are sent
					// empty.
					params.add(new BasicNameValuePair("openid", ""));
					params.add(new BasicNameValuePair("phoneManufacturer",
							infoEntity.getPhoneManufacturer()));
					params.add(new BasicNameValuePair("device", infoEntity
							.getDevice()));
					params.add(new BasicNameValuePair("OS", infoEntity.getOS()));
					params.add(new BasicNameValuePair("terminal_resolution",
							infoEntity.getTerminal_resolution()));
					params.add(new BasicNameValuePair("memory", infoEntity
							.getMemory()));
					params.add(new BasicNameValuePair("idle_memory", infoEntity
							.getIdle_memory()));
					params.add(new BasicNameValuePair("cpu_number", infoEntity
							.getCpu_number()));
					params.add(new BasicNameValuePair("cpu_main", infoEntity
							.getCpu_main()));
					params.add(new BasicNameValuePair("cpu_type", infoEntity
							.getCpu_type()));
					params.add(new BasicNameValuePair("MAC", infoEntity
							.getMAC()));
					params.add(new BasicNameValuePair("idfa", ""));
					params.add(new BasicNameValuePair("udid", ""));
					params.add(new BasicNameValuePair("androidId", infoEntity
							.getAndroid_id()));
					params.add(new BasicNameValuePair("nettype", SDKTools
							.getNetType(context)));
					params.add(new BasicNameValuePair("login_time", infoEntity
							.getLogin_time()));
					params.add(new BasicNameValuePair("nationid", infoEntity
							.getNationid()));
					params.add(new BasicNameValuePair("platform_id", infoEntity
							.getPlatform_id()));

					SDKTools.logd("Update   Url="
							+ UnionSDKInterface.getInstance().getSDKParams()
									.getString("GameUpdateUrl")
							+ "\nParams=" + params.toString());

					// A missing gameid or channel only records SDK_UNIONCONFIG_FAIL with the
					// parameters; the update request below is still sent.
					if (UnionSDKInterface.getInstance().getGameID().isEmpty()
							|| UnionSDKInterface.getInstance().getCurrChannel()
									.isEmpty()) {
						LTUnionSDKDataBreakpoint(SDK_UNIONCONFIG_FAIL,
								params.toString());
					}
					NetworkManager manager = new NetworkManager(
							UnionSDKInterface.getInstance().getSDKParams()
									.getString("GameUpdateUrl"),
							NetworkManager.NetworkMode.POST);
					manager.setEntity(params);
					manager.setCallback(new StringCallback() {

						@Override
						public void onSuccess(Object obj) {
							SDKTools.logd("UpdateResult   " + obj.toString());
							String result = obj.toString();

							final JJJson json = new JJJson(result);
							// Only a reply whose msg is exactly "success" is examined further; any
							// other reply records SDK_VER_FAIL with the raw response as its
							// extension.
							if (json.JsonString("msg").equals("success")) {
								// The "update" field holds a nested JSON object that supplies the
								// "version" compared below and the "url" opened by the update
								// button.
								final JJJson versionjson = new JJJson(
										json.JsonString("update"));
								// The dialog is shown only when "update" is non-empty and
								// SDKTools.CompareVersion(installed version name, server version)
								// returns true; in every other case SDK_VER_OK is recorded.
								if (!json.JsonString("update").isEmpty()
										& SDKTools.CompareVersion(
												SDKTools.GetVersionName(context),
												versionjson
														.JsonString("version"))) {
									LTUnionSDKDataBreakpoint(SDK_VER_OUT,
											obj.toString());
									// The dialog is built in code and made non-cancelable, and it
									// has no close button, so it stays on screen and its only
									// action is the update button.
									LinearLayout layoutBase = new LinearLayout(
											context);
									layoutBase.setOrientation(LinearLayout.VERTICAL);
									layoutBase.setGravity(Gravity.CENTER_HORIZONTAL);
									int padding = 40;
									layoutBase.setPadding(padding, padding,
											padding, padding);
									TextView contentTextInfo = new TextView(
											context);
									contentTextInfo
											.setText("发现新版本,建议在Wifi环境下更新");
									contentTextInfo.setTextSize(17);
									Button btn = new Button(context);
									btn.setText("更新");

									layoutBase.addView(contentTextInfo);
									layoutBase.addView(btn);
									AlertDialog.Builder dialog = new AlertDialog.Builder(
											context);
									dialog.setView(layoutBase);
									dialog.setCancelable(false);
									dialog.show();
									btn.setOnClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											try {
												Intent intent = new Intent();
												intent.setAction(Intent.ACTION_VIEW);
												Uri content_url = Uri
														.parse(versionjson
																.JsonString("url"));
												intent.setData(content_url);
												// Opens the server-supplied url with ACTION_VIEW.
												// Any exception, such as having no app to handle the
												// url, is ignored and the dialog stays open.
												context.startActivity(intent);
											} catch (Exception e) {

											}
										}
									});
								} else {
									LTUnionSDKDataBreakpoint(SDK_VER_OK, "");
								}
							} else {

								LTUnionSDKDataBreakpoint(SDK_VER_FAIL,
										obj.toString());
							}

						}

						@Override
						public void onFilure(Exception e) {
							// A failed update request is only logged; it records no event and is
							// not retried, so the game continues without a version result.
							if (e == null) {
								SDKTools.logd(e + "");
							} else {
								e.printStackTrace();
							}
						}
					});
					manager.execute();
				}
			}
		});
	}

	/**
	 * Lets the polling thread in RotatingNetwork start VersionVerification; sending one empty
	 * message is enough, because the message content is not read.
	 */
	Handler VersionVerificationHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			VersionVerification();
		}

	};

	/**
	 * Checks the network on a worker thread up to 300 times, sleeping 2000 ms between checks,
	 * which allows about 600 seconds in total. On the first check that finds a network it sends
	 * one message to VersionVerificationHandler and stops. If the network is already up, the
	 * message is sent at once without any sleep; if it never comes up, no version check runs.
	 */
	private void RotatingNetwork() {
		if (!SDKTools.isNetworkAvailable(context)) {
			Log.d(TAG, "未链接网络，请检查");
		}

		new Thread(new Runnable() {

			@Override
			public void run() {
				for (int i = 0; i < 300; i++) {
					if (SDKTools.isNetworkAvailable(context)) {
						Message message = new Message();
						VersionVerificationHandler.sendMessage(message);
						break;
					}
					// 休眠两秒钟，两秒之后会再监测网络状态，若网络状态处于可用，则发消息终止循环，若不可用，则继续循环。以此往复，实现网络监测功能。
					try {
						Thread.sleep(2000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
	}

	/**
	 * Shows a non-cancelable dialog with the given message. Pressing its button runs the whole
	 * LTUnionSDKInit again, which rebuilds the session id and starts another network-polling
	 * thread.
	 */
	public void ShowDialogVersionFail(final Activity contexts,
			final String msgs) {
		UnionSDKInterface.getInstance().runOnMainThread(new Runnable() {

			@Override
			public void run() {
				new AlertDialog.Builder(contexts).setTitle("版本验证").setMessage(msgs)
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								LTUnionSDKInit(contexts);
							}
						}).setCancelable(false).show();
			}
		});
	}

	/**
	 * Shows a message dialog on the main thread and dismisses it from a worker thread after 2000
	 * ms, so it stays on screen for about two seconds unless the user closes it first.
	 */
	public void ShowLoading(final Activity contexts) {
		UnionSDKInterface.getInstance().runOnMainThread(new Runnable() {

			@Override
			public void run() {
				final AlertDialog dialog = new AlertDialog.Builder(contexts)
						.create();
				dialog.setMessage("游戏正在启动，请稍等片刻 : )");
				dialog.show();
				new Thread(new Runnable() {

					@Override
					public void run() {
						try {
							Thread.sleep(2000);
							dialog.dismiss();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}).start();
			}
		});
	}

	/**
	 * @备注方法提交角色信息，若参数传入失败，在日志中查看详细修改内容
	 * @param myroleinfo
	 * 
	 */
	public void LTUnionSDKRoleInfo(final RoleInfo myroleinfo) {
		// Every getter of myroleinfo is called here before validation, so the argument must be
		// non-null.
		SDKTools.logd("LTUnionSDKRoleInfo  sendtype=" + myroleinfo.getSendtype()
				+ "playerid=" + myroleinfo.getPlayerid() + " rolename="
				+ myroleinfo.getRolename() + " rolelevel="
				+ myroleinfo.getRolelevel() + " viplevel="
				+ myroleinfo.getViplevel() + " serverid="
				+ myroleinfo.getServerid() + " laborunion="
				+ myroleinfo.getLaborunion() + " servername="
				+ myroleinfo.getServername() + "roleCreateTime="
				+ myroleinfo.getRoleCreateTime() + "roleLevelMTime="
				+ myroleinfo.getRoleLevelMTime() + " extension="
				+ myroleinfo.getExtension());
		UnionSDKInterface.getInstance().runOnMainThread(new Runnable() {

			@Override
			public void run() {
				// When DetectionParam returns anything other than "success", its text is logged
				// and the previously stored roleinfo is kept.
				String checkResult = RoleInfo.DetectionParam(myroleinfo);
				if (!checkResult.equals("success")) {
					Log.d(TAG, "角色参数异常:" + checkResult);
					return;
				} else {
					// The role is stored before the beta check, so a role reported in beta mode
					// also satisfies the role check in LTUnionSDKPay and LTUnionSDKGetSurvey.
					roleinfo = myroleinfo;
					if (UnionSDKInterface.getInstance().IsBeta) {
						Betaview.getInstance().ShowRoleInfoView(context,
								myroleinfo);
					} else {
						if (roleinfo != null) {
							// Passes the current entity along with the role; entity is still null
							// here if no login has been authenticated yet.
							UnionSDKUserInterface.getInstance().UnionSDKRoleInfo(
									roleinfo, entity);
						}
					}
				}
			}
		});
	}

	/**
	 * @备注 支付，先向服务端获取订单号再拉起渠道支付
	 * @备注 productId 商品ID productName 商品名称 productDesc 商品描述 price 价格
	 *     coinNum 返回用户多少游戏币数目 buyNum 一次购买量 currency 货币类型
	 *     rate 充值比例 extension 透传参数
	 */
	public void LTUnionSDKPay(final LTProduct product) {
		// Requires a non-null product, because its getters are logged before any check runs.
		SDKTools.logd("LTUnionSDKPay  productId=" + product.getProductId()
				+ " productName=" + product.getProductName() + " productDesc="
				+ product.getProductDesc() + " price=" + product.getPrice()
				+ " coinNum=" + product.getCoinNum() + " buyNum="
				+ product.getBuyNum() + " currency=" + product.getCurrency()
				+ " rate=" + product.getRate() + " extension="
				+ product.getExtension());
		UnionSDKInterface.getInstance().runOnMainThread(new Runnable() {

			@Override
			public void run() {
				// Both checks run on the main thread. A missing login or role only writes a log
				// line, and the game gets no pay callback either way.
				if (entity == null) {
					Log.d(TAG, "请先登录");
					return;
				} else if (roleinfo == null) {
					Log.d(TAG, "角色信息异常");
					return;
				}
				if (UnionSDKInterface.getInstance().IsBeta) {
					Betaview.getInstance().ShowPayView(context, product);
				} else {
					Log.d(TAG, "获取订单号");

					// The order request carries the account, role, product and device fields. Note
					// that openid here is the account uid, whereas the version check sent it
					// empty.
					ArrayList<NameValuePair> buyorderparams = new ArrayList<NameValuePair>();
					buyorderparams.add(new BasicNameValuePair("cpsid", SDKTools
							.GetCPSID(context)));
					buyorderparams.add(new BasicNameValuePair("serverid",
							roleinfo.getServerid() + ""));
					buyorderparams.add(new BasicNameValuePair("uid", entity
							.getUid()));
					buyorderparams.add(new BasicNameValuePair("playerid",
							roleinfo.getPlayerid()));
					buyorderparams.add(new BasicNameValuePair("goodsid",
							product.getProductId()));
					buyorderparams.add(new BasicNameValuePair("money", product
							.getPrice() + ""));
					buyorderparams.add(new BasicNameValuePair("payext", product
							.getExtension()));
					buyorderparams.add(new BasicNameValuePair("v",
							UnionSDKInterface.getInstance()
									.getSDKServerVesion()));
					buyorderparams.add(new BasicNameValuePair("IP", SDKTools
							.GetIp(context)));
					buyorderparams.add(new BasicNameValuePair("gameid",
							UnionSDKInterface.getInstance().getGameID()));
					buyorderparams.add(new BasicNameValuePair("channelid",
							UnionSDKInterface.getInstance().getCurrChannel()));
					buyorderparams.add(new BasicNameValuePair("union_id",
							SDKTools.GetCPSID(context)));
					buyorderparams.add(new BasicNameValuePair("sdk_version",
							SDKVERSION));

					buyorderparams.add(new BasicNameValuePair("game_version",
							SDKTools.GetVersionName(context)));
					buyorderparams.add(new BasicNameValuePair("openid", entity
							.getUid()));
					buyorderparams.add(new BasicNameValuePair(
							"phoneManufacturer",
							infoEntity.getPhoneManufacturer()));
					buyorderparams.add(new BasicNameValuePair("device",
							infoEntity.getDevice()));
					buyorderparams.add(new BasicNameValuePair("OS",
							infoEntity.getOS()));
					buyorderparams.add(new BasicNameValuePair(
							"terminal_resolution",
							infoEntity.getTerminal_resolution()));
					buyorderparams.add(new BasicNameValuePair("memory",
							infoEntity.getMemory()));
					buyorderparams.add(new BasicNameValuePair("idle_memory",
							infoEntity.getIdle_memory()));
					buyorderparams.add(new BasicNameValuePair("cpu_number",
							infoEntity.getCpu_number()));
					buyorderparams.add(new BasicNameValuePair("cpu_main",
							infoEntity.getCpu_main()));
					buyorderparams.add(new BasicNameValuePair("cpu_type",
							infoEntity.getCpu_type()));
					buyorderparams.add(new BasicNameValuePair("MAC",
							infoEntity.getMAC()));
					buyorderparams.add(new BasicNameValuePair("idfa", ""));
					buyorderparams.add(new BasicNameValuePair("udid", ""));
					buyorderparams.add(new BasicNameValuePair("androidId",
							infoEntity.getAndroid_id()));
					buyorderparams.add(new BasicNameValuePair("nettype",
							SDKTools.getNetType(context)));
					buyorderparams.add(new BasicNameValuePair("login_time",
							infoEntity.getLogin_time()));
					buyorderparams.add(new BasicNameValuePair("nationid",
							infoEntity.getNationid()));
					buyorderparams.add(new BasicNameValuePair("platform_id",
							infoEntity.getPlatform_id()));

					SDKTools.logd("BuyOrder   Url="
							+ UnionSDKInterface.getInstance().getSDKParams()
									.getString("BuyOrderUrl")
							+ "\nParams=" + buyorderparams.toString());

					NetworkManager managerBuyOrder = new NetworkManager(
							UnionSDKInterface.getInstance().getSDKParams()
									.getString("BuyOrderUrl"),
							NetworkManager.NetworkMode.POST);
					managerBuyOrder.setEntity(buyorderparams);// 向服务端请求订单号
					managerBuyOrder.setCallback(new StringCallback() {

						@Override
						public void onSuccess(Object obj) {
							SDKTools.logd("BuyOrderResult   "
									+ obj.toString());
							JJJson json = new JJJson(obj.toString());
							// code 999 shows the server's msg in LTMyDialog and starts no payment.
							// code 100 stores billno as the order id and the webextension on the
							// product, then records the pay event and starts the channel payment.
							// Any other code only writes a log line.
							if (json.JsonInt("code") == 999) {
								SDKTools.logd("BuyOrderResult : 此时封禁充值  ");
								String Jstring = json.JsonString("msg");
								LTMyDialog.showMessage(context, Jstring);
							} else if (json.JsonInt("code") == 100) {
								String orderId = json.JsonString("billno");
								product.setOrderId(orderId);
								product.setWebextension(json
										.JsonString("webextension"));

								// 用户点击购买，进行数据断点统计，此时为获取完单号之后的操作
								LTUnionSDKDataBreakpointPay(orderId, "");
								UnionSDKPayInterface.getInstance().UnionSDKPay(
										product);
							} else {
								Log.d(TAG, "订单获取失败");
							}
						}

						@Override
						public void onFilure(Exception e) {
							// A network failure only writes a log line; the game receives no pay
							// callback.
							Log.d(TAG, "获取商品订单失败，检查网络");

						}
					});
					managerBuyOrder.execute();
				}
			}
		});
	}

	/**
	 * @备注 打开登陆界面
	 */
	public void LTUnionSDKShowLoginView() {
		SDKTools.logd("LTUnionSDKShowLoginView");
		UnionSDKInterface.getInstance().runOnMainThread(new Runnable() {

			@Override
			public void run() {
				// SDK_LOGIN_ST is recorded before either login screen opens; it goes through the
				// once-per-event-type gate in LTUnionSDKDataBreakpoint.
				LTUnionSDKDataBreakpoint(SDK_LOGIN_ST, "");
				if (UnionSDKInterface.getInstance().IsBeta) {
					Betaview.getInstance().ShowLoginView(context);
				} else {
					UnionSDKUserInterface.getInstance().UnionSDKShowLoginView();
				}
			}
		});
	}

	/**
	 * @备注 登出接口
	 */
	public void LTUnionSDKLogout() {
		UnionSDKInterface.getInstance().runOnMainThread(new Runnable() {

			@Override
			public void run() {
				// In beta mode the logout callback fires immediately with code 9. Neither branch
				// changes entity or roleinfo in this class.
				if (UnionSDKInterface.getInstance().IsBeta) {
					UnionSDKInterface.getInstance().UnionSDKLogoutCallBack(
							9, "测试环境登出");
				} else {
					UnionSDKUserInterface.getInstance().UnionSDKLogout();
				}

			}
		});
	}

	/**
	 * @备注 打开用户中心
	 */
	public void LTUnionSDKShowUserCenter() {
		SDKTools.logd("LTUnionSDKShowUserCenter");
		UnionSDKInterface.getInstance().runOnMainThread(new Runnable() {

			@Override
			public void run() {
				// Unlike the login and exit calls, this one has no beta branch, so it always goes
				// to the channel user center.
				UnionSDKUserInterface.getInstance().UnionSDKShowUserCenter();
			}
		});
	}

	/**
	 * @备注 打开退出游戏界面
	 */
	public void LTUnionSDKShowExitgame() {
		SDKTools.logd("LTUnionSDKShowExitgame");
		UnionSDKInterface.getInstance().runOnMainThread(new Runnable() {

			@Override
			public void run() {
				if (UnionSDKInterface.getInstance().IsBeta) {
					Betaview.getInstance().ShowExitgameView(context);
				} else {
					UnionSDKUserInterface.getInstance().UnionSDKShowExitgame();
				}
			}
		});
	}

	/**
	 * @备注 悬浮框显示开关
	 */
	public void LTUnionSDKShowWindowManager(final boolean isshow) {
		// The flag is captured for the main-thread post, so the value in effect at call time is
		// the one applied.
		SDKTools.logd("LTUnionSDKShowWindowManager :" + isshow);
		UnionSDKInterface.getInstance().runOnMainThread(new Runnable() {

			@Override
			public void run() {
				UnionSDKUserInterface.getInstance().UnionSDKShowWindowManager(
						isshow);
			}
		});
	}

	/**
	 * @备注 判断当前渠道是否支持切换悬浮框
	 */
	public boolean isSupportChangeWindowManager(String unionID) {
		// True only for the exact string "2001"; because equals is called on the literal, a null
		// unionID returns false.
		if ("2001".equals(unionID)) {
			return true;
		}
		return false;
	}

	/**
	 * @备注 设置悬浮球首次显示逻辑
	 */
	public void isDefaultShowWindowManager(boolean isShow) {
		SDKTools.logd("isDefaultShowWindowManager");
		// Runs on the caller's thread, unlike the methods that post to runOnMainThread.
		UnionSDKUserInterface.getInstance().isDefaultShowWindowManager(isShow);
	}

	/**
	 * @备注 就显示悬浮球
	 */
	public void showWindowManager(Activity context, String closeImgName,
			String handImgName, String bigAlpha) {
		SDKTools.logd("showWindowManager");
		// The image names and alpha value are handed over unchanged, together with the caller's
		// Activity rather than the stored context.
		UnionSDKUserInterface.getInstance().showWindowManager(context,
				closeImgName, handImgName, bigAlpha);
	}

	/**
	 * @备注 就隐藏悬浮球
	 */
	public void closeWindowManager() {
		SDKTools.logd("closeWindowManager");
		UnionSDKUserInterface.getInstance().closeWindowManager();
	}

	/**
	 * @备注 判断用户是否绑定了第三方账号
	 */
	public void isUserBind(final IBindListener iBindListener) {
		SDKTools.logd("isUserBind");
		// The listener is stored statically before the main-thread post, so it is already in place
		// when the channel query starts.
		LTUnionSDK.iBindListener = iBindListener;
		UnionSDKInterface.getInstance().runOnMainThread(new Runnable() {

			@Override
			public void run() {
				UnionSDKUserInterface.getInstance().isUserBind(iBindListener);
			}
		});
	}

	/**
	 * @备注 引导用户进入绑定账号界面
	 */
	public void getIntoBindWeb() {
		SDKTools.logd("getIntoBindWeb");
		// Runs on the caller's thread.
		UnionSDKUserInterface.getInstance().getIntoBindWeb();
	}

	/**
	 * @备注 是否领取过礼包
	 */
	public void isUserReceiveAward(final IGiftListener iGiftListener) {
		SDKTools.logd("isUserReceiveAward");
		// Stored the same way as in isUserBind: this call replaces any listener kept from an
		// earlier call.
		LTUnionSDK.iGiftListener = iGiftListener;
		UnionSDKInterface.getInstance().runOnMainThread(new Runnable() {

			@Override
			public void run() {
				UnionSDKUserInterface.getInstance().isUserReceiveAward(
						iGiftListener);
			}
		});
	}

	/**
	 * @备注 判断账号是否游客
	 */
	public void LTIsGuest(final IGuestListener iGuestListener) {
		SDKTools.logd("isGuest");
		LTUnionSDK.iGuestListener = iGuestListener;
		// Uses the stored context and runs on the caller's thread.
		UnionSDKUserInterface.getInstance().LTIsGuest(context, iGuestListener);
	}

	/**
	 * @备注 游客绑定账号
	 */
	public void LTGuestBind(int bindWay, final IBindAccountListener iBindAccountListener) {
		SDKTools.logd("guestBind");
		LTUnionSDK.iBindAccountListener = iBindAccountListener;
		// bindWay is passed through unchanged together with the stored context.
		UnionSDKUserInterface.getInstance().LTGuestBind(context, bindWay, iBindAccountListener);
	}

	/**
	 * @备注 领取奖励 
	 */
	public void LTUserReceivedReward() {
		SDKTools.logd("LTUserReceivedReward");
		// Runs on the caller's thread.
		UnionSDKUserInterface.getInstance().LTUserReceivedReward();
	}

	/**
	 * @备注 二维码扫描
	 */
	public void LTQrSweepForPc() {
		SDKTools.logd("LTQrSweepForPc");
		// Runs on the caller's thread.
		UnionSDKUserInterface.getInstance().LTQrSweepForPc();
	}

	/**
	 * @备注 公告界面，adType为公告类型
	 */
	public void LTNoticeView(Activity activity, String adType,
			final INoticeListener iNoticeListener) {
		SDKTools.logd("LTNoticeView");
		// In beta mode the test notice view is shown and the listener immediately gets code 0 with
		// "成功", so the listener must be non-null.
		if (UnionSDKInterface.getInstance().IsBeta) {
			Betaview.getInstance().showNoticeView(activity, adType);
			SDKTools.logd("此页面为测试页面，正式页面请打渠道包");
			iNoticeListener.oncomplete(0, "成功");
		} else {
			UnionSDKUserInterface.getInstance().LTNoticeView(activity, adType, iNoticeListener);
		}
	}

	/**
	 * @备注 更多扩展功能
	 * @备注 codeList扩展功能的类型
	 */
	public void LTUnionMoreExtention(Activity activity, String codeList,Map<String, String> map, IExtentionListener iExtentionListener) {
		SDKTools.logd("LTUnionMoreExtention");
		// codeList, map and the listener are passed through unchanged.
		UnionSDKUserInterface.getInstance().LTUnionMoreExtention(activity, codeList,map, iExtentionListener);
	}

	/**
	 * @备注 调用切换语言界面
	 */
	public void LTChangeCurrentLanguage(Activity activity, String languageType) {
		SDKTools.logd("changeCurrentLanguage:" + languageType);
		// The requested language is logged, then passed through unchanged.
		UnionSDKUserInterface.getInstance().LTChangeCurrentLanguage(activity, languageType);
	}

	/**
	 * @备注 是否调用SDK退出界面 true-调用 false-不调用
	 */
	public boolean LTUnionSDKIsLTExitGame() {
		SDKTools.logd("LTUnionSDKIsLTExitGame");
		// The answer comes from the channel implementation.
		return UnionSDKUserInterface.getInstance().UnionSDKIsLTExitGame();
	}

	/**
	 * @备注 控制背景音乐的播放
	 */
	public int LTUnionSDKIsMusic() {
		// Returns the channel's value unchanged.
		return UnionSDKUserInterface.getInstance().UnionSDKIsMusic();
	}

	/**
	 * @备注 退出界面是否显示更多游戏按钮： true-显示 false-不显示
	 */
	public boolean LTUnionSDKIsShowMoreGames() {
		// Returns the channel's value unchanged.
		return UnionSDKUserInterface.getInstance().UnionSDKIsShowMoreGames();
	}

	/**
	 * @备注 打开更多游戏界面
	 */
	public void LTUnionSDKMoreGames() {
		UnionSDKInterface.getInstance().runOnMainThread(new Runnable() {

			@Override
			public void run() {
				// Posted to the main thread, the same way as the user center call.
				UnionSDKUserInterface.getInstance().UnionSDKMoreGames();
			}
		});
	}

	/**
	 * @备注 获取第三方扩展字段
	 */
	public String LTUnionSDKExtension() {
		// Returns the channel's extension string unchanged.
		return UnionSDKUserInterface.getInstance().UnionSDKExtension();
	}

	/**
	 * @备注 回调接口 初始化回调
	 * @param code 1-成功 2-失败
	 */
	public void LTUnionSDKInitCallBack(int code, String msg) {
		SDKTools.logd("LTUnionSDKInitCallBack code=" + code);
		// Only codes 1 and 2 record an init event; the code and message are forwarded to the
		// game's listener in every case.
		if (code == 1) {
			LTUnionSDKDataBreakpoint(SDK_INIT_OK, "");
		} else if (code == 2) {
			LTUnionSDKDataBreakpoint(SDK_INIT_FAIL, "");
		}
		UnionSDKInterface.getInstance().UnionSDKInitCallBack(code, msg);
	}

	/**
	 * @备注 回调接口 登录回调
	 * @param code
	 *            4-成功 5-失败 6-取消
	 * @param param
	 *            只需要在登录成功状态不为空，其他状态均给空
	 */
	public void LTUnionSDKLoginCallBack(final int code, String msg,
			ArrayList<NameValuePair> param) {
		SDKTools.logd("LTUnionSDKLoginCallBack code=" + code);
		// Codes 4, 5 and 6 each record their own event, and any other code records none here.
		if (code == 4) {
			LTUnionSDKDataBreakpoint(SDK_LOGIN_OK, "");
		} else if (code == 5) {
			LTUnionSDKDataBreakpoint(SDK_LOGIN_FAIL, "");
		} else if (code == 6) {
			LTUnionSDKDataBreakpoint(SDK_LOGIN_CANCEL, "");
		}

		// Every code other than 4 also records SDK_LOGIN_CHANNEL_FAIL and forwards the original
		// code with a fixed message and a null entity. For example, code 5 records both
		// SDK_LOGIN_FAIL and SDK_LOGIN_CHANNEL_FAIL.
		if (code != 4) {
			LTUnionSDKDataBreakpoint(SDK_LOGIN_CHANNEL_FAIL, "");
			UnionSDKInterface.getInstance().UnionSDKLoginCallBack(code, "第三方登陆异常", null);

		} else {
			// param is the caller's list and is extended in place. When code is 4 it must be
			// non-null and mutable.
			param.add(new BasicNameValuePair("v", UnionSDKInterface.getInstance().getSDKServerVesion()));
			param.add(new BasicNameValuePair("IP", SDKTools.GetIp(context)));
			param.add(new BasicNameValuePair("gameid",UnionSDKInterface.getInstance().getGameID()));
			param.add(new BasicNameValuePair("channelid",UnionSDKInterface.getInstance().getCurrChannel()));
			param.add(new BasicNameValuePair("union_id", SDKTools.GetCPSID(context)));
			param.add(new BasicNameValuePair("sdk_version", SDKVERSION));
			param.add(new BasicNameValuePair("game_version", SDKTools.GetVersionName(context)));
			param.add(new BasicNameValuePair("openid", ""));
			param.add(new BasicNameValuePair("phoneManufacturer",infoEntity.getPhoneManufacturer()));
			param.add(new BasicNameValuePair("device", infoEntity.getDevice()));
			param.add(new BasicNameValuePair("OS", infoEntity.getOS()));
			param.add(new BasicNameValuePair("terminal_resolution", infoEntity.getTerminal_resolution()));
			param.add(new BasicNameValuePair("memory", infoEntity.getMemory()));
			param.add(new BasicNameValuePair("idle_memory", infoEntity.getIdle_memory()));
			param.add(new BasicNameValuePair("cpu_number", infoEntity.getCpu_number()));
			param.add(new BasicNameValuePair("cpu_main", infoEntity.getCpu_main()));
			param.add(new BasicNameValuePair("cpu_type", infoEntity.getCpu_type()));
			param.add(new BasicNameValuePair("MAC", infoEntity.getMAC()));
			param.add(new BasicNameValuePair("idfa", ""));
			param.add(new BasicNameValuePair("udid", ""));
			param.add(new BasicNameValuePair("androidId", infoEntity.getAndroid_id()));
			param.add(new BasicNameValuePair("nettype", SDKTools.getNetType(context)));
			param.add(new BasicNameValuePair("login_time", infoEntity.getLogin_time()));
			param.add(new BasicNameValuePair("nationid", infoEntity.getNationid()));
			param.add(new BasicNameValuePair("platform_id", infoEntity.getPlatform_id()));

			SDKTools.logd("LoginAuthentication   Url="
					+ UnionSDKInterface.getInstance().getSDKParams().getString("LoginAuthenticationUrl")
					+ "\nParams=" + param.toString());


			// The channel's own login fields, with the appended device fields, are verified
			// against LoginAuthenticationUrl; the game's login callback only fires once this reply
			// arrives.
			NetworkManager manager = new NetworkManager(UnionSDKInterface.getInstance().getSDKParams().getString("LoginAuthenticationUrl"), NetworkManager.NetworkMode.POST);
			manager.setEntity(param);
			manager.setCallback(new StringCallback() {

				@Override
				public void onSuccess(Object obj) {
					SDKTools.logd("LoginAuthenticationResult   " + obj.toString()) ;
					JJJson json = new JJJson(obj.toString());


					// A reply whose msg is not "success" reports code 5 to the game and records
					// SDK_LOGIN_CHANNEL_FAIL, leaving entity unchanged.
					if (json.JsonString("msg").equals("success")) {

						// entity is replaced only when the authentication reply has msg "success",
						// and cleared again when that reply has an empty uid. It is the login state
						// that LTUnionSDKPay, LTUnionSDKGetSurvey and LTUnionSDKSumDataBreakpoint read.
						entity = new LTEntity();
						entity.setUid(json.JsonString("uid"));
						entity.setToken(json.JsonString("token"));
						entity.setChannelid(json.JsonString("channelid"));
						entity.setGameid(UnionSDKInterface.getInstance().getGameID());
						entity.setExt(json.JsonString("ext"));

						if (!entity.getUid().isEmpty()) {
							// login_time is set only here, so later order and login requests send
							// the time of the last successful authentication.
							infoEntity.setLogin_time(SDKTools.GetTime(context));
							UnionSDKInterface.getInstance().UnionSDKLoginCallBack(
									code, "登陆认证成功", entity);
							LTUnionSDKDataBreakpoint(SDK_LOGIN_CHANNEL_OK, "");
						} else {
							// A "success" reply with an empty uid is treated as a failure: entity
							// is cleared and code 5 is reported.
							entity = null;
							UnionSDKInterface.getInstance().UnionSDKLoginCallBack(
									5, "登陆认证失败UID为空", null);
							LTUnionSDKDataBreakpoint(SDK_LOGIN_CHANNEL_FAIL, "");
						}
					} else {
						UnionSDKInterface.getInstance().UnionSDKLoginCallBack(
								5, "登陆认证失败", null);
						LTUnionSDKDataBreakpoint(SDK_LOGIN_CHANNEL_FAIL, "");
					}
				}
				@Override
				public void onFilure(Exception e) {
					// A network failure reports code 5 but records no event and does not clear
					// entity, so an entity from an earlier login stays in place.
					UnionSDKInterface.getInstance().UnionSDKLoginCallBack(
							5, "认证失败,请检查网路", null);
				}
			});
			manager.execute();
		}
	}

	/**
	 * @备注 回调接口 支付回调
	 * @param code 回调码
	 */
	public void LTUnionSDKPayCallBack(int code, String msg) {
		SDKTools.logd("LTUnionSDKPayCallBack code=" + code);
		// The code and message are forwarded unchanged; no event is recorded for payments here.
		UnionSDKInterface.getInstance().UnionSDKPayCallBack(code, msg);
	}

	/**
	 * @备注 回调接口 登出回调
	 * @param code 回调码
	 */
	public void LTUnionSDKLogoutCallBack(int code, String msg) {
		SDKTools.logd("LTUnionSDKLogoutCallBack code=" + code);
		// Forwards the code unchanged without changing entity or roleinfo.
		UnionSDKInterface.getInstance().UnionSDKLogoutCallBack(code, msg);
	}

	/**
	 * @备注 回调接口 退出游戏回调
	 * @param code 回调码
	 */
	public void LTUnionSDKExitgameCallBack(int code, String msg) {
		SDKTools.logd("LTUnionSDKExitgameCallBack code=" + code);
		// The code and message are forwarded unchanged.
		UnionSDKInterface.getInstance().UnionSDKExitgameCallBack(code, msg);
	}

	/**
	 * @备注 上报相关操作数据点，每个事件只上报一次
	 * 
	 * @param eventType   LTUnionSDK中提供的公共方法属性
	 * @param extension  上报的扩展字段数据 尽量以json方式传入
	 */
	public void LTUnionSDKDataBreakpoint(String eventType, String extension) {
		// Two conditions must hold: the server setting IsDataBreakpoint must be "1", and this
		// event type must not have been flagged in SharedPreferences. The flag is written before
		// the request is sent, so a failed post is never retried. Because the flag persists, an
		// event such as SDK_CREATE is sent on the first launch and skipped on later launches.
		if (UnionSDKInterface.getInstance().IsDataBreakpoint().equals("1")
				&& !SDKTools.getSharedPreferences(context, eventType)) {// 默认为false,即每个断点数据只提交一次
			SDKTools.putSharedPreferences(context, eventType, true);
			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("EventType", eventType));// 当前执行的事件描述
			// For example, when the singleton was created at 10000 ms and the event fires at 12500
			// ms, TDOA is "2500".
			params.add(new BasicNameValuePair("TDOA", (System.currentTimeMillis() - TDOA) + ""));// 当前执行的事件描述所耗费的时间
			params.add(new BasicNameValuePair("BreakpointSession",
					BreakpointSession));// 会话id
			params.add(new BasicNameValuePair("androidId", SDKTools
					.GetAndroidId(context)));// 当前事件描述所发生在的手机的唯一标识
			params.add(new BasicNameValuePair("Macaddress", SDKTools
					.getMacAddress(context)));// 当前事件描述所发生在的网卡mac地址
			params.add(new BasicNameValuePair("DeviceType", SDKTools
					.getDeviceType()));// 当前事件描述所发生在的手机的型号
			params.add(new BasicNameValuePair("DeviceRelease", SDKTools
					.getDeviceRelease()));// 当前事件描述所发生在的手机的系统版本
			params.add(new BasicNameValuePair("IPAddress", SDKTools
					.GetIp(context)));// 当前事件描述所发生在的手机的ip地址
			params.add(new BasicNameValuePair("NetType", SDKTools
					.getNetType(context)));// 当前事件描述所发生在的网络类型
			params.add(new BasicNameValuePair("Display", SDKTools
					.getdisplay(context)));// 当前事件描述所发生在的手机的分辨率
			params.add(new BasicNameValuePair("AvailMemory", SDKTools
					.AvailMemory(context)));// 当前事件描述所发生在可用内存大小
			params.add(new BasicNameValuePair("SDCardMemory", SDKTools
					.getSDCardMemory()));// 当前事件描述所发生在的SD卡的容量
			params.add(new BasicNameValuePair("cpsid", SDKTools.GetCPSID(context)));// 渠道码cpsid
			params.add(new BasicNameValuePair("version", SDKTools.GetVersionName(context)));// 游戏版本
			params.add(new BasicNameValuePair("extension", extension));
			params.add(new BasicNameValuePair("gameid", UnionSDKInterface
					.getInstance().getGameID()));// 游戏标识
			params.add(new BasicNameValuePair("channelid",
					UnionSDKInterface.getInstance().getCurrChannel()));// 渠道id

			SDKTools.logd("DataBreakpointUrl   Url="
					+ UnionSDKInterface.getInstance().getSDKParams()
							.getString("DataBreakpointUrl") + "\nParams="
					+ params.toString());

			NetworkManager manager = new NetworkManager(UnionSDKInterface
					.getInstance().getSDKParams()
					.getString("DataBreakpointUrl"),
					NetworkManager.NetworkMode.POST);
			manager.setEntity(params);
			Log.d("DataBreakpoint", "DataBreakpoint=" + params.toString());

			// Both outcomes are ignored, so a failed post leaves no trace beyond the logcat line
			// above.
			manager.setCallback(new StringCallback() {
				@Override
				public void onSuccess(Object obj) {
				}

				@Override
				public void onFilure(Exception e) {
				}
			});
			manager.execute();
		} else {
			Log.d("DataBreakpoint", "DataBreakpoint未执行");
		}
	}

	/**
	 * @备注 上报相关操作数据点，每个事件只上报一次
	 * 
	 * @param eventType   LTUnionSDK中提供的公共方法属性
	 * @param extension  上报的扩展字段数据 尽量以json方式传入
	 */
	public void LTUnionSDKDataBreakpointTwo(Activity activity, String eventType, String extension) {
		// Works like LTUnionSDKDataBreakpoint, with the same once-per-event-type flag, but reads
		// everything from the given activity instead of the stored context.
		if (UnionSDKInterface.getInstance().IsDataBreakpoint().equals("1")
				&& !SDKTools.getSharedPreferences(activity, eventType)) {// 默认为false,即每个断点数据只提交一次
			SDKTools.putSharedPreferences(activity, eventType, true);
			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("EventType", eventType));// 当前执行的事件描述
			params.add(new BasicNameValuePair("TDOA", (System.currentTimeMillis() - TDOA) + ""));// 当前执行的事件描述所耗费的时间
			params.add(new BasicNameValuePair("BreakpointSession",
					BreakpointSession));// 会话id
			params.add(new BasicNameValuePair("androidId", SDKTools
					.GetAndroidId(activity)));// 当前事件描述所发生在的手机的唯一标识
			params.add(new BasicNameValuePair("Macaddress", SDKTools
					.getMacAddress(activity)));// 当前事件描述所发生在的网卡mac地址
			params.add(new BasicNameValuePair("DeviceType", SDKTools
					.getDeviceType()));// 当前事件描述所发生在的手机的型号
			params.add(new BasicNameValuePair("DeviceRelease", SDKTools
					.getDeviceRelease()));// 当前事件描述所发生在的手机的系统版本
			params.add(new BasicNameValuePair("IPAddress", SDKTools
					.GetIp(activity)));// 当前事件描述所发生在的手机的ip地址
			params.add(new BasicNameValuePair("NetType", SDKTools
					.getNetType(activity)));// 当前事件描述所发生在的网络类型
			params.add(new BasicNameValuePair("Display", SDKTools
					.getdisplay(activity)));// 当前事件描述所发生在的手机的分辨率
			params.add(new BasicNameValuePair("AvailMemory", SDKTools
					.AvailMemory(activity)));// 当前事件描述所发生在可用内存大小
			params.add(new BasicNameValuePair("SDCardMemory", SDKTools
					.getSDCardMemory()));// 当前事件描述所发生在的SD卡的容量
			params.add(new BasicNameValuePair("cpsid", SDKTools
					.GetCPSID(activity)));// 渠道码cpsid
			params.add(new BasicNameValuePair("version", SDKTools
					.GetVersionName(activity)));// 游戏版本
			params.add(new BasicNameValuePair("extension", extension));
			params.add(new BasicNameValuePair("gameid", UnionSDKInterface
					.getInstance().getGameID()));// 游戏标识
			params.add(new BasicNameValuePair("channelid",
					UnionSDKInterface.getInstance().getCurrChannel()));// 渠道id

			SDKTools.logd("DataBreakpointUrl   Url="
					+ UnionSDKInterface.getInstance().getSDKParams()
							.getString("DataBreakpointUrl") + "\nParams="
					+ params.toString());

			NetworkManager manager = new NetworkManager(UnionSDKInterface
					.getInstance().getSDKParams()
					.getString("DataBreakpointUrl"),
					NetworkManager.NetworkMode.POST);
			manager.setEntity(params);
			Log.d("DataBreakpoint", "DataBreakpoint=" + params.toString());

			manager.setCallback(new StringCallback() {
				@Override
				public void onSuccess(Object obj) {
				}

				@Override
				public void onFilure(Exception e) {
				}
			});
			manager.execute();
		} else {
			Log.d("DataBreakpoint", "DataBreakpoint未执行");
		}
	}

	/**
	 * @备注 上报相关操作数据点，每次调用都会上报
	 * 
	 * @param eventType   LTUnionSDK中提供的公共方法属性
	 * @param extension  上报的扩展字段数据 尽量以json方式传入
	 */
	public void LTUnionSDKSumDataBreakpoint(Activity activity, String eventType, String extension) {

		// Only the IsDataBreakpoint setting gates this method; there is no SharedPreferences flag,
		// so every call sends a record. Compared with the once-only methods, it also adds repeat,
		// role and openid fields.
		if (UnionSDKInterface.getInstance().IsDataBreakpoint().equals("1")) {
			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("EventType", eventType));// 当前执行的事件描述
			params.add(new BasicNameValuePair("TDOA", (System.currentTimeMillis() - TDOA) + ""));// 当前执行的事件描述所耗费的时间
			params.add(new BasicNameValuePair("BreakpointSession", BreakpointSession));// 会话id
			params.add(new BasicNameValuePair("androidId", SDKTools.GetAndroidId(activity)));// 当前事件描述所发生在的手机的唯一标识
			params.add(new BasicNameValuePair("repeat", "1"));// 是否每次都要录入，值为1每次都要录入
			params.add(new BasicNameValuePair("Macaddress", SDKTools.getMacAddress(activity)));// 当前事件描述所发生在的网卡mac地址
			params.add(new BasicNameValuePair("DeviceType", SDKTools.getDeviceType()));// 当前事件描述所发生在的手机的型号
			params.add(new BasicNameValuePair("DeviceRelease", SDKTools.getDeviceRelease()));// 当前事件描述所发生在的手机的系统版本
			params.add(new BasicNameValuePair("IPAddress", SDKTools.GetIp(activity)));// 当前事件描述所发生在的手机的ip地址
			params.add(new BasicNameValuePair("NetType", SDKTools.getNetType(activity)));// 当前事件描述所发生在的网络类型
			params.add(new BasicNameValuePair("Display", SDKTools.getdisplay(activity)));// 当前事件描述所发生在的手机的分辨率
			params.add(new BasicNameValuePair("AvailMemory", SDKTools.AvailMemory(activity)));// 当前事件描述所发生在可用内存大小
			params.add(new BasicNameValuePair("SDCardMemory", SDKTools.getSDCardMemory()));// 当前事件描述所发生在的SD卡的容量
			params.add(new BasicNameValuePair("cpsid", SDKTools.GetCPSID(activity)));// 渠道码cpsid
			params.add(new BasicNameValuePair("version", SDKTools.GetVersionName(activity)));// 游戏版本
			params.add(new BasicNameValuePair("extension", extension));
			params.add(new BasicNameValuePair("gameid", UnionSDKInterface.getInstance().getGameID()));// 游戏标识
			params.add(new BasicNameValuePair("channelid", UnionSDKInterface.getInstance().getCurrChannel()));// 渠道id

			// When no role has been validated, the role fields are still sent, with empty values,
			// so the record always has the same set of keys.
			if (roleinfo == null) {
				params.add(new BasicNameValuePair("clientid", ""));// 当前事件描述所发生在区分的服务端id
				params.add(new BasicNameValuePair("level", ""));// 角色级别
				params.add(new BasicNameValuePair("roleid", ""));// 角色id
				params.add(new BasicNameValuePair("rolename", ""));
			} else if (roleinfo != null) {
				params.add(new BasicNameValuePair("clientid", roleinfo.getServerid()));// 当前事件描述所发生在区分的服务端id
				params.add(new BasicNameValuePair("level", roleinfo.getRolelevel()));// 角色级别
				params.add(new BasicNameValuePair("roleid", roleinfo.getPlayerid()));// 角色id
				params.add(new BasicNameValuePair("rolename", roleinfo.getRolename()));// 角色名字
			}
			if (entity == null) {
				params.add(new BasicNameValuePair("openid", ""));
			} else if (entity != null) {
				// openid joins the channel id and the uid with "_"; for example, channel "12" and
				// uid "abc" give "12_abc".
				params.add(new BasicNameValuePair("openid", UnionSDKInterface.getInstance().getCurrChannel() + "_" + entity.getUid()));// 第三方用户的openid
			}
			SDKTools.logd("DataBreakpointUrl   Url="
					+ UnionSDKInterface.getInstance().getSDKParams().getString("DataBreakpointUrl") + "\nParams="
					+ params.toString());

			NetworkManager manager = new NetworkManager(UnionSDKInterface.getInstance().getSDKParams()
					.getString("DataBreakpointUrl"), NetworkManager.NetworkMode.POST);
			manager.setEntity(params);
			Log.d("DataBreakpoint", "DataBreakpoint=" + params.toString());

			manager.setCallback(new StringCallback() {
				@Override
				public void onSuccess(Object obj) {
				}

				@Override
				public void onFilure(Exception e) {
				}
			});
			manager.execute();
		} else {
			Log.d("DataBreakpoint", "DataBreakpoint未执行");
		}
	}

	/**
	 * @备注 上报拉起支付的数据点
	 * 
	 * @param orderId DoPay时上报订单号
	 * @param extension  上报的扩展字段数据 尽量以json方式传入
	 */
	public void LTUnionSDKDataBreakpointPay(String orderId, String extension) {
		// Unlike the other event methods, this one checks neither IsDataBreakpoint nor a sent
		// flag, so a record goes out for every order that reaches payment.
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("EventType", SDK_DOPAY));// 当前执行的事件描述
		params.add(new BasicNameValuePair("TDOA", (System.currentTimeMillis() - TDOA) + ""));// 当前执行的事件描述所耗费的时间
		params.add(new BasicNameValuePair("PayOrderId", orderId));// 下单的订单号
		params.add(new BasicNameValuePair("BreakpointSession", BreakpointSession));// 会话id
		params.add(new BasicNameValuePair("androidId", SDKTools
				.GetAndroidId(context)));// 当前事件描述所发生在的手机的唯一标识
		params.add(new BasicNameValuePair("Macaddress", SDKTools
				.getMacAddress(context)));// 当前事件描述所发生在的网卡mac地址
		params.add(new BasicNameValuePair("DeviceType", SDKTools
				.getDeviceType()));// 当前事件描述所发生在的手机的型号
		params.add(new BasicNameValuePair("DeviceRelease", SDKTools
				.getDeviceRelease()));// 当前事件描述所发生在的手机的系统版本
		params.add(new BasicNameValuePair("IPAddress", SDKTools.GetIp(context)));// 当前事件描述所发生在的手机的ip地址
		params.add(new BasicNameValuePair("NetType", SDKTools
				.getNetType(context)));// 当前事件描述所发生在的网络类型
		params.add(new BasicNameValuePair("Display", SDKTools
				.getdisplay(context)));// 当前事件描述所发生在的手机的分辨率
		params.add(new BasicNameValuePair("AvailMemory", SDKTools
				.AvailMemory(context)));// 当前事件描述所发生在可用内存大小
		params.add(new BasicNameValuePair("SDCardMemory", SDKTools
				.getSDCardMemory()));// 当前事件描述所发生在的SD卡的容量
		params.add(new BasicNameValuePair("cpsid", SDKTools.GetCPSID(context)));// 渠道码cpsid
		params.add(new BasicNameValuePair("version", SDKTools
				.GetVersionName(context)));// 游戏版本
		params.add(new BasicNameValuePair("extension", extension));
		params.add(new BasicNameValuePair("gameid", UnionSDKInterface
				.getInstance().getGameID()));// 游戏标识
		params.add(new BasicNameValuePair("channelid",
				UnionSDKInterface.getInstance().getCurrChannel()));// 渠道id
		NetworkManager manager = new NetworkManager(UnionSDKInterface
				.getInstance().getSDKParams()
				.getString("DataBreakpointUrl"), NetworkManager.NetworkMode.POST);
		manager.setEntity(params);
		SDKTools.logd("PayPoint=" + params.toString());

		manager.setCallback(new StringCallback() {
			@Override
			public void onSuccess(Object obj) {
			}

			@Override
			public void onFilure(Exception e) {
			}
		});
		manager.execute();
	}

	/**
	 * 设备MAC地址
	 */
	public String LTUnionSDKDGetMacAddress(Activity activity) {
		// Reads the address through the given activity, not the stored context.
		return SDKTools.getMacAddress(activity);
	}

	/**
	 * @备注 获取SubChannelId 推广渠道唯一标识 等同于 LTUnionSDKGetCPSID()
	 */
	public String LTUnionSDKDGetSubChannelId(Activity activity){
		// The activity argument is not used; both the log line and the result come from the stored
		// context.
		SDKTools.logd("SubChannelId=" + SDKTools.GetCPSID(context));
		return SDKTools.GetCPSID(context);
	}

	/**
	 * @备注判断是否使用联运内调查问卷
	 * @备注调用问卷
	 */
	public void LTUnionSDKIsSurvey(final Activity activity,final ISurveyListener iSurveyListener) {
		SDKTools.logd("调查问卷gameid=" + UnionSDKInterface.getInstance().getGameID());
		// When isSurvey is true, the bundled survey library is initialised with the game id and
		// its result is passed to the listener; otherwise the channel implementation handles the
		// request.
		if (isSurvey()) {
			SurveySdk.surveyinit(activity, UnionSDKInterface.getInstance().getGameID(),"longtu", new SurveySdk.ISurveySdkListener() {
				public void onComplete(int code, String message) {
					SDKTools.logd("调查问卷返回值code=" + code);
					iSurveyListener.oncomplete(code, message);
				}
			});
		} else {
			UnionSDKUserInterface.getInstance().LTIsSurvey(activity,iSurveyListener);
		}
	}

	/**
	 * @备注 拉起调查问卷
	 */
	public void LTUnionSDKGetSurvey(Activity activity) {
		// Needs the same login and role state as LTUnionSDKPay; a missing one only writes a log
		// line and returns.
		if (entity == null) {
			Log.d(TAG, "请先登录");
			return;
		} else if (roleinfo == null) {
			Log.d(TAG, "角色信息异常");
			return;
		}
		if (UnionSDKInterface.getInstance().IsBeta) {
			Betaview.getInstance().showSurveyView(activity, roleinfo, entity);
		} else {
			if (isSurvey()) {
				SDKTools.logd("Survey   uid="+ entity.getUid() + " gameid=" + UnionSDKInterface.getInstance().getGameID()
						+ " channelid="+ UnionSDKInterface.getInstance().getCurrChannel() + " serverid="+ roleinfo.getServerid() + "  playerid="+ roleinfo.getPlayerid()
						+ " rolename=" + roleinfo.getRolename() + " rolelevel="+ roleinfo.getRolelevel() + " viplevel=" + roleinfo.getViplevel());
				// The bundled survey page receives the account uid, the game and channel ids, and
				// the stored role fields.
				SurveySdk.surveywebview(activity, entity.getUid(),UnionSDKInterface.getInstance().getGameID(),
						UnionSDKInterface.getInstance().getCurrChannel(),roleinfo.getServerid(), roleinfo.getPlayerid(),
						roleinfo.getRolename(), roleinfo.getRolelevel(),roleinfo.getViplevel(), "longtu");
			} else {
				// Without the bundled library, the channel implementation gets the same account
				// and role values, minus the game and channel ids.
				UnionSDKUserInterface.getInstance().LTGetSurvey(activity,entity.getUid(), roleinfo.getServerid(),
						roleinfo.getPlayerid(), roleinfo.getRolename(),roleinfo.getRolelevel(), roleinfo.getViplevel());
			}
		}
	}

	/**
	 * Returns false when the server setting getIsSurvey is "1". Otherwise it returns true only if
	 * the survey class can be loaded by name; a ClassNotFoundException is logged and turns into
	 * false.
	 */
	public boolean isSurvey() {
		if ("1".equals(UnionSDKInterface.getInstance().getIsSurvey())) {
			return false;
		}
		Class classType = null;
		try {
			classType = Class.forName("com.surveysdk.SurveySdk");
			SDKTools.logd("isSurvey是否引入了jar包=" + (classType != null));
		} catch (ClassNotFoundException e) {
			SDKTools.logd("请引入Survey包");
			e.printStackTrace();
		}
		return classType == null ? false : true;
	}

	/**
	 * @备注 Ip校验接口
	 */
	public void LTUnionSDKGetIp(Activity activity,String isLocation, final IUnionGetIpListener iUnionGetIpListener){
		// Passes GetIPUtil's code, ip, location and status to the caller's listener unchanged; the
		// second argument goes to GetIPUtil as requireLocation ("0": no location).
		GetIPUtil.getInstance().getIpAddress(activity,isLocation, new GetIPUtil.IGetIpListener() {
			@Override
			public void getIpCallBack(int code, String ip,String location, String status) {
				// The caller's listener must be non-null, because it is called here without a
				// check.
				iUnionGetIpListener.oncomplete(code, ip, location, status);
			}
		});
	}
}
