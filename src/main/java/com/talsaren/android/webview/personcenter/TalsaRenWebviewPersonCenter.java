package com.talsaren.android.webview.personcenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.talsaren.android.TalsaRen;
import com.talsaren.android.TalsaRenStaticParameter;
import com.talsaren.android.TalsaRenUtil;
import com.talsaren.android.utils.TalsaRenLogUtil;

public class TalsaRenWebviewPersonCenter extends Activity
{
  static final FrameLayout.LayoutParams FILL = new FrameLayout.LayoutParams(-1, -1);
  private static final String TAG = "TalsaRenPersonCenterObject";
  public static String Image_name;
  public static String funcJs;
  public static String imageLink;
  public static WebView mWebView;
  static Context context;
  static String value;
  private FrameLayout mContent;
  private ProgressDialog mSpinner;

  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    context = this;

    Intent intent = getIntent();
    value = intent.getStringExtra("personcenter_url");
    TalsaRenLogUtil.i("TalsaRenPersonCenterObject", "url:" + value);

    requestWindowFeature(1);
    this.mContent = new FrameLayout(this);
    setUpWebView();

    TalsaRenUtil.logd("TalsaRenPersonCenterObject", "LayoutParams.FILL_PARENT = " + -1);
    addContentView(this.mContent, new ViewGroup.LayoutParams(-1, -1));
  }



  private void setUpWebView()
  {
    LinearLayout webViewContainer = new LinearLayout(this);

    WebView mWebView = new WebView(this);
    TalsaRenWebviewPersonCenter.mWebView = mWebView;
    TalsaRenWebviewPersonCenter.mWebView.loadUrl(value);
    TalsaRenWebviewPersonCenter.mWebView.setVerticalScrollBarEnabled(false);
    TalsaRenWebviewPersonCenter.mWebView.setHorizontalScrollBarEnabled(false);
    TalsaRenWebviewPersonCenter.mWebView.setWebViewClient(new TYWebViewClient());
    TalsaRenWebviewPersonCenter.mWebView.getSettings().setJavaScriptEnabled(true);
    TalsaRenWebviewPersonCenter.mWebView.addJavascriptInterface(new JavaScriptInterface(), "_script_2_java_");
    TalsaRenWebviewPersonCenter.mWebView.setLayoutParams(FILL);
    TalsaRenWebviewPersonCenter.mWebView.setVisibility(4);
    TalsaRenWebviewPersonCenter.mWebView.getSettings().setSavePassword(false);
    TalsaRenWebviewPersonCenter.mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
    TalsaRenWebviewPersonCenter.mWebView.requestFocus();
    webViewContainer.addView(TalsaRenWebviewPersonCenter.mWebView);
    this.mContent.addView(webViewContainer);

  }

  public void onBackPressed()
  {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setTitle(TalsaRenStaticParameter.NOTICE_LANAGE_9);

    builder.setPositiveButton(TalsaRenStaticParameter.NOTICE_LANAGE_10, new DialogInterface.OnClickListener()
    {
      public void onClick(DialogInterface dialog, int whichButton) {
        TalsaRenWebviewPersonCenter.this.finish();
        TalsaRen.web_Person_CenterListener.oncomplete(2, "onBackPressed");
      }
    });
    builder.setNegativeButton(TalsaRenStaticParameter.NOTICE_LANAGE_11, new DialogInterface.OnClickListener()
    {
      public void onClick(DialogInterface dialog, int whichButton)
      {
      }
    });
    AlertDialog ad = builder.create();
    ad.show();
  }

  protected void onActivityResult(int requestCode, int resultCode, Intent intent)
  {
    super.onActivityResult(requestCode, resultCode, intent);
  }

  private class TYWebViewClient extends WebViewClient
  {
    private TYWebViewClient()
    {
    }

    public void onPageStarted(WebView view, String url, Bitmap favicon)
    {
      TalsaRenLogUtil.i("TalsaRenPersonCenterObject", "onPageStarted:url=" + url);
      super.onPageStarted(view, url, favicon);

      if (TalsaRenWebviewPersonCenter.this.mSpinner == null) {
        TalsaRenWebviewPersonCenter.this.mSpinner = new ProgressDialog(TalsaRenWebviewPersonCenter.this);
        TalsaRenWebviewPersonCenter.this.mSpinner.requestWindowFeature(1);
        TalsaRenWebviewPersonCenter.this.mSpinner.setMessage("Loading...");
      }
      TalsaRenWebviewPersonCenter.this.mSpinner.show();
    }

    public void onPageFinished(WebView view, String url)
    {
      super.onPageFinished(view, url);

      if (TalsaRenWebviewPersonCenter.this.mSpinner != null)
        TalsaRenWebviewPersonCenter.this.mSpinner.dismiss();
      TalsaRenWebviewPersonCenter.this.mContent.setBackgroundColor(0);
      TalsaRenWebviewPersonCenter.mWebView.setVisibility(0);
      if (url.contains("cmd_userDel")) {
        TalsaRenLogUtil.i("TalsaRenPersonCenterObject", "onPageStarted:cmd_userDel");
        TalsaRenWebviewPersonCenter.this.finish();
        TalsaRen.delUserAccount();
      }
    }

    public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error)
    {
      AlertDialog.Builder builder = new AlertDialog.Builder(TalsaRenWebviewPersonCenter.this);
      String message;
      switch (error.getPrimaryError()) {
      case 0:
        message = "The certificate is not yet valid.";
        break;
      case 1:
        message = "The certificate has expired.";
        break;
      case 2:
        message = "The certificate Hostname mismatch.";
        break;
      case 3:
        message = "The certificate authority is not trusted.";
        break;
      case 4:
        message = "The date of the certificate is invalid";
        break;
      default:
        message = "A generic error occurred";
      }
      message = message + " Do you want to continue anyway?";

      builder.setTitle("SSL Certificate Error");
      builder.setMessage(message);
      builder.setPositiveButton("continue", new DialogInterface.OnClickListener()
      {
        public void onClick(DialogInterface dialog, int which) {
          handler.cancel();
        }
      });
      builder.setNegativeButton("cancel", new DialogInterface.OnClickListener()
      {
        public void onClick(DialogInterface dialog, int which) {
          handler.cancel();
        }
      });
      final AlertDialog dialog = builder.create();
      dialog.show();
    }

    public boolean shouldOverrideUrlLoading(WebView view, String url)
    {
      return false;
    }
  }

  final class JavaScriptInterface
  {
    JavaScriptInterface()
    {
    }

    @JavascriptInterface
    public void doUploadImage(String JsFunc, String Img_name)
    {
      TalsaRenLogUtil.i("TalsaRenPersonCenterObject", "开始上传图片");

      funcJs = JsFunc;
      Image_name = Img_name;
    }

    @JavascriptInterface
    public void doClose() {
      TalsaRenWebviewPersonCenter.this.finish();
      TalsaRen.web_Person_CenterListener.oncomplete(3, "cmd_close");
    }

    @JavascriptInterface
    public void doFinish() {
      TalsaRenWebviewPersonCenter.this.finish();
      TalsaRen.web_Person_CenterListener.oncomplete(4, "cmd_finish");
    }

    @JavascriptInterface
    public void LM_Logout() {
      TalsaRenLogUtil.i("TalsaRenPersonCenterObject", "logout执行");
      TalsaRenWebviewPersonCenter.this.finish();
      TalsaRenStaticParameter.LOGIN_AUTH_TOKEN = null;
      TalsaRenStaticParameter.LOGIN_AUTH_USERID = null;
      if ((TalsaRenStaticParameter.LOGIN_AUTH_TOKEN == null) && (TalsaRenStaticParameter.LOGIN_AUTH_USERID == null))
        TalsaRen.web_Person_CenterListener.oncomplete(0, "cmd_logout_success");
      else
        TalsaRen.web_Person_CenterListener.oncomplete(1, "cmd_logout_fail");
    }
  }
}
