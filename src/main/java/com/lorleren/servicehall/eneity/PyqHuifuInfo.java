/*
 * Serializable record of one reply to a pyq comment, annotated for the xUtils database layer so
 * instances can be stored as rows keyed by the comment id. It carries sender and receiver ids and
 * names, the topic id, text, creation time, target, review status, type and a username. Each of
 * these sits behind a plain getter and setter. Nothing here links the fields to one another, so
 * the sender and receiver details must be filled in consistently by whoever builds the object.
 */
package com.lorleren.servicehall.eneity;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;

import java.io.Serializable;

/**
 * 朋友圈评论点回复 pyq_comment
 * 
 * 
 */

public class PyqHuifuInfo implements Serializable {
    private static final long serialVersionUID = -257141379870910646L;

    /**
     * Marks the comment id as the table's primary key. With NoAutoIncrement the database does not
     * generate the id, so it must be set before saving; an unset id stays 0.
     */
    @Id
    @NoAutoIncrement
    private int pyq_comment_commentid;// 回复ID
    private int pyq_comment_senduserid;// 发送用户ID
    private int pyq_comment_receiveuserid;// 接收用户ID
    private String pyq_comment_receivetruename;// 接收用户真实名字
    private String pyq_comment_receiveusername;// 接收用户
    private String pyq_comment_sendtruename;// 发送用户真实名字
    private int pyq_comment_topicid;// 评论主题ID
    private String pyq_comment_content;// 评论内容
    /**
     * Creation time is a raw long, and this class fixes no unit or time zone for it.
     */
    private long pyq_comment_createdate;// 创建时间
    private String pyq_comment_target;// 对方是谁
    private String pyq_comment_status;// 审核状态
    private String pyq_comment_type;// 类型(评论的类型，自己评论还是别人的评论)
    private String pyq_comment_username;// 用户名

    public int getPyq_comment_commentid() {
        return pyq_comment_commentid;
    }

    public void setPyq_comment_commentid(int pyq_comment_commentid) {
        this.pyq_comment_commentid = pyq_comment_commentid;
    }

    /**
     * The topic id ties this reply to a topic by number only; the class holds no reference to a
     * topic object.
     */
    public int getPyq_comment_topicid() {
        return pyq_comment_topicid;
    }

    public void setPyq_comment_topicid(int pyq_comment_topicid) {
        this.pyq_comment_topicid = pyq_comment_topicid;
    }

    public String getPyq_comment_content() {
        return pyq_comment_content;
    }

    public void setPyq_comment_content(String pyq_comment_content) {
        this.pyq_comment_content = pyq_comment_content;
    }

    public long getPyq_comment_createdate() {
        return pyq_comment_createdate;
    }

    public void setPyq_comment_createdate(long pyq_comment_createdate) {
        this.pyq_comment_createdate = pyq_comment_createdate;
    }

    public String getPyq_comment_target() {
        return pyq_comment_target;
    }

    public void setPyq_comment_target(String pyq_comment_target) {
        this.pyq_comment_target = pyq_comment_target;
    }

    /**
     * Review status and type are free strings, and the setters accept any value, including null.
     */
    public String getPyq_comment_status() {
        return pyq_comment_status;
    }

    public void setPyq_comment_status(String pyq_comment_status) {
        this.pyq_comment_status = pyq_comment_status;
    }

    public String getPyq_comment_type() {
        return pyq_comment_type;
    }

    public void setPyq_comment_type(String pyq_comment_type) {
        this.pyq_comment_type = pyq_comment_type;
    }

    public String getPyq_comment_username() {
        return pyq_comment_username;
    }

    public void setPyq_comment_username(String pyq_comment_username) {
        this.pyq_comment_username = pyq_comment_username;
    }

    public String getPyq_comment_sendtruename() {
        return pyq_comment_sendtruename;
    }

    public void setPyq_comment_sendtruename(String pyq_comment_sendtruename) {
        this.pyq_comment_sendtruename = pyq_comment_sendtruename;
    }

    public String getPyq_comment_receiveusername() {
        return pyq_comment_receiveusername;
    }

    public void setPyq_comment_receiveusername(String pyq_comment_receiveusername) {
        this.pyq_comment_receiveusername = pyq_comment_receiveusername;
    }

    public String getPyq_comment_receivetruename() {
        return pyq_comment_receivetruename;
    }

    public void setPyq_comment_receivetruename(String pyq_comment_receivetruename) {
        this.pyq_comment_receivetruename = pyq_comment_receivetruename;
    }

    /**
     * Sender and receiver ids are ints that default to 0. Their display names are separate strings
     * that the setters never check against the ids.
     */
    public int getPyq_comment_receiveuserid() {
        return pyq_comment_receiveuserid;
    }

    public void setPyq_comment_receiveuserid(int pyq_comment_receiveuserid) {
        this.pyq_comment_receiveuserid = pyq_comment_receiveuserid;
    }

    public int getPyq_comment_senduserid() {
        return pyq_comment_senduserid;
    }

    public void setPyq_comment_senduserid(int pyq_comment_senduserid) {
        this.pyq_comment_senduserid = pyq_comment_senduserid;
    }
}
