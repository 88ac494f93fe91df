// Stand-in for the Alipay SDK, which is not served.
package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for Alipay's H5PayActivity (Alipay SDK, not served): the SDK's web payment screen,
 * named only as a type by the callers; the stand-in never opens it.
 */
public class H5PayActivity extends Activity {
}
