/*
 * Pairs a status string with one CommentDataVo payload. Like the other wrappers here, it only
 * stores and returns the reference it is given.
 */
package com.solritix.smartcar.vo.service.good.comment;

/**
 * @ClassName CommentListVo
 * @Description 商品评论 --- 对应接口
 */
public class CommentListVo
{
    /**
     * 状态
     */
    private String status;

    /**
     * 评论数据
     */
    private CommentDataVo data;

    public String getStatus()
    {
        return status;
    }

    public void setStatus(String status)
    {
        this.status = status;
    }

    public CommentDataVo getData()
    {
        return data;
    }

    public void setData(CommentDataVo data)
    {
        this.data = data;
    }
}
