/*
 * Builds the server endpoint URLs as static strings from AppConfig.serverIp and port 8181 (8080
 * for homeDomainUrl and serverUrl). Every final URL is computed once, when the class initializes,
 * so changing host or port afterwards does not change any URL already built.
 */
package com.rallevel.vxin.contacts;

import com.rallevel.vxin.utils.AppConfig;

public class ApiUrls {
	/**
	 * Read from AppConfig.serverIp once, at class initialization.
	 */
	public static String host = AppConfig.serverIp;
	public static int port = 8181;

	public final static String baseUrl = "http://" + host + ":" + port;

	/**
	 * Ends with a slash, so each endpoint below only appends its bare name; tokenUrl, for example,
	 * becomes baseUrl + "/portal/api/token".
	 */
	public final static String apiUrl = baseUrl + "/" + "portal" + "/api/";

	public final static String tokenUrl = apiUrl + "token";
	
	public final static  String createPersonalGroupUrl = apiUrl + "createPersonalGroup";
	
	public final static String createPersonalGroupZipUrl = apiUrl + "createPersonalGroupzip";
	
	public final static String modPersonalGroupUrl = apiUrl + "modPersonalGroup";
	
	public final static String deletePersonalGroupUrl = apiUrl + "deletePersonalGroup";
	
	public final static String deleteGroupMemberUrl = apiUrl + "deleteGroupMember";
	
	public final static String addGroupMemberUrl = apiUrl + "addGroupMember";
	
	public final static String getGroupMemberUrl = apiUrl + "getGroupMember";
	
	public final static String getPersonalGroupUrl = apiUrl + "getPersonalGroup";
	
	public final static String getUserCardUrl = apiUrl + "getUserCard";
	
	public final static String modGroupMemberUrl = apiUrl + "modGroupMember";
	
	public final static String getAllGroupNMemberUrl = apiUrl + "getAllGroupNMember";
	
	public final static String getClientInstallStatusUrl = apiUrl + "getClientInstallStatus";
	
	/**
	 * Same prefix as apiUrl but without the trailing "api/".
	 */
	public final static String portalUrl = baseUrl + "/" + "portal"+"/";
	
	public final static String getOrgAndUserSyncDataUrl = apiUrl+"getOrgAndUserSyncData";
	
	public final static String getKehuByMobileZipUrl = apiUrl + "getKehuByMobileZip";

    //  得到appserver的访问地址
	public final static String homeDomainUrl = "http://" + host + ":8080/apppush/GetHomeDomain"; ;
	
	// 上传文件
    public final static String uploadUrl = baseUrl + "/portal/api/upload";
	// 发布朋友圈内容信息
    public final static String publishPostUrl = baseUrl + "/portal/api/publishPost";
	// 获取朋友圈列表信息
    public final static String getPostListUrl = baseUrl + "/portal/api/getPostList";
	// 获取朋友圈的评论列表信息
    public final static String getCommentUrl = baseUrl + "/portal/api/getComment";
	// 获取朋友圈的详细信息
    public final static String getPostDetailUrl = baseUrl + "/portal/api/getPostDetail";

    /**
     * Uses port 8080 directly rather than the port field.
     */
    public final static String serverUrl = "http://" + host + ":8080";
}
