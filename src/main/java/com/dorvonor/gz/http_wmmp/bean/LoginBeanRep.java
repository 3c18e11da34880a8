package com.dorvonor.gz.http_wmmp.bean;

/**
 * 登录应答
 */
public class LoginBeanRep extends AbstractResponseBean {
}
