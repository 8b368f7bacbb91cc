/*
 * Pairs a status string with a list of CartGoodDtlVo entries and implements Serializable. Java
 * serialization will fail with NotSerializableException unless the stored list and each element
 * are themselves serializable at runtime.
 */
package com.solritix.smartcar.vo.service.shopcarts;

import java.io.Serializable;
import java.util.List;

public class CartGoodListVo implements Serializable {

    private String status;
    /**
     * The setter stores the given list reference and the getter returns that same reference, so
     * changes made through either side show up in this object.
     */
    private List<CartGoodDtlVo> data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<CartGoodDtlVo> getData() {
        return data;
    }

    public void setData(List<CartGoodDtlVo> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "CartGoodListVo{" +
                "status='" + status + '\'' +
                ", data=" + data +
                '}';
    }
}
