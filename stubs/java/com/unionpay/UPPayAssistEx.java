// Stand-in for com.unionpay.UPPayAssistEx of the UnionPay payment SDK. It opens the given pay
// activity for a result; the stand-in PayActivity answers "cancel", so no payment is ever made.
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

public class UPPayAssistEx {

    private static final int REQUEST_PAY = 10;

    /**
     * spId and sysProvider may be null; tn is the order's transaction number, mode "00" the live
     * system. The answer comes to the activity's onActivityResult in the "pay_result" extra.
     */
    public static void startPayByJAR(Activity activity, Class<?> payActivity, String spId, String sysProvider,
                                     String tn, String mode) {
        Intent intent = new Intent(activity, payActivity);
        intent.putExtra("tn", tn);
        intent.putExtra("mode", mode);
        activity.startActivityForResult(intent, REQUEST_PAY);
    }
}
