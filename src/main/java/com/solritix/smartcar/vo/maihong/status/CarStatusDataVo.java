/*
 * Holds one status snapshot for a vehicle: an id, a report time, and twenty-six String fields for
 * doors, brakes, lights, windows, tyres and other parts. Each field has a plain getter and setter
 * and is stored exactly as given. No encoding of states is defined or checked here, so callers
 * must compare the raw text themselves, and unset fields read back as null. toString prints all
 * twenty-eight fields in declaration order.
 */
package com.solritix.smartcar.vo.maihong.status;

public class CarStatusDataVo {
    /**
     * This is the only key in the object. No link exists between this class and CarLocationPosiVo,
     * so matching a snapshot to a position record with the same vehicleId is left to the caller.
     */
    private String vehicleId;
    /**
     * The four door fields follow a left/right, front/back naming scheme, and the same scheme is
     * reused for the windows and tyres below. Keep all three groups in step, together with their
     * accessors and toString entries, when adding or renaming a position.
     */
    private String leftFrontDoor;
    private String rightFrontDoor;
    private String leftBackDoor;
    private String rightBackDoor;
    /**
     * footBrake and handBrake are declared apart, with handBrake after hood, so the brake pair is
     * found by name rather than by position in the list or in toString output.
     */
    private String footBrake;
    private String engine;
    /**
     * smallLight has no left/right split, unlike leftLight and rightLight, so the three light
     * fields are not a symmetric set.
     */
    private String leftLight;
    private String rightLight;
    private String smallLight;
    /**
     * The field is named lock but is a plain String, unrelated to synchronization. The class
     * itself has no synchronization, so instances are not meant to be filled from several threads
     * at once.
     */
    private String lock;
    private String trunk;
    private String hood;
    private String handBrake;
    /**
     * This uses the same String getter convention as CarLocationPosiVo, so the bean property is
     * isInDefend. The value is stored separately from that class's field of the same name and is
     * never compared with it.
     */
    private String isInDefend;
    private String ignitionSwitch;
    private String wiper;
    private String driverSeatBelt;
    private String leftFrontWin;
    private String rightFrontWin;
    private String leftBackWin;
    private String rightBackWin;
    private String leftFrontTyre;
    private String rightFrontTyre;
    private String leftBackTyre;
    private String rightBackTyre;
    private String fireWithoutOrder;
    /**
     * Declared last, unlike CarLocationPosiVo where reportTime follows vehicleId, so it also
     * prints last in toString; the text is kept unparsed.
     */
    private String reportTime;

