/*
 * Pairs a comment count held as text with a list of CommentDtlVo entries. Both are set and read
 * independently, with no checks.
 */
package com.solritix.smartcar.vo.service.good.comment;

import java.util.List;

/**
 * @ClassName CommentDataVo
 * @Description 商品评论 --- 对应接口
 */
public class CommentDataVo
{
    /**
     * (评论条数)
     */
    private String size;

    /**
     * The list is never used to compute size, so size and details.size() can disagree unless the
     * caller keeps them in step.
     */
    private List<CommentDtlVo> details;

    public String getSize()
    {
        return size;
    }

    public void setSize(String size)
    {
        this.size = size;
    }

    public List<CommentDtlVo> getDetails()
    {
        return details;
    }

    public void setDetails(List<CommentDtlVo> details)
    {
        this.details = details;
    }

    @Override
    public String toString()
    {
        return "CommentDataVo{" +
                "size='" + size + '\'' +
                ", details=" + details +
                '}';
    }
}
