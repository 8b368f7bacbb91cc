/*
 * Carries a status string and one MyInfoDataVo object, and the accessors store and return the
 * reference as given, so changes to the nested object are shared with whoever set it.
 */
package com.solritix.smartcar.vo.service.mine;

/**
 * 我的页面 信息 Vo
 */
public class MyInfoVo {

    // 状态
    private String status;
    // 我的信息
    private MyInfoDataVo data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public MyInfoDataVo getData() {
        return data;
    }

    public void setData(MyInfoDataVo data) {
        this.data = data;
    }

    /**
     * Nests the data object's own toString, or prints data=null when it is unset.
     */
    @Override
    public String toString() {
        return "MyInfoVo{" +
                "status='" + status + '\'' +
                ", data=" + data +
                '}';
    }
}
