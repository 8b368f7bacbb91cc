/*
 * Plain bean of configuration values tied to a vehicle id: seventeen string settings and one list
 * of dial switch strings. It does not implement Serializable or override toString, and no value is
 * parsed or checked. Getters and setters are declared in a different order from the fields, but
 * each pair maps exactly one field.
 */
package com.solritix.smartcar.vo.maihong.config;

import java.util.List;

public class ReqConfigDataVo {
    /**
     * Named in uppercase unlike the other fields; its accessors getPM25 and setPM25 keep the same
     * casing.
     */
    private String PM25;
    private String autoLock;
    /**
     * Flags and statuses are strings, so comparisons must use equals rather than ==, and unset
     * values are null rather than a default.
     */
    private String gpsFlag;
    private String sleepStatus;
    private String sensitivity;
    private String startTime;
    private String temperature;
    /**
     * Intervals and sample periods are strings with no unit stated here; they are never converted
     * to numbers in this class.
     */
    private String terminalHeartbeatInterval;
    private String chipSamplePeriod;
    private String terminalSamplePeriod;
    private String trimCode;
    private String chipVersion;
    private String chipVersionSeries;
    private String terminalVersion;
    private String keyboardPassword;
    /**
     * Links this configuration to a vehicle only by value; no lookup or check happens here.
     */
    private String vehicleId;
    /**
     * The only non-string field. The list reference is stored and returned as is, so edits made
     * through getDialSwitch change this object, and it stays null until set.
     */
    private List<String> dialSwitch;
    /**
     * Kept as text like the other settings; no boolean conversion happens in this class.
     */
    private String acc;

    public String getChipSamplePeriod() {
        return chipSamplePeriod;
    }

    public void setChipSamplePeriod(String chipSamplePeriod) {
        this.chipSamplePeriod = chipSamplePeriod;
    }

    public String getChipVersion() {
        return chipVersion;
    }

    public void setChipVersion(String chipVersion) {
        this.chipVersion = chipVersion;
    }

    public String getChipVersionSeries() {
        return chipVersionSeries;
    }

    public void setChipVersionSeries(String chipVersionSeries) {
        this.chipVersionSeries = chipVersionSeries;
    }

    public String getKeyboardPassword() {
        return keyboardPassword;
    }

    public void setKeyboardPassword(String keyboardPassword) {
        this.keyboardPassword = keyboardPassword;
    }

    public String getTerminalHeartbeatInterval() {
        return terminalHeartbeatInterval;
    }

    public void setTerminalHeartbeatInterval(String terminalHeartbeatInterval) {
        this.terminalHeartbeatInterval = terminalHeartbeatInterval;
    }

    public String getTerminalSamplePeriod() {
        return terminalSamplePeriod;
    }

    public void setTerminalSamplePeriod(String terminalSamplePeriod) {
        this.terminalSamplePeriod = terminalSamplePeriod;
    }

    public String getTerminalVersion() {
        return terminalVersion;
    }

    public void setTerminalVersion(String terminalVersion) {
        this.terminalVersion = terminalVersion;
    }

    public String getTrimCode() {
        return trimCode;
    }

    public void setTrimCode(String trimCode) {
        this.trimCode = trimCode;
    }

    public String getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public String getPM25() {
        return PM25;
    }

    public void setPM25(String PM25) {
        this.PM25 = PM25;
    }

    public String getSleepStatus() {
        return sleepStatus;
    }

    public void setSleepStatus(String sleepStatus) {
        this.sleepStatus = sleepStatus;
    }

    public String getGpsFlag() {
        return gpsFlag;
    }

    public void setGpsFlag(String gpsFlag) {
        this.gpsFlag = gpsFlag;
    }

    public String getAutoLock() {
        return autoLock;
    }

    public void setAutoLock(String autoLock) {
        this.autoLock = autoLock;
    }

    public String getSensitivity() {
        return sensitivity;
    }

    public void setSensitivity(String sensitivity) {
        this.sensitivity = sensitivity;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public List<String> getDialSwitch() {
        return dialSwitch;
    }

    public void setDialSwitch(List<String> dialSwitch) {
        this.dialSwitch = dialSwitch;
    }

    public String getAcc() {
        return acc;
    }

    public void setAcc(String acc) {
        this.acc = acc;
    }
}
