// Stand-in for com.tbruyelle.rxpermissions2.Permission of the RxPermissions library.
package com.tbruyelle.rxpermissions2;

public class Permission {
    public final boolean granted;
    /** Denied, and the system would still ask again (not "don't ask again"). */
    public final boolean shouldShowRequestPermissionRationale;

    public Permission(boolean granted, boolean shouldShowRequestPermissionRationale) {
        this.granted = granted;
        this.shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale;
    }
}
