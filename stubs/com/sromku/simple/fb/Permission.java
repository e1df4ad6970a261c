/*
 * Stand-in for Simple Facebook (a sign-in service): the permission kinds a login can be refused.
 */
package com.sromku.simple.fb;

public final class Permission {

    /** Read permissions are asked at login, publish permissions before posting. */
    public enum Type {
        READ,
        PUBLISH
    }

    private Permission() {
    }
}
