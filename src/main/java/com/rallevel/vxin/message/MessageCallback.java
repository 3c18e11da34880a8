/*
 * Declares a callback with two no-argument methods, refresh() and release().
 */
package com.rallevel.vxin.message;

public interface MessageCallback {

    void refresh();

    void release();
}