    public String getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }

    public String getLeftFrontDoor() {
        return leftFrontDoor;
    }

    public void setLeftFrontDoor(String leftFrontDoor) {
        this.leftFrontDoor = leftFrontDoor;
    }

    public String getRightFrontDoor() {
        return rightFrontDoor;
    }

    public void setRightFrontDoor(String rightFrontDoor) {
        this.rightFrontDoor = rightFrontDoor;
    }

    public String getLeftBackDoor() {
        return leftBackDoor;
    }

    public void setLeftBackDoor(String leftBackDoor) {
        this.leftBackDoor = leftBackDoor;
    }

    public String getRightBackDoor() {
        return rightBackDoor;
    }

    public void setRightBackDoor(String rightBackDoor) {
        this.rightBackDoor = rightBackDoor;
    }

    public String getFootBrake() {
        return footBrake;
    }

    public void setFootBrake(String footBrake) {
        this.footBrake = footBrake;
    }

    public String getEngine() {
        return engine;
    }

    public void setEngine(String engine) {
        this.engine = engine;
    }

    public String getLeftLight() {
        return leftLight;
    }

    public void setLeftLight(String leftLight) {
        this.leftLight = leftLight;
    }

    public String getRightLight() {
        return rightLight;
    }

    public void setRightLight(String rightLight) {
        this.rightLight = rightLight;
    }

    public String getSmallLight() {
        return smallLight;
    }

    public void setSmallLight(String smallLight) {
        this.smallLight = smallLight;
    }

    public String getLock() {
        return lock;
    }

    public void setLock(String lock) {
        this.lock = lock;
    }

    public String getTrunk() {
        return trunk;
    }

    public void setTrunk(String trunk) {
        this.trunk = trunk;
    }

    public String getHood() {
        return hood;
    }

    public void setHood(String hood) {
        this.hood = hood;
    }

    public String getHandBrake() {
        return handBrake;
    }

    public void setHandBrake(String handBrake) {
        this.handBrake = handBrake;
    }

    public String getIsInDefend() {
        return isInDefend;
    }

    public void setIsInDefend(String isInDefend) {
        this.isInDefend = isInDefend;
    }

    public String getIgnitionSwitch() {
        return ignitionSwitch;
    }

    public void setIgnitionSwitch(String ignitionSwitch) {
        this.ignitionSwitch = ignitionSwitch;
    }

    public String getWiper() {
        return wiper;
    }

    public void setWiper(String wiper) {
        this.wiper = wiper;
    }

    public String getDriverSeatBelt() {
        return driverSeatBelt;
    }

    public void setDriverSeatBelt(String driverSeatBelt) {
        this.driverSeatBelt = driverSeatBelt;
    }

    public String getLeftFrontWin() {
        return leftFrontWin;
    }

    public void setLeftFrontWin(String leftFrontWin) {
        this.leftFrontWin = leftFrontWin;
    }

    public String getRightFrontWin() {
        return rightFrontWin;
    }

    public void setRightFrontWin(String rightFrontWin) {
        this.rightFrontWin = rightFrontWin;
    }

    public String getLeftBackWin() {
        return leftBackWin;
    }

    public void setLeftBackWin(String leftBackWin) {
        this.leftBackWin = leftBackWin;
    }

    public String getRightBackWin() {
        return rightBackWin;
    }

    public void setRightBackWin(String rightBackWin) {
        this.rightBackWin = rightBackWin;
    }

    public String getLeftFrontTyre() {
        return leftFrontTyre;
    }

    public void setLeftFrontTyre(String leftFrontTyre) {
        this.leftFrontTyre = leftFrontTyre;
    }

    public String getRightFrontTyre() {
        return rightFrontTyre;
    }

    public void setRightFrontTyre(String rightFrontTyre) {
        this.rightFrontTyre = rightFrontTyre;
    }

    public String getLeftBackTyre() {
        return leftBackTyre;
    }

    public void setLeftBackTyre(String leftBackTyre) {
        this.leftBackTyre = leftBackTyre;
    }

    public String getRightBackTyre() {
        return rightBackTyre;
    }

    public void setRightBackTyre(String rightBackTyre) {
        this.rightBackTyre = rightBackTyre;
    }

    public String getFireWithoutOrder() {
        return fireWithoutOrder;
    }

    public void setFireWithoutOrder(String fireWithoutOrder) {
        this.fireWithoutOrder = fireWithoutOrder;
    }

    public String getReportTime() {
        return reportTime;
    }

    public void setReportTime(String reportTime) {
        this.reportTime = reportTime;
    }

    @Override
    public String toString() {
        // Output example: with vehicleId V1 and engine set to 1 and all else unset, this gives
        // CarStatusDataVo{vehicleId='V1', leftFrontDoor='null', ..., engine='1', ...,
        // reportTime='null'}. A field set explicitly to null prints the same as one never set.
        return "CarStatusDataVo{" +
                "vehicleId='" + vehicleId + '\'' +
                ", leftFrontDoor='" + leftFrontDoor + '\'' +
                ", rightFrontDoor='" + rightFrontDoor + '\'' +
                ", leftBackDoor='" + leftBackDoor + '\'' +
                ", rightBackDoor='" + rightBackDoor + '\'' +
                ", footBrake='" + footBrake + '\'' +
                ", engine='" + engine + '\'' +
                ", leftLight='" + leftLight + '\'' +
                ", rightLight='" + rightLight + '\'' +
                ", smallLight='" + smallLight + '\'' +
                ", lock='" + lock + '\'' +
                ", trunk='" + trunk + '\'' +
                ", hood='" + hood + '\'' +
                ", handBrake='" + handBrake + '\'' +
                ", isInDefend='" + isInDefend + '\'' +
                ", ignitionSwitch='" + ignitionSwitch + '\'' +
                ", wiper='" + wiper + '\'' +
                ", driverSeatBelt='" + driverSeatBelt + '\'' +
                ", leftFrontWin='" + leftFrontWin + '\'' +
                ", rightFrontWin='" + rightFrontWin + '\'' +
                ", leftBackWin='" + leftBackWin + '\'' +
                ", rightBackWin='" + rightBackWin + '\'' +
                ", leftFrontTyre='" + leftFrontTyre + '\'' +
                ", rightFrontTyre='" + rightFrontTyre + '\'' +
                ", leftBackTyre='" + leftBackTyre + '\'' +
                ", rightBackTyre='" + rightBackTyre + '\'' +
                ", fireWithoutOrder='" + fireWithoutOrder + '\'' +
                ", reportTime='" + reportTime + '\'' +
                '}';
    }
}
