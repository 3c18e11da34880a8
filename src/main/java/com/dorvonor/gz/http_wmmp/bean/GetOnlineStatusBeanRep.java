package com.dorvonor.gz.http_wmmp.bean;

/**
 * 获取在线状态应答
 */
public class GetOnlineStatusBeanRep extends AbstractResponseBean {
}
