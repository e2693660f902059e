package com.quavoto;

import android.app.Activity;

/**
 * google 登录
 */
public class TalsaRenLemonBtnGoogle extends Activity {
}
