package com.dorvonor.gz.http_wmmp.bean;

/**
 * 注销应答
 */
public class LogoutBeanRep extends AbstractResponseBean {
}
