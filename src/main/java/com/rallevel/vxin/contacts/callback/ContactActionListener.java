package com.rallevel.vxin.contacts.callback;

/**
 * 联系人行为监听器，用于在联系人树视图和联系人进度视图切换
 */
public interface ContactActionListener {

    /**
     * 显示默认的页面，联系人加载中时显示
     */
    public void showDefaultFragment();

    /**
     * 显示联系人树
     */
    public void showTreeFragment();
}
