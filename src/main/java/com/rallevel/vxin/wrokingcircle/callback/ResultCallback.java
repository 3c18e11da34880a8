/*
 * Callback that takes one String result through its single method.
 */
package com.rallevel.vxin.wrokingcircle.callback;

public abstract interface ResultCallback
{
    public abstract void onResult(String result);
}
