package com.dorvonor.gz.http_wmmp.bean;

/**
 * 获取应用详情应答
 */
public class GetAppDetailBeanRep extends AbstractResponseBean {
}
