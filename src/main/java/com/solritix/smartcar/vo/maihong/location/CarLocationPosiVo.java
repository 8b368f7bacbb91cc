/*
 * Holds one position report for a vehicle as seventeen String fields with plain getters and
 * setters. No value is parsed, converted or checked here, so values such as lon, lat and speed
 * stay as the text they were set with. A caller that needs numbers must parse them itself and
 * handle null or malformed text, and any field left unset reads back as null. toString renders
 * every field for logging.
 */
package com.solritix.smartcar.vo.maihong.location;

public class CarLocationPosiVo {
    private String vehicleId;
    /**
     * Kept as raw text; no date format is applied or enforced here.
     */
    private String reportTime;
    private String onlineState;
    private String gpsState;
    private String isInDefend;
    /**
     * lon and lat are separate Strings that can each be null on their own, so code that pairs them
     * into a point must check both.
     */
    private String lon;
    private String lat;
    private String speed;
    private String gpsSpeed;
    private String hd;
    private String al;
    private String totalMileage;
    private String residualOil;
    private String enduranceMile;
    private String rpm;
    /**
     * Upper-case field whose accessors are getFCPH and setFCPH; under JavaBeans rules the property
     * name stays FCPH, because a name whose first two letters are capitals is not decapitalised.
     */
    private String FCPH;
    private String voltage;

    public String getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }

    public String getReportTime() {
        return reportTime;
    }

    public void setReportTime(String reportTime) {
        this.reportTime = reportTime;
    }

    public String getOnlineState() {
        return onlineState;
    }

    public void setOnlineState(String onlineState) {
        this.onlineState = onlineState;
    }

    public String getGpsState() {
        return gpsState;
    }

    public void setGpsState(String gpsState) {
        this.gpsState = gpsState;
    }

    /**
     * Because the field is a String, this is an ordinary get-prefixed getter and the bean property
     * is isInDefend, not inDefend as a boolean is-getter would give.
     */
    public String getIsInDefend() {
        return isInDefend;
    }

    public void setIsInDefend(String isInDefend) {
        this.isInDefend = isInDefend;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public String getGpsSpeed() {
        return gpsSpeed;
    }

    public void setGpsSpeed(String gpsSpeed) {
        this.gpsSpeed = gpsSpeed;
    }

    public String getHd() {
        return hd;
    }

    public void setHd(String hd) {
        this.hd = hd;
    }

    public String getAl() {
        return al;
    }

    public void setAl(String al) {
        this.al = al;
    }

    public String getTotalMileage() {
        return totalMileage;
    }

    public void setTotalMileage(String totalMileage) {
        this.totalMileage = totalMileage;
    }

    public String getResidualOil() {
        return residualOil;
    }

    public void setResidualOil(String residualOil) {
        this.residualOil = residualOil;
    }

    public String getEnduranceMile() {
        return enduranceMile;
    }

    public void setEnduranceMile(String enduranceMile) {
        this.enduranceMile = enduranceMile;
    }

    public String getRpm() {
        return rpm;
    }

    public void setRpm(String rpm) {
        this.rpm = rpm;
    }

    public String getFCPH() {
        return FCPH;
    }

    public void setFCPH(String FCPH) {
        this.FCPH = FCPH;
    }

    public String getVoltage() {
        return voltage;
    }

    public void setVoltage(String voltage) {
        this.voltage = voltage;
    }

    @Override
    public String toString() {
        // Every field is printed in declaration order and wrapped in single quotes, so a null
        // shows as 'null'. For example, vehicleId A1 with all else unset gives
        // CarLocationPosiVo{vehicleId='A1', reportTime='null', ..., voltage='null'}.
        return "CarLocationPosiVo{" +
                "vehicleId='" + vehicleId + '\'' +
                ", reportTime='" + reportTime + '\'' +
                ", onlineState='" + onlineState + '\'' +
                ", gpsState='" + gpsState + '\'' +
                ", isInDefend='" + isInDefend + '\'' +
                ", lon='" + lon + '\'' +
                ", lat='" + lat + '\'' +
                ", speed='" + speed + '\'' +
                ", gpsSpeed='" + gpsSpeed + '\'' +
                ", hd='" + hd + '\'' +
                ", al='" + al + '\'' +
                ", totalMileage='" + totalMileage + '\'' +
                ", residualOil='" + residualOil + '\'' +
                ", enduranceMile='" + enduranceMile + '\'' +
                ", rpm='" + rpm + '\'' +
                ", FCPH='" + FCPH + '\'' +
                ", voltage='" + voltage + '\'' +
                '}';
    }
}
