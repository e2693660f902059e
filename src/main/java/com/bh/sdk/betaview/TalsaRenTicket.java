/*
 * Builds and checks signed request envelopes. Each ticket derives a cert, the MD5 of the app key,
 * the secret and an optional uid. toJson wraps the params in a data object with the platform and
 * SDK version, then signs it with that cert. sendTicket posts a ticket on a background thread and
 * verifies the reply's ticket_sign with the same cert plus the raw sdata text, code and msg.
 * setUid must run before toJson because it regenerates the cert.
 */
package com.bh.sdk.betaview;

import android.os.Bundle;
import android.util.Log;

import com.talsaren.android.TalsaRenUtil;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class TalsaRenTicket {
    private static final String TAG = "TalsaRenTicket";
    private static final String APP_KEY = "LEMON";

    private static final String APP_SECRET = "123456";

    /**
     * This field and the next three hold reply fields that sendTicket fills in; toJson does not
     * read them.
     */
    private int code;
    private String message;
    private String sData;
    private String sign;
    private Bundle params;
    private String uid = "";
    /**
     * Public so TalsaRen.asyncRequest can verify replies with the value used to sign the request.
     * It is recomputed on every setUid.
     */
    public String cert;

    public TalsaRenTicket() {
        generateCert();
    }

    public void setUid(String uid) {
        this.uid = uid;
        generateCert();
    }

    /**
     * A null or empty uid signs with key and secret only; uid "42" gives md5(APP_KEY + APP_SECRET
     * + "42").
     */
    private void generateCert() {
        String origCert;
        if (uid == null || uid.equals("")) {
            origCert = APP_KEY + APP_SECRET;
        } else {
            origCert = APP_KEY + APP_SECRET + uid;
        }
        cert = TalsaRenUtil.md5(origCert);
    }

    public void setParams(Bundle params) {
        this.params = params;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return this.code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return this.message;
    }

    public void setSData(String sData) {
        this.sData = sData;
    }

    public String getSData() {
        return this.sData;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getSign() {
        return this.sign;
    }

    private JSONObject paramToJsonData(Bundle params) {
        JSONObject json = new JSONObject();
        JSONObject data = new JSONObject();
        if (params != null) {
            Set<String> keys = params.keySet();
            for (String key : keys) {
                Object value;
                try {
                    // If one key cannot be put into the JSON, its error is printed and that key is
                    // left out; the other keys are still added.
                    value = params.get(key);
                    json.put(key, value);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // Produces {"data":{params},"plat":"android","sdk_version":SDK_VERSION}. An empty or null
        // Bundle gives an empty inner object.
        try {
            data.put("data", json);
            data.put("plat", "android");
            data.put("sdk_version", TalsaRen.SDK_VERSION);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    public String toJson() {
        JSONObject json = new JSONObject();
        JSONObject data = paramToJsonData(params);

        try {
            json.put("uid", uid);
            json.put("app_key", APP_KEY);
            // The signature covers the exact string data.toString() returns; ticket_sdata is then
            // embedded as an object and serialized again by json.toString().
            json.put("ticket_sign",
                    TalsaRenUtil.md5(cert + data.toString()));
            json.put("ticket_sdata", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json.toString();
    }

    public static void sendTicket(final String requestUrl,
                                  final Bundle parameters, final String httpMethod,
                                  final TalsaRen.ITicketRequestListener requestListener) {
        // An empty URL starts no thread and never calls the listener.
        if (!requestUrl.equals("")) {
            new Thread() {
                @Override
                public void run() {
                    try {
                        TalsaRenTicket ticket = new TalsaRenTicket();
                        if (parameters != null ) {
                            String uid = parameters.getString("uid");
                            if (uid != null && !uid.equals("")) {
                                ticket.setUid(uid);
                            }
                        }
                        ticket.setParams(parameters);
                        Bundle data = new Bundle();
                        data.putString("ticket", ticket.toJson());

                        String response = TalsaRenUtil.openUrl(
                                requestUrl, httpMethod, data, "");
                        Log.i(TAG, "sendTicket Response:" + response);

                        // Unlike asyncRequest, JSON errors here go to onJSONException, and a
                        // signature mismatch still reaches onComplete.
                        JSONObject rootJson = new JSONObject(response);
                        JSONObject ticketJson = rootJson.getJSONObject("ticket");
                        int code = ticketJson.getInt("code");
                        String message = ticketJson.getString("msg");
                        String sData = ticketJson.getString("ticket_sdata");
                        String sign = ticketJson.getString("ticket_sign");
                        String rawSData = TalsaRenTicket.extractTicketSdata(response);
                        String vSign = TalsaRenUtil.md5(ticket.cert + rawSData + code + message);
                        if (sign.equals(vSign)) {
                            Log.i(TAG, "验证签名成功");
                        } else {
                            // On a mismatch the code and message are replaced, but sData and sign
                            // are still stored on the ticket.
                            code = -1;
                            Log.i(TAG, "验证签名失败");
                            message = "验证签名失败";
                        }
                        ticket.setCode(code);
                        ticket.setMessage(message);
                        ticket.setSData(sData);
                        ticket.setSign(sign);

                        requestListener.onComplete(ticket);
                    } catch (FileNotFoundException e) {
                        requestListener.onFileNotFoundException(e);
                    } catch (MalformedURLException e) {
                        requestListener.onMalformedURLException(e);
                    } catch (IOException e) {
                        requestListener.onIOException(e);
                    } catch (JSONException e) {
                        requestListener.onJSONException(e);
                    }
                }
            }.start();
        }
    }

    // Cuts the raw ticket_sdata text out of the response so the signature is checked against the exact bytes sent
    public static String extractTicketSdata(String result) {
        // The offset 15 is the length of the "ticket_sdata": marker. The cut runs up to the
        // ticket_sign marker, so ticket_sdata must sit directly before ticket_sign in the
        // response. If either marker is missing, indexOf returns -1 and substring throws
        // StringIndexOutOfBoundsException.
        int sDataBegin, sDataEnd;
        String sData;
        sDataBegin = result.indexOf("\"ticket_sdata\":");
        sDataEnd = result.indexOf(",\"ticket_sign\":");
        sData = result.substring(sDataBegin+15, sDataEnd);
        Log.i(TAG, "extractTicketSdata:"+sData);
        return sData;
    }
}
