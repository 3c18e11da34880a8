package com.dorvonor.gz.http_wmmp.bean;

/**
 * 获取框架域名应答
 */
public class HomeDomainRep extends AbstractResponseBean {
}
