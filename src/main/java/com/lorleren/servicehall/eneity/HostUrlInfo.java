/*
 * Serializable record of a string value, a string name and a boolean ckecked flag.
 */
package com.lorleren.servicehall.eneity;

import java.io.Serializable;

public class HostUrlInfo implements Serializable {

    private static final long serialVersionUID = -5309783468901582350L;

    private String value;

    private String name;

    private boolean ckecked;

}
