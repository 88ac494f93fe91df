// Stand-in for the Alipay SDK, which is not served.
package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for Alipay's PayResultActivity (Alipay SDK, not served): the SDK's payment result
 * screen, named only as a type by the callers; the stand-in never opens it.
 */
public class PayResultActivity extends Activity {
}
