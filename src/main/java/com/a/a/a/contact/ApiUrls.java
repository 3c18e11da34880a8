package com.a.a.a.contact;

import com.evranor.group.util.AppConfig;

/**
 * Every final URL below is built once, when the class loads, from the host and port at that
 * moment. Changing host or port later does not update them.
 */
public class ApiUrls {
	public static String host = AppConfig.serverHost;
	public static int port = 8181;
	public static final String serverUrl = "http://" + host + ":" + port;
	public static final String apiBaseUrl = serverUrl + "/" + "portal" + "/api/";
	public static final String tokenUrl = apiBaseUrl + "token";

	// 新建组/子组
	public static final String createGroupUrl = apiBaseUrl + "createPersonalGroup";

	// 新建组/子组
	public static final String createGroupZipUrl = apiBaseUrl + "createPersonalGroupzip";

	// 修改组/子组
	public static final String modifyGroupUrl = apiBaseUrl + "modPersonalGroup";

	// 删除组/子组
	public static final String deleteGroupUrl = apiBaseUrl + "deletePersonalGroup";

	// 删除组成员
	public static final String deleteGroupMemberUrl = apiBaseUrl + "deleteGroupMember";

	// 添加组成员
	public static final String addGroupMemberUrl = apiBaseUrl + "addGroupMember";

	// 查询组成员
	public static final String getGroupMemberUrl = apiBaseUrl + "getGroupMember";

	public static final String getGroupNMemberUrl = apiBaseUrl + "getGroupNMember";
	// 获取用户组及子用户组
	public static final String getPersonalGroupUrl = apiBaseUrl + "getPersonalGroup";
	public static final String getUserCardUrl = apiBaseUrl + "getUserCard";

	// 修改组成员
	public static final String modGroupMemberUrl = apiBaseUrl + "modGroupMember";

	// 全量获取组and成员数据
	public static final String getAllGroupNMemberUrl = apiBaseUrl + "getAllGroupNMember";

	// 获取已安装手机列表
	public static final String getClientInstallStatusUrl = apiBaseUrl + "getClientInstallStatus";

	/**
	 * Same root as apiBaseUrl but without the "api/" segment.
	 */
	public static final String portalUrl = serverUrl + "/" + "portal" + "/";

	// 获取组织机构和所有组织关系的信息
	public static final String getOrgAndUserSyncDataUrl = apiBaseUrl + "getOrgAndUserSyncData";

	// 根据手机批量获取客户
	public static final String getKehuByMobileZipUrl = apiBaseUrl + "getKehuByMobileZip";

	// 获取主页域名
	public static final String homeDomainUrl = "http://" + host + ":8080/apppush/GetHomeDomain";

	// 文件上传地址
	public static final String uploadUrl = serverUrl + "/portal/api/upload";

	// 发布帖子
	public static final String publishPostUrl = serverUrl + "/portal/api/publishPost";

	// 获取帖子
	public static final String getPostListUrl = serverUrl + "/portal/api/getPostList";
	// 获取评论
	public static final String getCommentUrl = serverUrl + "/portal/api/getComment";

	/**
	 * Built from serverUrl directly, yet it resolves to the same prefix as apiBaseUrl.
	 */
	public static final String getPostDetailUrl = serverUrl + "/portal/api/getPostDetail";

	// 应用推送服务
	public static final String pushBaseUrl = "http://" + host + ":8080";

	/**
	 * The app push endpoints use port 8080 on the same host, not the port field.
	 */
	public static final String appListUrl = "http://" + host + ":8080/apppush/GetAppList";

	public static final String appDetailUrl = "http://" + host + ":8080/apppush/GetAppDetail";

	public static final String getUserCompanyAssetIdUrl = apiBaseUrl + "getUserCompanyAssetId";

	// 获取帖子总数
	public static final String getGroupPostsCountUrl = apiBaseUrl + "getGroupPostsCount";
	// 获取内容ID索引
	public static final String getPostsIndexUrl = apiBaseUrl + "getPostsIndex";
	// 查询有更新内容ID 索引
	public static final String getNewPostsPageUrl = apiBaseUrl + "getNewPostsPage";

}
