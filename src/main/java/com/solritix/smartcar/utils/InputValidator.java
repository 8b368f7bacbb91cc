/*
 * Checks phone numbers and licence plates, returning true when the input is valid and showing a
 * toast for every rejection, so callers only need to branch on the result.
 */
package com.solritix.smartcar.utils;

import com.solritix.smartcar.R;
import com.solritix.smartcar.utils.toast.ToastUtils;

import java.util.regex.Pattern;

public class InputValidator {

    public static boolean isValidPhone(String phoneNum) {

        boolean isValid = false;

        Pattern p1 = Pattern.compile("[0-9]");
        int leg_phoneNum = phoneNum.length();

        // Accepts exactly 11 characters that start with 1 and are all digits; for example,
        // "1234567890a" fails at the last character. A null argument throws.
        if (leg_phoneNum != 11) {
            ToastUtils.showToast(R.string.phone_error);
        } else if (!"1".equals(phoneNum.substring(0, 1))) {
            ToastUtils.showToast(R.string.phone_error);
        } else {
            for (int i = 0; i < leg_phoneNum; i++) {
                if (!p1.matcher(phoneNum.substring(i, i + 1)).matches()) {
                    ToastUtils.showToast(R.string.phone_error);
                    return isValid;
                }
            }
            return true;
        }
        return isValid;
    }

    public static boolean isValidPlate(String plateNo) {

        // Requires seven characters: one CJK character, one uppercase letter, then five uppercase
        // letters, digits or underscores. Lowercase input fails.
        if(plateNo.matches("^[\\u4e00-\\u9fa5]{1}[A-Z]{1}[A-Z_0-9]{5}$")){
            return true;
        }
        ToastUtils.showToast(R.string.input_plate_number_error);
        return false;
    }
}
