/*
 * Serializable response wrapper holding a status string and a list of MyCarsDataVo garage entries.
 * The list is stored and returned by reference. toString renders it through each entry's own
 * toString, so printing a whole garage yields every field of every car.
 */
package com.solritix.smartcar.vo.car.mine;

import java.io.Serializable;
import java.util.List;

//=============================================================================
//
//	Title       : MyCarsVo.java
//	Description : 我的车库实体类
//
//=============================================================================
public class MyCarsVo implements Serializable
{
    /**
     * 状态
     * */
    private String status;
    /**
     * 车辆信息
     * */
    private List<MyCarsDataVo> data;

    public String getStatus()
    {
        return status;
    }

    public void setStatus(String status)
    {
        this.status = status;
    }

    public List<MyCarsDataVo> getData()
    {
        return data;
    }

    public void setData(List<MyCarsDataVo> data)
    {
        this.data = data;
    }

	@Override
	public String toString()
	{
		return "MyCarsVo{" +
				"status='" + status + '\'' +
				", data=" + data +
				'}';
	}
}
