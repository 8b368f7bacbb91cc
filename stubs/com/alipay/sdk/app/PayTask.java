package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for the Alipay SDK's payment (Alipay can't be had here). A payment is never made: pay
 * answers at once that the user cancelled (status 6001). Only a test's own setAnswerForTests call
 * gives another answer.
 */
public class PayTask {

	public static final String UNPAID = "resultStatus={6001};memo={cancelled};result={}";

	private static volatile String answer = UNPAID;

	public PayTask(Activity activity) {
	}

	public String pay(String orderInfo, boolean showLoading) {
		return answer;
	}

	/** For tests only: the answer pay gives from now on (UNPAID puts the default back). */
	public static void setAnswerForTests(String rawAnswer) {
		answer = rawAnswer;
	}
}
