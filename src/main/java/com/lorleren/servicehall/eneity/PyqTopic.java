/*
 * Represents one topic post: author, content, image references, location, factory and circle ids,
 * counts, sort and link fields, and two client-side flags for change and delete selection. The
 * xUtils @Id and @NoAutoIncrement annotations make pyq_topic_id the database primary key, which
 * the caller supplies. It also implements Serializable for Java object streams. Every field is
 * reached only through its own accessor, and nothing keeps related fields, such as counts and
 * lists, consistent with each other.
 */
package com.lorleren.servicehall.eneity;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;

import java.io.Serializable;
import java.util.List;

/**
 * 话题子类bean
 */
public class PyqTopic  implements Serializable {

	/**
	 * Changing this value makes previously serialized PyqTopic objects fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = -4924649615277648955L;
	/**
     * 话题id
     */
	@Id
	@NoAutoIncrement
    private int pyq_topic_id;
    /**
     * 话题类型
     */
    private String pyq_topic_type;
	/**
     * 用户ID
     */
    private int pyq_topic_userid;
	/**
     * 用户名称
     */
    private String pyq_topic_username;
    /**
     * 真名
     */
    private String pyq_topic_truename;
    /**
     * 发表时间
     */
    private long pyq_topic_createdate;
    /**
     * 话题内容
     */
    private String pyq_topic_content;
    /**
     * 图片缩略图
     */
    private String pyq_topic_thumbimage;
    /**
     * 配图全图
     */
    private String pyq_topic_fullimage;
    /**
     * 话题分类ID
     */
    private int pyq_topic_classid;
    /**
     * 评论总数
     */
    private String pyq_topic_commentcount;
    /**
     * 地址
     */
    private String pyq_topic_address;
    /**
     * 经度
     */
    private double pyq_topic_lon;
    
    /**
     * 纬度
     */
    private double pyq_topic_lat;
    
    /**
     * 帖子状态
     */
    private String pyq_topic_status;
    
    /**
     * 编辑时间
     */
    private long pyq_topic_edittime;
    /**
     * 省份
     */
    private String pyq_topic_provience;
    /**
     * 城市
     */
    private String pyq_topic_city;
    /**
     * 区
     */
    private String pyq_topic_town;
    /**
     * 厂家id
     */
    private int pyq_topic_factoryid;
    /**
     * 圈子id
     */
    private int pyq_topic_quanziid;
    /**
     * 图片个数
     */
    private int pyq_topic_imagenum;
    
    /**
     * 推广链接
     */
    private String pyq_topic_tuiguangurl;
    
    /**
     * 链接类型
     */
    private String pyq_topic_urltype;
    
    
    
    private boolean isChange = false;
    /**
     * 是否勾选  用于删除
     */
    private boolean is_select = false;
    
    /**
     * 点赞数
     */
    private int pyq_topic_dianzancount = 0;
    
    /**
     * 是否点赞
     */
    private int hasDianZan = 0;
	/**
     * 用户头像
     */
    private String pyq_topic_userheadimage;
    
    /**
     * 置顶排序
     */
    private int pyq_topic_zhidingno;
    
	
	/**
	 * 话题列表的回复信息
	 *
	 */
	private List<PyqHuifuInfo> listComments;
	
	

	public int getPyq_topic_id() {
		return pyq_topic_id;
	}

	public void setPyq_topic_id(int pyq_topic_id) {
		this.pyq_topic_id = pyq_topic_id;
	}

	public String getPyq_topic_username() {
		return pyq_topic_username;
	}

	public void setPyq_topic_username(String pyq_topic_username) {
		this.pyq_topic_username = pyq_topic_username;
	}

	public String getPyq_topic_truename() {
		return pyq_topic_truename;
	}

	public void setPyq_topic_truename(String pyq_topic_truename) {
		this.pyq_topic_truename = pyq_topic_truename;
	}

	/**
	 * The creation and edit times are separate longs that both default to 0, and setting one
	 * leaves the other alone.
	 */
	public long getPyq_topic_createdate() {
		return pyq_topic_createdate;
	}

	public void setPyq_topic_createdate(long pyq_topic_createdate) {
		this.pyq_topic_createdate = pyq_topic_createdate;
	}

	public String getPyq_topic_content() {
		return pyq_topic_content;
	}

	public void setPyq_topic_content(String pyq_topic_content) {
		this.pyq_topic_content = pyq_topic_content;
	}

	public String getPyq_topic_thumbimage() {
		return pyq_topic_thumbimage;
	}

	public void setPyq_topic_thumbimage(String pyq_topic_thumbimage) {
		this.pyq_topic_thumbimage = pyq_topic_thumbimage;
	}

	public String getPyq_topic_fullimage() {
		return pyq_topic_fullimage;
	}

	public void setPyq_topic_fullimage(String pyq_topic_fullimage) {
		this.pyq_topic_fullimage = pyq_topic_fullimage;
	}

	public int getPyq_topic_classid() {
		return pyq_topic_classid;
	}

	public void setPyq_topic_classid(int pyq_topic_classid) {
		this.pyq_topic_classid = pyq_topic_classid;
	}

	/**
	 * The comment count is a String, while the like count is an int, so arithmetic on it needs
	 * parsing first.
	 */
	public String getPyq_topic_commentcount() {
		return pyq_topic_commentcount;
	}

	public void setPyq_topic_commentcount(String pyq_topic_commentcount) {
		this.pyq_topic_commentcount = pyq_topic_commentcount;
	}

	public String getPyq_topic_address() {
		return pyq_topic_address;
	}

	public void setPyq_topic_address(String pyq_topic_address) {
		this.pyq_topic_address = pyq_topic_address;
	}

