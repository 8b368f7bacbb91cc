/*
 * Groups one maintenance entry: bangyangPinglv, baoyangName and baoyangId as strings, plus lists
 * of MaintenanceGoodClassesVo and MaintenanceGoodProductsVo. The two lists are held independently,
 * and nothing here ties a product to a class. Values pass through unchanged with no validation.
 */
package com.solritix.smartcar.vo.service.maintenance;

import java.util.List;

/**
 * @ClassName MaintenanceGoodDtlVo
 * @Description 保养商品
 */
public class MaintenanceGoodDtlVo
{
    /**
     * bangyangPinglv is declared first but printed last by toString.
     */
    private String bangyangPinglv;
    /**
     *保养时间
     */
    private String baoyangName;

    /**
     * baoyangId is a plain string with no check for format or uniqueness.
     */
    private String baoyangId;

    private List<MaintenanceGoodClassesVo> classes;
    private List<MaintenanceGoodProductsVo> products;

    public String getBangyangPinglv()
    {
        return bangyangPinglv;
    }

    public void setBangyangPinglv(String bangyangPinglv)
    {
        this.bangyangPinglv = bangyangPinglv;
    }

    public String getBaoyangName()
    {
        return baoyangName;
    }

    public void setBaoyangName(String baoyangName)
    {
        this.baoyangName = baoyangName;
    }

    public String getBaoyangId()
    {
        return baoyangId;
    }

    public void setBaoyangId(String baoyangId)
    {
        this.baoyangId = baoyangId;
    }

    public List<MaintenanceGoodClassesVo> getClasses()
    {
        return classes;
    }

    public void setClasses(List<MaintenanceGoodClassesVo> classes)
    {
        this.classes = classes;
    }

    public List<MaintenanceGoodProductsVo> getProducts()
    {
        return products;
    }

    /**
     * Stores the caller's list reference, so changes to that list afterwards show through
     * getProducts.
     */
    public void setProducts(List<MaintenanceGoodProductsVo> products)
    {
        this.products = products;
    }

    @Override
    public String toString()
    {
        // Null fields print as 'null', and each list expands through its elements' own toString.
        return "MaintenanceGoodDtlVo{" +
                "baoyangName='" + baoyangName + '\'' +
                ", baoyangId='" + baoyangId + '\'' +
                ", classes=" + classes +
                ", products=" + products +
                ", bangyangPinglv='" + bangyangPinglv + '\'' +
                '}';
    }
}
