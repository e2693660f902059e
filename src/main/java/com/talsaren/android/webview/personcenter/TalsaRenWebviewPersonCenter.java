/*
 * Shows a full-screen web page from the URL passed in the "personcenter_url" extra, and reports
 * what happened to TalsaRen.web_Person_CenterListener as a numeric code with a short string.
 * onCreate stores the activity and the URL in static fields, then builds a WebView inside a frame
 * and keeps it hidden until a page finishes loading. A nested WebViewClient shows a loading
 * spinner, describes certificate errors in a dialog, and closes the screen when a finished URL
 * contains "cmd_userDel". Page script reaches a bridge object to close, finish, log out or record
 * an image upload request. The back key asks for confirmation before closing.
 */
package com.talsaren.android.webview.personcenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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
  /**
   * One shared params object that makes the WebView fill its parent.
   */
  static final FrameLayout.LayoutParams FILL = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
  private static final String TAG = "TalsaRenPersonCenterObject";
  /**
   * Set only by doUploadImage from page script; because the field is static, the latest call
   * overwrites it for every instance.
   */
  public static String Image_name;
  public static String funcJs;
  public static String imageLink;
  /**
   * Static handle to the current WebView, replaced each time setUpWebView runs.
   */
  public static WebView mWebView;
  static Context context;
  /**
   * Overwritten by each onCreate, so it holds the URL of the most recently created screen.
   */
  static String personCenterUrl;
  private FrameLayout mContent;
  /**
   * Created lazily on the first page start, then reused for later loads.
   */
  private ProgressDialog mSpinner;

  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    context = this;

    Intent intent = getIntent();
    // When the extra is absent, this is null and is still passed to loadUrl.
    personCenterUrl = intent.getStringExtra("personcenter_url");
    TalsaRenLogUtil.i(TAG, "url:" + personCenterUrl);

    // Window features must be requested before any content is added, which happens in
    // addContentView below.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    this.mContent = new FrameLayout(this);
    setUpWebView();

    // Logs the literal -1, which is the value of MATCH_PARENT.
    TalsaRenUtil.logd(TAG, "LayoutParams.FILL_PARENT = " + -1);
    addContentView(this.mContent, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
  }



  private void setUpWebView()
  {
    LinearLayout webViewContainer = new LinearLayout(this);

    TalsaRenWebviewPersonCenter.mWebView = new WebView(this);
    TalsaRenWebviewPersonCenter.mWebView.loadUrl(personCenterUrl);
    TalsaRenWebviewPersonCenter.mWebView.setVerticalScrollBarEnabled(false);
    TalsaRenWebviewPersonCenter.mWebView.setHorizontalScrollBarEnabled(false);
    TalsaRenWebviewPersonCenter.mWebView.setWebViewClient(new PersonCenterWebViewClient());
    TalsaRenWebviewPersonCenter.mWebView.getSettings().setJavaScriptEnabled(true);
    // Makes the bridge visible to page script as "_script_2_java_"; page script can call only
    // methods marked @JavascriptInterface.
    TalsaRenWebviewPersonCenter.mWebView.addJavascriptInterface(new JavaScriptInterface(), "_script_2_java_");
    TalsaRenWebviewPersonCenter.mWebView.setLayoutParams(FILL);
    // Stays hidden until onPageFinished shows it, so a partly loaded page is never displayed.
    TalsaRenWebviewPersonCenter.mWebView.setVisibility(View.INVISIBLE);
    TalsaRenWebviewPersonCenter.mWebView.getSettings().setSavePassword(false);
    TalsaRenWebviewPersonCenter.mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
    TalsaRenWebviewPersonCenter.mWebView.requestFocus();
    webViewContainer.addView(TalsaRenWebviewPersonCenter.mWebView);
    this.mContent.addView(webViewContainer);

  }

  /**
   * Back does not close the screen directly. The positive button finishes it and reports code 2
   * with "onBackPressed", and the negative button only dismisses the dialog.
   */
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

  private class PersonCenterWebViewClient extends WebViewClient
  {
    private PersonCenterWebViewClient()
    {
    }

    /**
     * Runs for each navigation, so the same spinner is shown again on every new page load.
     */
    public void onPageStarted(WebView view, String url, Bitmap favicon)
    {
      TalsaRenLogUtil.i(TAG, "onPageStarted:url=" + url);
      super.onPageStarted(view, url, favicon);

      if (TalsaRenWebviewPersonCenter.this.mSpinner == null) {
        TalsaRenWebviewPersonCenter.this.mSpinner = new ProgressDialog(TalsaRenWebviewPersonCenter.this);
        TalsaRenWebviewPersonCenter.this.mSpinner.requestWindowFeature(Window.FEATURE_NO_TITLE);
        TalsaRenWebviewPersonCenter.this.mSpinner.setMessage("Loading...");
      }
      TalsaRenWebviewPersonCenter.this.mSpinner.show();
    }

    public void onPageFinished(WebView view, String url)
    {
      super.onPageFinished(view, url);

      // The null check covers a finish that arrives before any start has created the spinner.
      if (TalsaRenWebviewPersonCenter.this.mSpinner != null)
        TalsaRenWebviewPersonCenter.this.mSpinner.dismiss();
      TalsaRenWebviewPersonCenter.this.mContent.setBackgroundColor(Color.TRANSPARENT);
      TalsaRenWebviewPersonCenter.mWebView.setVisibility(View.VISIBLE);
      // Checked on every finished page. For example, a redirect to a URL carrying "cmd_userDel"
      // closes the screen and calls TalsaRen.delUserAccount.
      if (url.contains("cmd_userDel")) {
        TalsaRenLogUtil.i(TAG, "onPageStarted:cmd_userDel");
        TalsaRenWebviewPersonCenter.this.finish();
        TalsaRen.delUserAccount();
      }
    }

    /**
     * Turns the primary error into a message; for example, SSL_EXPIRED yields "The certificate has
     * expired. Do you want to continue anyway?". Any unlisted code uses the generic text.
     */
    public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error)
    {
      AlertDialog.Builder builder = new AlertDialog.Builder(TalsaRenWebviewPersonCenter.this);
      String message;
      switch (error.getPrimaryError()) {
      case SslError.SSL_NOTYETVALID:
        message = "The certificate is not yet valid.";
        break;
      case SslError.SSL_EXPIRED:
        message = "The certificate has expired.";
        break;
      case SslError.SSL_IDMISMATCH:
        message = "The certificate Hostname mismatch.";
        break;
      case SslError.SSL_UNTRUSTED:
        message = "The certificate authority is not trusted.";
        break;
      case SslError.SSL_DATE_INVALID:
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

    /**
     * Returning false lets the WebView load each navigated URL itself, so links open inside this
     * screen.
     */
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
      TalsaRenLogUtil.i(TAG, "开始上传图片");

      funcJs = JsFunc;
      Image_name = Img_name;
    }

    /**
     * Bridge methods run on a WebView thread, not the main thread. This one finishes the screen
     * and reports code 3 with "cmd_close".
     */
    @JavascriptInterface
    public void doClose() {
      TalsaRenWebviewPersonCenter.this.finish();
      TalsaRen.web_Person_CenterListener.oncomplete(3, "cmd_close");
    }

    /**
     * Finishes the screen and reports code 4 with "cmd_finish".
     */
    @JavascriptInterface
    public void doFinish() {
      TalsaRenWebviewPersonCenter.this.finish();
      TalsaRen.web_Person_CenterListener.oncomplete(4, "cmd_finish");
    }

    @JavascriptInterface
    public void LM_Logout() {
      TalsaRenLogUtil.i(TAG, "logout执行");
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
