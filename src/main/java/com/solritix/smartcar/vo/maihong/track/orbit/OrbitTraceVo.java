/*
 * Holds one track point whose latitude and longitude are both kept as strings, so nothing here
 * parses them or checks their range.
 */
package com.solritix.smartcar.vo.maihong.track.orbit;

/**
 * 轨迹点
 */
public class OrbitTraceVo {

    // 纬度
    private String lat;
    // 经度
    private String lon;

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }
}
