/*
 * One trip in a driving track: its id, start and end times, start and end coordinates, start and
 * end place text, and total mileage. Every value is a string, so nothing here parses the times,
 * checks that a latitude lies in -90..90, or converts the mileage. A caller that draws the trip
 * must parse each value and handle null or malformed text itself.
 */
package com.solritix.smartcar.vo.maihong.track;

/**
 * 行程
 */
public class TrackTripsVo {

    // 行程id
    private String tripId;
    // 开始时间
    private String startTime;
    // 结束时间
    private String endTime;
    // 起点纬度
    private String startLat;
    // 起点经度
    private String startLon;
    // 终点纬度
    private String endLat;
    // 终点经度
    private String endLon;
    // 起点
    private String startPoint;
    // 终点
    private String endPoint;
    // 里程
    private String totalMileage;

    public String getTripId() {
        return tripId;
    }

    public void setTripId(String tripId) {
        this.tripId = tripId;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    /**
     * Latitude and longitude are separate fields. A start point needs both startLat and startLon,
     * and either one may be null on its own.
     */
    public String getStartLat() {
        return startLat;
    }

    public void setStartLat(String startLat) {
        this.startLat = startLat;
    }

    public String getStartLon() {
        return startLon;
    }

    public void setStartLon(String startLon) {
        this.startLon = startLon;
    }

    public String getEndLat() {
        return endLat;
    }

    public void setEndLat(String endLat) {
        this.endLat = endLat;
    }

    public String getEndLon() {
        return endLon;
    }

    public void setEndLon(String endLon) {
        this.endLon = endLon;
    }

    public String getStartPoint() {
        return startPoint;
    }

    public void setStartPoint(String startPoint) {
        this.startPoint = startPoint;
    }

    public String getEndPoint() {
        return endPoint;
    }

    public void setEndPoint(String endPoint) {
        this.endPoint = endPoint;
    }

    /**
     * The mileage text exactly as it was set; this class records no unit for it.
     */
    public String getTotalMileage() {
        return totalMileage;
    }

    public void setTotalMileage(String totalMileage) {
        this.totalMileage = totalMileage;
    }
}