	/**
	 * Longitude and latitude default to 0.0, which is also a valid coordinate, so a topic with no
	 * location set cannot be told apart from one placed at 0,0.
	 */
	public double getPyq_topic_lon() {
		return pyq_topic_lon;
	}

	public void setPyq_topic_lon(double pyq_topic_lon) {
		this.pyq_topic_lon = pyq_topic_lon;
	}

	public double getPyq_topic_lat() {
		return pyq_topic_lat;
	}

	public void setPyq_topic_lat(double pyq_topic_lat) {
		this.pyq_topic_lat = pyq_topic_lat;
	}

	public String getPyq_topic_status() {
		return pyq_topic_status;
	}

	public void setPyq_topic_status(String pyq_topic_status) {
		this.pyq_topic_status = pyq_topic_status;
	}

	public long getPyq_topic_edittime() {
		return pyq_topic_edittime;
	}

	public void setPyq_topic_edittime(long pyq_topic_edittime) {
		this.pyq_topic_edittime = pyq_topic_edittime;
	}

	public String getPyq_topic_provience() {
		return pyq_topic_provience;
	}

	public void setPyq_topic_provience(String pyq_topic_provience) {
		this.pyq_topic_provience = pyq_topic_provience;
	}

	public String getPyq_topic_city() {
		return pyq_topic_city;
	}

	public void setPyq_topic_city(String pyq_topic_city) {
		this.pyq_topic_city = pyq_topic_city;
	}

	public String getPyq_topic_town() {
		return pyq_topic_town;
	}

	public void setPyq_topic_town(String pyq_topic_town) {
		this.pyq_topic_town = pyq_topic_town;
	}

	public int getPyq_topic_factoryid() {
		return pyq_topic_factoryid;
	}

	public void setPyq_topic_factoryid(int pyq_topic_factoryid) {
		this.pyq_topic_factoryid = pyq_topic_factoryid;
	}

	public int getPyq_topic_quanziid() {
		return pyq_topic_quanziid;
	}

	public void setPyq_topic_quanziid(int pyq_topic_quanziid) {
		this.pyq_topic_quanziid = pyq_topic_quanziid;
	}

	/**
	 * The image count is stored by itself and is not derived from the thumbnail or full-image
	 * strings.
	 */
	public int getPyq_topic_imagenum() {
		return pyq_topic_imagenum;
	}

	public void setPyq_topic_imagenum(int pyq_topic_imagenum) {
		this.pyq_topic_imagenum = pyq_topic_imagenum;
	}
	
	/**
	 * The list is null until set, and Java serialization of this topic also needs the list and
	 * every PyqHuifuInfo in it to be serializable, or NotSerializableException is thrown.
	 */
	public List<PyqHuifuInfo> getListComments() {
		return listComments;
	}

	public void setListComments(List<PyqHuifuInfo> listComments) {
		this.listComments = listComments;
	}

	public String getPyq_topic_userheadimage() {
		return pyq_topic_userheadimage;
	}

	public void setPyq_topic_userheadimage(String pyq_topic_userheadimage) {
		this.pyq_topic_userheadimage = pyq_topic_userheadimage;
	}

	public int getPyq_topic_userid() {
		return pyq_topic_userid;
	}

	public void setPyq_topic_userid(int pyq_topic_userid) {
		this.pyq_topic_userid = pyq_topic_userid;
	}

	public String getPyq_topic_type() {
		return pyq_topic_type;
	}

	public void setPyq_topic_type(String pyq_topic_type) {
		this.pyq_topic_type = pyq_topic_type;
	}

	/**
	 * The pin order number is only stored here, and no ordering happens in this class.
	 */
	public int getPyq_topic_zhidingno() {
		return pyq_topic_zhidingno;
	}

	public void setPyq_topic_zhidingno(int pyq_topic_zhidingno) {
		this.pyq_topic_zhidingno = pyq_topic_zhidingno;
	}

	/**
	 * The promotion link and the link type next to it are set separately, and neither setter
	 * checks the other.
	 */
	public String getPyq_topic_tuiguangurl() {
		return pyq_topic_tuiguangurl;
	}

	public void setPyq_topic_tuiguangurl(String pyq_topic_tuiguangurl) {
		this.pyq_topic_tuiguangurl = pyq_topic_tuiguangurl;
	}

	/**
	 * Because the accessors are named isChange and setChange, bean tools see the property as
	 * change; the field starts false.
	 */
	public boolean isChange() {
		return isChange;
	}

	public void setChange(boolean isChange) {
		this.isChange = isChange;
	}

	/**
	 * The selection flag starts false on each new instance, so every topic begins unselected.
	 */
	public boolean isIs_select() {
		return is_select;
	}

	public void setIs_select(boolean is_select) {
		this.is_select = is_select;
	}

	/**
	 * This is an int rather than a boolean that starts at 0, and this class does not interpret any
	 * other value.
	 */
	public int getHasDianZan() {
		return hasDianZan;
	}

	public void setHasDianZan(int hasDianZan) {
		this.hasDianZan = hasDianZan;
	}

	/**
	 * The like count starts at 0 and is set independently of hasDianZan, so changing one does not
	 * adjust the other.
	 */
	public int getPyq_topic_dianzancount() {
		return pyq_topic_dianzancount;
	}

	public void setPyq_topic_dianzancount(int pyq_topic_dianzancount) {
		this.pyq_topic_dianzancount = pyq_topic_dianzancount;
	}

	public String getPyq_topic_urltype() {
		return pyq_topic_urltype;
	}

	public void setPyq_topic_urltype(String pyq_topic_urltype) {
		this.pyq_topic_urltype = pyq_topic_urltype;
	}

	
	
	
}
