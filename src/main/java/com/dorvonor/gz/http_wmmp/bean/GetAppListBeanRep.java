package com.dorvonor.gz.http_wmmp.bean;

/**
 * 获取应用列表应答
 */
public class GetAppListBeanRep extends AbstractResponseBean {
}
