/*
 * Pairs a reason string with one PackageResultVo result through plain getters and setters.
 */
package com.solritix.smartcar.vo.topup.pack;

public class PackageDataVo {

    private String reason;

    private PackageResultVo result;

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public PackageResultVo getResult() {
        return result;
    }

    public void setResult(PackageResultVo result) {
        // With no toString override, printing this object gives only the class name and identity
        // hash code, not reason or result.
        this.result = result;
    }
}
