package com.dorvonor.gz.http_wmmp.bean;

/**
 * 释放token应答
 */
public class TokenReleaseBeanRep extends AbstractResponseBean {
}
