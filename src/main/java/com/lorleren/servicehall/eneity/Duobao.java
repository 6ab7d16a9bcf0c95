/*
 * Describes one item with string ids and names, long start, end and prize times, int counts sum,
 * done, surplus and limit, location strings, and a nested DuobaoProduct. The accessors are plain
 * reads and writes, so the counts are never related to each other here. For example, sum 100 and
 * done 30 do not set surplus to 70 unless the caller does that.
 */
package com.lorleren.servicehall.eneity;

import java.io.Serializable;

public class Duobao implements Serializable {

	/** serialVersionUID
	 */
	private static final long serialVersionUID = 6176469651826564793L;
private String id;
private String startusername;

/**
 * productid is an int, and the nested product is a separate object; setting one does not update
 * the other, so keep the two matching yourself if both are used.
 */
private int productid;
private String prizenumber;
private String status;
private long starttime;
private long endtime;
private String scope;
private int factoryid;
private String provience;
private String city;
private int sum;
private int done;
/**
 * The reference is stored as given. Because Duobao is Serializable, writing it with Java
 * serialization throws NotSerializableException unless this product is null or also Serializable.
 */
private DuobaoProduct product ;
private int surplus;
private int limit;
/**
 * The prize fields stay null, and prizetime stays 0, until a caller sets them, so code that reads
 * them should expect those values.
 */
private String prizeusername;
private String prizeheadimage;
private String prizetruename;
private long prizetime;
public String getId() {
	return id;
}
public void setId(String id) {
	this.id = id;
}
public String getStartusername() {
	return startusername;
}
public void setStartusername(String startusername) {
	this.startusername = startusername;
}
public int getProductid() {
	return productid;
}
public void setProductid(int productid) {
	this.productid = productid;
}
public String getPrizenumber() {
	return prizenumber;
}
public void setPrizenumber(String prizenumber) {
	this.prizenumber = prizenumber;
}
public String getStatus() {
	return status;
}
public void setStatus(String status) {
	this.status = status;
}
public long getStarttime() {
	return starttime;
}
public void setStarttime(long starttime) {
	this.starttime = starttime;
}
public long getEndtime() {
	return endtime;
}
public void setEndtime(long endtime) {
	this.endtime = endtime;
}
public String getScope() {
	return scope;
}
public void setScope(String scope) {
	this.scope = scope;
}
public int getFactoryid() {
	return factoryid;
}
public void setFactoryid(int factoryid) {
	this.factoryid = factoryid;
}
public String getProvience() {
	return provience;
}
public void setProvience(String provience) {
	this.provience = provience;
}
public String getCity() {
	return city;
}
public void setCity(String city) {
	this.city = city;
}
public int getSum() {
	return sum;
}
public void setSum(int sum) {
	this.sum = sum;
}
public int getDone() {
	return done;
}
public void setDone(int done) {
	this.done = done;
}

public DuobaoProduct getProduct() {
	return product;
}
public void setProduct(DuobaoProduct product) {
	this.product = product;
}
public int getSurplus() {
	return surplus;
}
public void setSurplus(int surplus) {
	this.surplus = surplus;
}
public int getLimit() {
	return limit;
}
public void setLimit(int limit) {
	this.limit = limit;
}
public String getPrizeusername() {
	return prizeusername;
}
public void setPrizeusername(String prizeusername) {
	this.prizeusername = prizeusername;
}
public String getPrizeheadimage() {
	return prizeheadimage;
}
public void setPrizeheadimage(String prizeheadimage) {
	this.prizeheadimage = prizeheadimage;
}
public String getPrizetruename() {
	return prizetruename;
}
public void setPrizetruename(String prizetruename) {
	this.prizetruename = prizetruename;
}
public long getPrizetime() {
	return prizetime;
}
public void setPrizetime(long prizetime) {
	this.prizetime = prizetime;
}


}
