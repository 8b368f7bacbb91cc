/*
 * Collects one SupportProvinceVo per region code, each kept in its own field named by an uppercase
 * code, with a getter and setter per field and no other logic. There are twenty such fields, and a
 * new code needs a new field plus an accessor pair, since nothing here maps or looks up codes by
 * string. Any code never set stays null, and with no toString defined, printing an instance shows
 * only the class name and identity hash code.
 */
package com.solritix.smartcar.vo.violation;

public class SupportDataVo {

    /**
     * 吉林
     */
    private SupportProvinceVo JL;
    /**
     * 辽宁
     */
    private SupportProvinceVo LN;
    /**
     * 福建
     */
    private SupportProvinceVo FJ;
    /**
     * 陕西
     */
    private SupportProvinceVo SX;
    /**
     * 河南
     */
    private SupportProvinceVo HN;
    /**
     * 黑龙江
     */
    private SupportProvinceVo HLJ;
    /**
     * 安徽
     */
    private SupportProvinceVo AH;
    /**
     * 北京
     */
    private SupportProvinceVo BJ;
    /**
     * 江苏
     */
    private SupportProvinceVo JS;
    /**
     * 宁夏
     */
    private SupportProvinceVo NX;
    /**
     * 重庆
     */
    private SupportProvinceVo CQ;
    /**
     * 浙江
     */
    private SupportProvinceVo ZJ;
    /**
     * 山东
     */
    private SupportProvinceVo SD;
    /**
     * 广西
     */
    private SupportProvinceVo GX;
    private SupportProvinceVo HAN;
    /**
     * 上海
     */
    private SupportProvinceVo SH;
    /**
     * 云南
     */
    private SupportProvinceVo YN;
    /**
     * 青海
     */
    private SupportProvinceVo QH;
    private SupportProvinceVo FB;
    /**
     * 广东
     */
    private SupportProvinceVo GD;

    /**
     * Accessors reuse the field name unchanged after get or set. Under the JavaBeans
     * decapitalization rule, a name whose first two letters are both capitals keeps its case, so
     * getJL yields property JL and getHLJ yields HLJ, matching the fields.
     */
    public SupportProvinceVo getJL() {
        return JL;
    }

    public void setJL(SupportProvinceVo JL) {
        this.JL = JL;
    }

    public SupportProvinceVo getLN() {
        return LN;
    }

    public void setLN(SupportProvinceVo LN) {
        this.LN = LN;
    }

    public SupportProvinceVo getFJ() {
        return FJ;
    }

    public void setFJ(SupportProvinceVo FJ) {
        this.FJ = FJ;
    }

    public SupportProvinceVo getSX() {
        return SX;
    }

    public void setSX(SupportProvinceVo SX) {
        this.SX = SX;
    }

    public SupportProvinceVo getHN() {
        return HN;
    }

    public void setHN(SupportProvinceVo HN) {
        this.HN = HN;
    }

    public SupportProvinceVo getHLJ() {
        return HLJ;
    }

    public void setHLJ(SupportProvinceVo HLJ) {
        this.HLJ = HLJ;
    }

    public SupportProvinceVo getAH() {
        return AH;
    }

    public void setAH(SupportProvinceVo AH) {
        this.AH = AH;
    }

    public SupportProvinceVo getBJ() {
        return BJ;
    }

    public void setBJ(SupportProvinceVo BJ) {
        this.BJ = BJ;
    }

    public SupportProvinceVo getJS() {
        return JS;
    }

    public void setJS(SupportProvinceVo JS) {
        this.JS = JS;
    }

    public SupportProvinceVo getNX() {
        return NX;
    }

    public void setNX(SupportProvinceVo NX) {
        this.NX = NX;
    }

    public SupportProvinceVo getCQ() {
        return CQ;
    }

    public void setCQ(SupportProvinceVo CQ) {
        this.CQ = CQ;
    }

    public SupportProvinceVo getZJ() {
        return ZJ;
    }

    public void setZJ(SupportProvinceVo ZJ) {
        this.ZJ = ZJ;
    }

    public SupportProvinceVo getSD() {
        return SD;
    }

    public void setSD(SupportProvinceVo SD) {
        this.SD = SD;
    }

    public SupportProvinceVo getGX() {
        return GX;
    }

    public void setGX(SupportProvinceVo GX) {
        this.GX = GX;
    }

    /**
     * HAN and HN are separate properties whose names differ by one middle letter, so mixing them
     * up compiles fine and quietly reads or writes the wrong field.
     */
    public SupportProvinceVo getHAN() {
        return HAN;
    }

    public void setHAN(SupportProvinceVo HAN) {
        this.HAN = HAN;
    }

    public SupportProvinceVo getSH() {
        return SH;
    }

    public void setSH(SupportProvinceVo SH) {
        this.SH = SH;
    }

    public SupportProvinceVo getYN() {
        return YN;
    }

    public void setYN(SupportProvinceVo YN) {
        this.YN = YN;
    }

    public SupportProvinceVo getQH() {
        return QH;
    }

    public void setQH(SupportProvinceVo QH) {
        this.QH = QH;
    }

    /**
     * The setter replaces the stored reference outright, and passing null clears it.
     */
    public SupportProvinceVo getFB() {
        return FB;
    }

    public void setFB(SupportProvinceVo FB) {
        this.FB = FB;
    }

    public SupportProvinceVo getGD() {
        return GD;
    }

    public void setGD(SupportProvinceVo GD) {
        // Setting GD to null leaves it looking exactly as if it had never been set, since no
        // separate flag records whether a value is present.
        this.GD = GD;
    }
}
