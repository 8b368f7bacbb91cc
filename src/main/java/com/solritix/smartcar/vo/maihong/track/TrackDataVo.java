/*
 * Driving track payload: the list of TrackTripsVo trips, stored and returned without a copy.
 */
package com.solritix.smartcar.vo.maihong.track;

import java.util.List;

/**
 * 行车轨迹 data 数据
 */
public class TrackDataVo {

    // 行程集合
    private List<TrackTripsVo> trips;

    public List<TrackTripsVo> getTrips() {
        return trips;
    }

    public void setTrips(List<TrackTripsVo> trips) {
        this.trips = trips;
    }
}
