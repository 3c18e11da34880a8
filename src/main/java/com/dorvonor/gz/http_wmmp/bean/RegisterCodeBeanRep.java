package com.dorvonor.gz.http_wmmp.bean;

/**
 * 获取动态验证码应答
 */
public class RegisterCodeBeanRep extends AbstractResponseBean {
}
