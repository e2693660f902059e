/*
 * Declares the callback interfaces that SDK callers implement, plus two network entry points built
 * on TalsaRenTicket. autoRegist builds a device-based registration request and hands it to
 * asyncRequest. It chooses the URL and signing key from an optional asset properties file.
 * asyncRequest works on a new background thread: it wraps the parameters in a ticket, posts the
 * ticket JSON and checks the reply's MD5 signature against the ticket's cert before reporting.
 * Every listener callback therefore runs on that worker thread, not on the caller's thread.
 */
package com.bh.sdk.betaview;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.bh.sdk.UnionSDKInterface;
import com.bh.sdk.utils.SDKTools;
import com.talsaren.android.TalsaRenUtil;
import com.unionconfig.constant.TalsaRenURLMessage;
import com.zaldano.TalsaRenRsa;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TalsaRen extends Activity {
    public static String ClientVersion = "";
    
    private static final String TAG = "TalsaRen";
    /**
     * Sent as sdk_version inside every ticket's sdata by TalsaRenTicket.paramToJsonData, so this
     * value is part of the signed payload.
     */
    public static final String SDK_VERSION = "Android1.1.9";

    public interface IInitCallbackListener{
    	abstract void onComplete(int returnCode, String message);
    }
    
    public interface ILMRescourseDownAgree{
    	abstract void onComplete(int returnCode, String message);
    }
    
	public interface ILoginListener {
		abstract void onComplete(int code, String message, String data);
	}

	public interface ILogoutListener {
		abstract void onComplete(int code, String message);
	}

	public interface IPurchaseListener {
		abstract void onComplete(int code, String message);
	}

	public interface IBindAccountListener {
		abstract void onComplete(int code, String message, String data);
	}

	public interface IChangePwdListener {
		abstract void onComplete(int code, String message);
	}

	public interface IRequestUploadListener {
		abstract void onComplete(int code, String message);
	}
	
	public interface IRequestUploadFbListener {
		abstract void onComplete(String data);
	}

	public interface IRequestWithoutTicketListener {
		abstract void onComplete(String data);
		abstract void onMalformedURLException(MalformedURLException e);
		abstract void onIOException(IOException e);
		abstract void onFileNotFoundException(FileNotFoundException e);
	}

	/**
	 * Used by asyncRequest. onComplete gets the server's code, message and data, or code -1 on a
	 * parse or signature failure. The exception methods receive transport failures raised by
	 * openUrl.
	 */
	public interface IRequestListener {
		abstract void onComplete(int code, String message, String data);

		abstract void onMalformedURLException(MalformedURLException e);
		abstract void onIOException(IOException e);
		abstract void onFileNotFoundException(FileNotFoundException e);

	}

	/**
	 * Used by TalsaRenTicket.sendTicket. onComplete receives the whole ticket, with code -1 if the
	 * signature did not match. JSON parse errors go to onJSONException instead of onComplete.
	 */
	public interface ITicketRequestListener {
		abstract void onComplete(TalsaRenTicket ticket);

		abstract void onMalformedURLException(MalformedURLException e);
		abstract void onIOException(IOException e);
		abstract void onFileNotFoundException(FileNotFoundException e);
		abstract void onJSONException(JSONException e);
	}
	
	public interface IFaceBookLoginListener {
		abstract void onComplete(int code, String message, String username, String token);
	}
	
	public interface IQQLoginListener {
		abstract void onComplete(int code, String message, String username, String token);
	}
	
	public interface ISinaLoginListener {
		abstract void onComplete(int code, String message, String username, String token);
	}
	
	public interface IWeixinLoginListener {
		abstract void onComplete(int code, String message, String username, String token);
	}
	
	public interface IGooglePlusLoginListener {
		abstract void onComplete(int code, String message, String username, String token);
	}
	
	public interface ITwitterLoginListener {
		abstract void onComplete(int code, String message, String username, String token);
	}
	
	public interface IQQShareListener {
		abstract void onComplete(int code, String message);
	}
	
	public interface IQQWeiboShareListener {
		abstract void onComplete(int code, String message);
	}
	
	public interface IFacebookShareListener {
		abstract void onComplete(int code, String message);
	}
	
	public interface ISinaShareListener {
		abstract void onComplete(int code, String message);
	}
	
	public interface ITwitterShareListener {
		abstract void onComplete(int code, String message);
	}
	
	public interface IGoogleInAppPurchaseV3Listener {
		abstract void onComplete(int code, String message);
	}
	
	public interface ILemonFloatViewListener {
		abstract void oncomplete(int code, String message);
	}
	public interface ILemonAddEventLogListener {
		abstract void onComplete(int code, String message);
	}
	public interface INstoreListener {
		abstract void onComplete(int code, String message);
	}
    public interface ITstoreListener {
		abstract void onComplete(int code, String message);
    }
    public interface ILemonLoginCenterListener {
		abstract void onComplete(String url, int code, String message, String data);
    }
    public interface ILemonRoleList {
		abstract void onComplete(int code, String message);
    }
    public interface IPopupwindowLoginCenterListener {
    	   abstract void onComplete(String url, int code, String message, String data);
    }
    public interface IWebPersonCenterListener {
 	   abstract void oncomplete(int code, String message);
    }
    public interface IServerListListener {
  	   abstract void oncomplete(int code, String message);
     }

    /**
     * Registers or logs in by device id. The URL and MD5 key each come from
     * developer_lttest.properties when that key is present, and otherwise fall back to defaults.
     * Each key is checked on its own, so one can be overridden without the other. The reply is
     * passed to loginListener unchanged. Transport failures map to code -2 (IO), -3 (file not
     * found) or -4 (malformed URL), each with null data.
     */
    public static void autoRegist(Context context, String deviceId,
                                  final ILoginListener loginListener) {
        String url;
        String gameCode = "Eltelio_China_Android";
        String md5Key = "";
        String productId;

        Map<String, String> map = SDKTools.getAssetPropConfig(context,
                "developer_lttest.properties");
        if (map == null || map.get("ltLoginFPlayTest") == null) {
            url = TalsaRenURLMessage.SERVER_URL + "/apimob/fplay";
        } else {
            Log.d(TAG, map.get("ltLoginFPlayTest"));
            url = map.get("ltLoginFPlayTest");
        }

        Log.d(TAG,
                "gameid="
                        + UnionSDKInterface.getInstance()
                        .getGameID());
        productId = UnionSDKInterface.getInstance().getGameID();
        if (map == null || map.get("ltLoginFPlayCode") == null) {
            md5Key = "YOUR_FPLAY_SIGN_KEY";
        } else {
            Log.d(TAG, map.get("ltLoginFPlayCode"));
            md5Key = map.get("ltLoginFPlayCode");
        }
        // These entries become the inner data object of the ticket that asyncRequest builds.
        Bundle params = new Bundle();
        params.putString("mob_id", deviceId);
        params.putString("ip", TalsaRenUtil.getLocalIpAddress(context));

        // Prefers the Android id for udid and uses the MAC address only when GetAndroidId returns
        // null.
        if(TalsaRenUtil.GetAndroidId(context) != null) {
            params.putString("udid", TalsaRenUtil.GetAndroidId(context));
        } else {
            params.putString("udid", TalsaRenUtil.getLocalMacAddress(context));
        }

        // Set whenever the properties map exists, even if ltLoginFPlayType is absent, in which
        // case the Bundle holds a null value for the key.
        if (map != null) {
            params.putString("field_expand_type", map.get("ltLoginFPlayType"));
        }
        params.putString("product_id", productId);
        params.putString("union_id", "");
        params.putString("child_union_id", "");
        params.putString("game_code", gameCode);
        params.putString("clientVersion", "1.0");
        // The pieces are joined with no separator: deviceId "d1" and key "k" sign
        // md5("d1Eltelio_China_Androidk").
        params.putString("sign",
                TalsaRenUtil.md5(deviceId + gameCode + md5Key));

        asyncRequest(url, params, "POST", new IRequestListener() {
            @Override
            public void onComplete(int code, String message, String data) {
                Log.d(TAG, "code=" + code);
                Log.d(TAG, "data=" + data);
                // A parse or missing-field exception is only logged. The listener still receives
                // the original code and data, so a malformed success body is not turned into a
                // failure here.
                if (code == 0) {
                    try {
                        // Validates that the response carries the expected fields
                        JSONObject json = TalsaRenUtil.parseJson(data);
                        json.getString("user_id");
                        json.getString("sign");
                    } catch (Exception e) {
                        TalsaRenUtil.logd(TAG, ":Parse Json error:"
                                + e.getMessage());
                    }
                }
                loginListener.onComplete(code, message, data);
            }

            @Override
            public void onIOException(IOException e) {
                loginListener.onComplete(-2, e.getMessage(), null);
            }

            @Override
            public void onFileNotFoundException(FileNotFoundException e) {
                loginListener.onComplete(-3, e.getMessage(), null);
            }

            @Override
            public void onMalformedURLException(MalformedURLException e) {
                loginListener.onComplete(-4, e.getMessage(), null);
            }
        });
    }

	/**
	 * Returns at once and delivers the result on a new thread. An empty URL starts no thread and
	 * never calls the listener. A null URL throws NullPointerException on the caller's thread.
	 */
	public static void asyncRequest(final String requestUrl,
			final Bundle parameters, final String httpMethod,
			final IRequestListener requestListener) {
		if (!requestUrl.equals("")) {
			new Thread() {
				@Override
				public void run() {
					try {
						TalsaRenTicket ticket = new TalsaRenTicket();
						// Putting the uid on the ticket changes its cert, so both the outgoing
						// ticket_sign and the check on the reply include the uid.
						if (parameters != null) {
							String uid = parameters.getString("uid");
							if (!TextUtils.isEmpty(uid)) {
								ticket.setUid(uid);
							}
							
							// 加密password
							String psw = parameters.getString("password");
							// The caller's Bundle is changed in place: after this call it holds
							// the RSA-encrypted password, not the plain text.
							if (!TextUtils.isEmpty(psw)) {
								String newPsw = TalsaRenRsa.rsaEncrypt(psw);
								
								parameters.remove("password");
								parameters.putString("password", newPsw);
							}
							
						}
						ticket.setParams(parameters);
						Bundle data = new Bundle();
						// The whole ticket is sent as a single form parameter named ticket.
						data.putString("ticket", ticket.toJson());
						
						// Transport exceptions from openUrl skip the inner try and reach the outer
						// catches. FileNotFoundException and MalformedURLException are caught
						// before IOException because both are its subclasses.
						String Response = TalsaRenUtil.openUrl(requestUrl, httpMethod, data, "");

						JSONObject rootJson;
						try {
							rootJson = new JSONObject(Response);
							JSONObject ticketJson = rootJson
									.getJSONObject("ticket");
							int code = ticketJson.getInt("code");
							String message = ticketJson.getString("msg");
							String sData = ticketJson
									.getString("ticket_sdata");
							String sign = ticketJson.getString("ticket_sign");

							// The expected sign is md5(cert + raw sdata text + code + msg); for
							// example, code 130 with msg "ok" appends "130ok". For a valid
							// code-130 reply, sData is passed on whole, without unwrapping its
							// data field.
							if (code == 130 && sign.equals(TalsaRenUtil.md5(ticket.cert
									+ TalsaRenTicket.extractTicketSdata(Response) + code + message))) {
								requestListener
										.onComplete(code, message, sData);
							} else {
								// Response is overwritten with the raw sdata substring. The
								// signature is checked against the text exactly as received, not
								// against sData re-serialized.
								Response = TalsaRenTicket
										.extractTicketSdata(Response);
								String vSign = TalsaRenUtil.md5(
										ticket.cert + Response + code
												+ message);
								if (sign.equals(vSign)) {

									String userData = null;

									JSONObject json = new JSONObject(sData);

									userData = json.getString("data");

									// An empty array in data yields empty data. Otherwise data
									// must parse as a JSON object; an array with elements throws
									// here and ends as code -1 in the catch below.
									if (userData.equals("[]")) {

										requestListener.onComplete(code,
												message, "");
									} else {

										JSONObject userJson = new JSONObject(
												userData);
										requestListener.onComplete(code,
												message, userJson.toString());

									}
								} else {
									// A signature mismatch is reported as code -1 with a fixed
									// message and empty data.
									requestListener.onComplete(-1, "验证签名失败",
											"");
								}
							}
						} catch (Exception e) {
							// Any parse error or missing key, including an exception thrown from
							// within onComplete, becomes code -1 carrying the exception's message.
							requestListener.onComplete(-1, e.getMessage(), "");
						}
					} catch (FileNotFoundException e) {
						requestListener.onFileNotFoundException(e);
					} catch (MalformedURLException e) {
						requestListener.onMalformedURLException(e);
					} catch (IOException e) {
						requestListener.onIOException(e);
					}
				}
			}.start();
		}
	}

}
