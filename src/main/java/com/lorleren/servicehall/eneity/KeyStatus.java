/*
 * Serializable record of one system switch entry held as plain fields with getters and setters. It
 * has two numeric timestamps and the strings data_type, name_cn, value, flopaward and oname.
 */
package com.lorleren.servicehall.eneity;

import java.io.Serializable;

/**
 * 系统开关信息
 */
public class KeyStatus implements Serializable {
    private static final long serialVersionUID = 8771669164108104796L;

    /**
     * Both timestamps are primitive longs, so an object whose setters were never called reports 0
     * rather than null.
     */
    private long created_datetime;

    private long modified_datetime;

    private String data_type;

    private String name_cn;

    /**
     * The switch value is kept as a raw string, and the setter neither parses nor validates it.
     */
    private String value;

    private String flopaward;

    private String oname;

    /**
     * Each accessor only reads or writes its field, with no defaults beyond Java's null and 0.
     */
    public String getOname() {
        return oname;
    }

    public void setOname(String oname) {
        this.oname = oname;
    }

    public long getCreated_datetime() {
        return created_datetime;
    }

    public void setCreated_datetime(long created_datetime) {
        this.created_datetime = created_datetime;
    }

    public long getModified_datetime() {
        return modified_datetime;
    }

    public void setModified_datetime(long modified_datetime) {
        this.modified_datetime = modified_datetime;
    }

    public String getData_type() {
        return data_type;
    }

    public void setData_type(String data_type) {
        this.data_type = data_type;
    }

    public String getName_cn() {
        return name_cn;
    }

    public void setName_cn(String name_cn) {
        this.name_cn = name_cn;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getFlopaward() {
        return flopaward;
    }

    public void setFlopaward(String flopaward) {
        this.flopaward = flopaward;
    }
}
