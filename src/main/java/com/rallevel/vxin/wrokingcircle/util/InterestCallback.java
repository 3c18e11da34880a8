/*
 * Receives InterestRequestTask's outcome: the reply when it contains 成功, or 失败.
 */
package com.rallevel.vxin.wrokingcircle.util;

public abstract interface InterestCallback
{
    public abstract void onResult(String result);
}
