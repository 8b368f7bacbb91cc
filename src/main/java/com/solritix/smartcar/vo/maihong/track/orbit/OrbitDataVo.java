/*
 * Holds three summary values, FCPH, avgSpeed and totalMileage, as raw Strings, together with a
 * list of trace points whose reference is stored and returned unchanged. No toString is defined,
 * so printing an instance shows only the class name and hash code.
 */
package com.solritix.smartcar.vo.maihong.track.orbit;

import java.util.List;

public class OrbitDataVo {
    private String FCPH;
    private String avgSpeed;
    private String totalMileage;
    private List<OrbitTraceVo> trace;

    public String getFCPH() {
        return FCPH;
    }

    public void setFCPH(String FCPH) {
        this.FCPH = FCPH;
    }

    public String getAvgSpeed() {
        return avgSpeed;
    }

    public void setAvgSpeed(String avgSpeed) {
        this.avgSpeed = avgSpeed;
    }

    public String getTotalMileage() {
        return totalMileage;
    }

    public void setTotalMileage(String totalMileage) {
        this.totalMileage = totalMileage;
    }

    public List<OrbitTraceVo> getTrace() {
        return trace;
    }

    public void setTrace(List<OrbitTraceVo> trace) {
        this.trace = trace;
    }
}
