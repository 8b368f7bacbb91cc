/*
 * Serializable bean for one car in a user's garage. It combines catalog data (brand, company,
 * series, model, displacement, year) with per-user data (garage id, mileage, road date, plate,
 * device ids, frame and engine numbers, city). All 24 fields are Strings with plain getters and
 * setters and no checks, so numbers and dates arrive and leave as unparsed text. toString prints
 * all 24 fields.
 */
package com.solritix.smartcar.vo.car.mine;

import java.io.Serializable;

//=============================================================================
//
//	Title       : MyCarsDataVo.java
//	Description : 我的车库详情实体类
//
//=============================================================================
public class MyCarsDataVo implements Serializable
{
    /**
     * 品牌id
     * */
    private String brandId;

    /**
     * 品牌标志
     * */
    private String brandLogo;

    /**
     * 品牌名称
     * */
    private String brandName;

    /**
     * 汽车id
     * */
    private String carId;

    /**
     * 汽车名称
     * */
    private String carName;

    /**
     * 汽车厂商id
     * */
    private String companyId;

    /**
     * 汽车厂商名称
     * */
    private String companyName;

    /**
     * 发动机排量
     * */
    private String displacement;

    /**
     * 汽车排量名称
     * */
    private String displacementName;

    /**
     * 汽车出厂年代
     * */
    private String madeYear;

    /**
     * 汽车车系id
     * */
    private String serialId;

    /**
     * 汽车车系名称
     * */
    private String serialName;

    /**
     * 用户车库id
     * */
    private String userCarId;

    /**
     * 车型年份
     * */
    private String yearName;

    /**
     * 当前里程
     * */
    private String jiashilicheng;

    /**
     * 上路时间
     * */
    private String shanglushijian;

    /**
     * 车牌号码
     * */
    private String chepaiNo;

    /**
     * obd设备id
     * */
    private String obdQicheId;

    /**
     * 车载id(硬件id)
     * */
    private String mhVehicleId;

    /**
     * 车载id(显示id)
     * */
    private String mhVehicleHwId;

    /**
     * 车架号
     * */
    private String chejiaNo;

    /**
     * 发动机号
     * */
    private String fadongjiNo;

    /**
     * 市区id
     */
    private String cityId;

    /**
     * 市区名称
     */
    private String cityName;

	/**
	 * Returns the OBD device id as stored; null only means it was never set, as there is no
	 * separate flag for a car without a device.
	 */
	public String getObdQicheId() {
		return obdQicheId;
	}

	public void setObdQicheId(String obdQicheId) {
		this.obdQicheId = obdQicheId;
	}

	/**
	 * The plate number is free text; no format, case or whitespace normalisation happens here, so
	 * any comparison sees exactly what was set.
	 */
	public String getChepaiNo() {
		return chepaiNo;
	}

	public void setChepaiNo(String chepaiNo) {
		this.chepaiNo = chepaiNo;
	}

	/**
	 * brandId, brandLogo and brandName are set one by one, and nothing stops them from describing
	 * different brands.
	 */
	public String getBrandId()
    {
        return brandId;
    }

    public void setBrandId(String brandId)
    {
        this.brandId = brandId;
    }

    public String getBrandLogo()
    {
        return brandLogo;
    }

    public void setBrandLogo(String brandLogo)
    {
        this.brandLogo = brandLogo;
    }

    public String getBrandName()
    {
        return brandName;
    }

    public void setBrandName(String brandName)
    {
        this.brandName = brandName;
    }

    /**
     * carId, companyId and serialId are independent strings; updating one never changes the
     * others.
     */
    public String getCarId()
    {
        return carId;
    }

    public void setCarId(String carId)
    {
        this.carId = carId;
    }

    public String getCarName()
    {
        return carName;
    }

    public void setCarName(String carName)
    {
        this.carName = carName;
    }

    public String getCompanyId()
    {
        return companyId;
    }

    public void setCompanyId(String companyId)
    {
        this.companyId = companyId;
    }

    public String getCompanyName()
    {
        return companyName;
    }

    public void setCompanyName(String companyName)
    {
        this.companyName = companyName;
    }

    /**
     * displacement and displacementName are separate values; setting one neither derives nor
     * updates the other, so both must be kept consistent by whoever sets them.
     */
    public String getDisplacement()
    {
        return displacement;
    }

    public void setDisplacement(String displacement)
    {
        this.displacement = displacement;
    }

    public String getDisplacementName()
    {
        return displacementName;
    }

    public void setDisplacementName(String displacementName)
    {
        this.displacementName = displacementName;
    }

