// Stand-in for the Alipay mobile payment service (the SDK's PayTask): takes an order string (key="value" pairs
// joined by &, with out_trade_no) and answers in Alipay's result form resultStatus={..};memo={..};result={..}.
// No money can be paid here, so it answers 4000 (not paid) unless a test's own call, confirmPaid(out_trade_no),
// has marked that order paid: then 9000, once.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PayTask {
    private static final Pattern TRADE_NO = Pattern.compile("out_trade_no=\"?([^\"&]*)");
    private static final Set<String> paidOrders = Collections.synchronizedSet(new HashSet<String>());

    public PayTask(Activity activity) {
    }

    /** Blocks until the service answers: call it off the main thread. */
    public String pay(String orderInfo) {
        Matcher m = TRADE_NO.matcher(orderInfo);
        if (m.find() && paidOrders.remove(m.group(1))) {
            return "resultStatus={9000};memo={支付成功};result={" + orderInfo + "}";
        }
        return "resultStatus={4000};memo={订单未支付};result={}";
    }

    public static void confirmPaid(String outTradeNo) {
        paidOrders.add(outTradeNo);
    }
}
