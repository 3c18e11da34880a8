/*
 * Declares an empty interface, with no methods or constants.
 */
package com.rallevel.vxin.notice.view;

public interface NoticeCallback {

}
