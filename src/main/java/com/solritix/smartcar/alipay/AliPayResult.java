package com.solritix.smartcar.alipay;

import android.text.TextUtils;

/**
 * The answer of an Alipay payment, as PayTask.pay gives it:
 * resultStatus={…};memo={…};result={…}. Status "9000" means paid, "8000" still being confirmed;
 * anything else, or an answer without a status, means not paid.
 */
public class AliPayResult {

	private String resultStatus;
	private String result;

	public AliPayResult(String raw) {
		if (TextUtils.isEmpty(raw)) {
			return;
		}
		// A value may itself hold ';' (the result is signed order text), so split only where the
		// next key starts.
		for (String part : raw.split(";(?=(resultStatus|memo|result)=\\{)")) {
			if (part.startsWith("resultStatus=")) {
				resultStatus = valueOf(part, "resultStatus");
			} else if (part.startsWith("result=")) {
				result = valueOf(part, "result");
			}
		}
	}

	/** The text between "key={" and the part's last '}', or null when the part has no braces. */
	private static String valueOf(String part, String key) {
		String prefix = key + "={";
		int end = part.lastIndexOf('}');
		if (!part.startsWith(prefix) || end < prefix.length()) {
			return null;
		}
		return part.substring(prefix.length(), end);
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
}