    /**
     * madeYear and yearName are likewise separate strings with no conversion between them.
     */
    public String getMadeYear()
    {
        return madeYear;
    }

    public void setMadeYear(String madeYear)
    {
        this.madeYear = madeYear;
    }

    public String getSerialId()
    {
        return serialId;
    }

    public void setSerialId(String serialId)
    {
        this.serialId = serialId;
    }

    public String getSerialName()
    {
        return serialName;
    }

    public void setSerialName(String serialName)
    {
        this.serialName = serialName;
    }

    /**
     * userCarId is unrelated to carId inside this class; no link between the two is kept or
     * checked.
     */
    public String getUserCarId()
    {
        return userCarId;
    }

    public void setUserCarId(String userCarId)
    {
        this.userCarId = userCarId;
    }

    public String getYearName()
    {
        return yearName;
    }

    public void setYearName(String yearName)
    {
        this.yearName = yearName;
    }

    /**
     * Mileage is returned as text, for example "12500". Arithmetic on it needs parsing, and null
     * or non-numeric text must be handled by the caller.
     */
    public String getJiashilicheng()
    {
        return jiashilicheng;
    }

    public void setJiashilicheng(String jiashilicheng)
    {
        this.jiashilicheng = jiashilicheng;
    }

    /**
     * The road date is a plain string; no date type or pattern is enforced, so any format that was
     * set comes back as is.
     */
    public String getShanglushijian()
    {
        return shanglushijian;
    }

    public void setShanglushijian(String shanglushijian)
    {
        this.shanglushijian = shanglushijian;
    }

    /**
     * mhVehicleId and mhVehicleHwId are two distinct ids kept side by side. Neither is derived
     * from the other, so both must be set when both are needed.
     */
    public String getMhVehicleId()
    {
        return mhVehicleId;
    }

    public void setMhVehicleId(String mhVehicleId)
    {
        this.mhVehicleId = mhVehicleId;
    }

    public String getMhVehicleHwId() {
        return mhVehicleHwId;
    }

    public void setMhVehicleHwId(String mhVehicleHwId) {
        this.mhVehicleHwId = mhVehicleHwId;
    }

    /**
     * The frame and engine numbers are stored verbatim, with no length or character check.
     */
    public String getChejiaNo()
    {
        return chejiaNo;
    }

    public void setChejiaNo(String chejiaNo)
    {
        this.chejiaNo = chejiaNo;
    }

    public String getFadongjiNo()
    {
        return fadongjiNo;
    }

    public void setFadongjiNo(String fadongjiNo)
    {
        this.fadongjiNo = fadongjiNo;
    }

    /**
     * cityId and cityName are set separately, so changing cityId leaves the old cityName in place
     * until it is also set.
     */
    public String getCityId()
    {
        return cityId;
    }

    public void setCityId(String cityId)
    {
        this.cityId = cityId;
    }

    public String getCityName()
    {
        return cityName;
    }

    public void setCityName(String cityName)
    {
        this.cityName = cityName;
    }

    /**
     * Fields print in declaration order, each single-quoted, so an unset field shows as 'null' and
     * the output holds all 24 values.
     */
    @Override
    public String toString() {
        return "MyCarsDataVo{" +
                "brandId='" + brandId + '\'' +
                ", brandLogo='" + brandLogo + '\'' +
                ", brandName='" + brandName + '\'' +
                ", carId='" + carId + '\'' +
                ", carName='" + carName + '\'' +
                ", companyId='" + companyId + '\'' +
                ", companyName='" + companyName + '\'' +
                ", displacement='" + displacement + '\'' +
                ", displacementName='" + displacementName + '\'' +
                ", madeYear='" + madeYear + '\'' +
                ", serialId='" + serialId + '\'' +
                ", serialName='" + serialName + '\'' +
                ", userCarId='" + userCarId + '\'' +
                ", yearName='" + yearName + '\'' +
                ", jiashilicheng='" + jiashilicheng + '\'' +
                ", shanglushijian='" + shanglushijian + '\'' +
                ", chepaiNo='" + chepaiNo + '\'' +
                ", obdQicheId='" + obdQicheId + '\'' +
                ", mhVehicleId='" + mhVehicleId + '\'' +
                ", mhVehicleHwId='" + mhVehicleHwId + '\'' +
                ", chejiaNo='" + chejiaNo + '\'' +
                ", fadongjiNo='" + fadongjiNo + '\'' +
                ", cityId='" + cityId + '\'' +
                ", cityName='" + cityName + '\'' +
                '}';
    }
}
