/*
 * Declares no methods. AttachAdapter holds a field of this type and never assigns it.
 */
package com.rallevel.vxin.notice.adapter;

public interface AttachCallback {
}
