/*
 * Immutable result for one permission: its name, whether it was granted, and whether the system
 * would still show a rationale for asking again.
 */
package com.base.ib.permissions;

/**
 * 一项权限的申请结果
 */
public class Permission {
    public final String name;
    public final boolean granted;
    /** 被拒绝但还可以再次申请(未勾选"不再询问") **/
    public final boolean shouldShowRequestPermissionRationale;

    public Permission(String name, boolean granted, boolean shouldShowRequestPermissionRationale) {
        this.name = name;
        this.granted = granted;
        this.shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale;
    }
}
