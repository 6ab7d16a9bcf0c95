// Stand-in for com.unionpay.uppay.PayActivity of the UnionPay payment SDK: there is no payment
// channel here, so it closes at once answering "cancel" in the "pay_result" extra.
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED, new Intent().putExtra("pay_result", "cancel"));
        finish();
    }
}
