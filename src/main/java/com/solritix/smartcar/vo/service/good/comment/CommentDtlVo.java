/*
 * Holds one product comment: the commenter's nickname, an avatar value, the comment text and the
 * time it was added, each a string.
 */
package com.solritix.smartcar.vo.service.good.comment;

/**
 * @ClassName CommentDtlVo
 * @Description 商品评论
 */
public class CommentDtlVo
{
    /**
     * 昵称
     */
    private String nickName;

    /**
     * 头像
     */
    private String face;

    /**
     * 评论内容
     */
    private String comment;

    /**
     * 评论时间
     */
    private String addTime;

    public String getNickName()
    {
        return nickName;
    }

    public void setNickName(String nickName)
    {
        this.nickName = nickName;
    }

    /**
     * face is a string with no URL check; an empty or null value comes back unchanged.
     */
    public String getFace()
    {
        return face;
    }

    public void setFace(String face)
    {
        this.face = face;
    }

    public String getComment()
    {
        return comment;
    }

    public void setComment(String comment)
    {
        this.comment = comment;
    }

    /**
     * addTime is plain text, so ordering comments by time needs parsing outside this class.
     */
    public String getAddTime()
    {
        return addTime;
    }

    public void setAddTime(String addTime)
    {
        this.addTime = addTime;
    }
}
