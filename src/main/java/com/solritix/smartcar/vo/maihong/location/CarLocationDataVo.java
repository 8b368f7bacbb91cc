/*
 * Wraps a list of per-vehicle position records; the list is stored and returned as the same
 * reference, with no copying or null check.
 */
package com.solritix.smartcar.vo.maihong.location;

import java.util.List;

public class CarLocationDataVo {
    private List<CarLocationPosiVo> positions;

    public List<CarLocationPosiVo> getPositions() {
        return positions;
    }

    public void setPositions(List<CarLocationPosiVo> positions) {
        this.positions = positions;
    }

    @Override
    public String toString() {
        return "CarLocationDataVo{" +
                "positions=" + positions +
                '}';
    }
}
