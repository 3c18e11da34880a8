package com.dorvonor.gz.http_wmmp.bean;

/**
 * 申请token应答
 */
public class TokenApplyBeanRep extends AbstractResponseBean {
}
