/*
 * Holds one custom permission name as a compile-time string constant.
 */
package com.zenralix.awuyoupin;

public final class Manifest {
  public static final class permission {
    public static final String awuyoupin="getui.permission.GetuiService"
        +".com.zenralix.awuyoupin";
  }
}
