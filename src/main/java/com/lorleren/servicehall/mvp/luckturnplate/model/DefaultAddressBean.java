/*
 * Holds one prize-delivery address record as plain fields, each with a getter and setter, and has
 * no logic or value checks. Its keys match the form fields that
 * TurnpplateModel.luckdrawReceiverAddress sends (prizeid, receiveuser, receivephone,
 * receiveaddress, isdefault). It also has receivelocality, username and two date fields, which
 * that add request does not set.
 */
package com.lorleren.servicehall.mvp.luckturnplate.model;

public class DefaultAddressBean {

    private int oid;
    /**
     * Kept as a String, while TurnpplateModel sends the prize id as an int turned into text, so an
     * id of 12 travels as "12".
     */
    private String prizeid;
    private String receiveuser;
    private String receivephone;
    private String receivelocality;
    private String receiveaddress;
    private boolean isdefault;
    private String username;
    private long created_date;


    /**
     * Typed Object, so it accepts a value of any type, including null; callers must cast it before
     * use.
     */
    private Object updated_date;

    public int getOid() {
        return oid;
    }

    public void setOid(int oid) {
        this.oid = oid;
    }

    public String getPrizeid() {
        return prizeid;
    }

    public void setPrizeid(String prizeid) {
        this.prizeid = prizeid;
    }

    public String getReceiveuser() {
        return receiveuser;
    }

    public void setReceiveuser(String receiveuser) {
        this.receiveuser = receiveuser;
    }

    public String getReceivephone() {
        return receivephone;
    }

    public void setReceivephone(String receivephone) {
        this.receivephone = receivephone;
    }

    public String getReceivelocality() {
        return receivelocality;
    }

    public void setReceivelocality(String receivelocality) {
        this.receivelocality = receivelocality;
    }

    public String getReceiveaddress() {
        return receiveaddress;
    }

    public void setReceiveaddress(String receiveaddress) {
        this.receiveaddress = receiveaddress;
    }

    /**
     * The getter is named isIsdefault because the boolean field itself is called isdefault.
     */
    public boolean isIsdefault() {
        return isdefault;
    }

    public void setIsdefault(boolean isdefault) {
        this.isdefault = isdefault;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public long getCreated_date() {
        return created_date;
    }

    public void setCreated_date(long created_date) {
        this.created_date = created_date;
    }

    public Object getUpdated_date() {
        return updated_date;
    }

    public void setUpdated_date(Object updated_date) {
        this.updated_date = updated_date;
    }
}
