/*
 * Carries the fields of one request or response body as plain strings, with getters and setters
 * and no other logic. The card methods in KaoNewRequestChapter1 fill an instance through its
 * setters before it is turned into XML. The parser fills a new instance from the reply, and that
 * instance's retcode is then checked. Because the class is Serializable, a reply instance can be
 * handed to FileCache as a whole.
 */
package com.pelravio.utils.bean;

import java.io.Serializable;

public class Body implements Serializable{
	/**
	 * Java serialization compares this value when it reads an instance back; changing it makes
	 * instances written earlier unreadable, so keep it unchanged when adding or removing fields.
	 */
	private static final long	serialVersionUID	= 2931246885598574290L;
	/**
	 * The numbered para_ fields have no fixed meaning in this class; whatever an endpoint puts in
	 * them is passed through as text.
	 */
	private String				para_fix_str_1;
	private String				para_str_1;
	private String				para_str_2;
	/**
	 * Filled in each card request from the static to field of KaoNewRequestChapter1.
	 */
	private String				to;
	/**
	 * Result code of a reply; the card synchronisation treats only the exact string "0" as
	 * success.
	 */
	private String				retcode;
	private String				retmessage;
	private String				right;
	/**
	 * Names whose card the synchronisation request asks for; it is set even when the target
	 * argument is null.
	 */
	private String				target;
	/**
	 * Named as an integer but stored as text, like every para_int field, so callers convert
	 * numbers themselves, e.g. with n + "" as is done for version.
	 */
	private String				para_int_1;
	private String				para_int_2;
	/**
	 * Decimal text of the caller's version, e.g. "3"; it stays null when the caller passes -1.
	 */
	private String				version;
	/**
	 * The card fields nickname, moodSign, location and homepage are set by the edit request only
	 * when the argument is non-empty, so null here means the field was not sent.
	 */
	private String				nickname;
	private String				headPortrait;
	private String				moodSign;
	private String				location;
	private String				homepage;
	private String				mobile;
	/**
	 * Set by the edit request only when the userId argument is non-empty.
	 */
	private String				userId;
	private String				postId;
	private String				other;
	private String				type;
	private String				content;
	private String				media;
	private String				sort;
	private String				creator;
	private String				page;
	private String				specify;
	private String				dymType;
	private String				count;
	private String				assetId;
	private String				name;
	private String				folderName;
	private String				typeRole;
	private String				queryCond;
	private String				totalPage;
	private String				classify;
	private String				toType;
	private String				ifInterest;
	private String				returnPara;
	private String				message;
	private String				createAt;
	private String				searchBar;
	private String				assetLoc;
	private String				para_int_3;
	private String				para_str_3;
	private String				para_str_4;
	private String				para_str_5;
	private String				para_str_6;
	private String				para_str_10;
	private String				para_str_11;
	private String				para_str_9;
	private String				para_str_8;
	private String				para_str_7;
	private String				para_int_4;
	private String				atUser;
	private String				radius;
	private String				searchLoc;
	private String				distance;
	private String				opType;
	private String				para_str_15;
	private String				para_str_13;
	private String				para_str_12;
	private String				para_str_14;
	private String				para_int_5;
	private String				para_int_6;
	private String				para_int_9;
	private String				para_int_10;
	private String				para_int_7;
	private String				para_int_8;
	private String				post;
	
	/**
	 * Accessors are plain field reads and writes with no validation, copying or trimming, so a
	 * returned string may be null or empty.
	 */
	public String getAssetLoc() {
		return assetLoc;
	}

	public String getContent() {
		return content;
	}

	public String getCount() {
		return count;
	}

	public String getCreateAt() {
		return createAt;
	}

	public String getDistance() {
		return distance;
	}

	public String getDymType() {
		return dymType;
	}

	public String getFolderName() {
		return folderName;
	}

	public String getHeadPortrait() {
		return headPortrait;
	}

	public String getHomepage() {
		return homepage;
	}

	public String getIfInterest() {
		return ifInterest;
	}

	public String getLocation() {
		return location;
	}

	public String getMedia() {
		return media;
	}

	public String getMessage() {
		return message;
	}

	public String getMobile() {
		return mobile;
	}

	public String getMoodSign() {
		return moodSign;
	}

	public String getName() {
		return name;
	}

	public String getNickname() {
		return nickname;
	}

	public String getOpType() {
		return opType;
	}

	public String getOther() {
		return other;
	}

	public String getPage() {
		return page;
	}

	public String getPara_fix_str_1() {
		return para_fix_str_1;
	}

	public String getPara_int_1() {
		return para_int_1;
	}

	public String getPara_int_10() {
		return para_int_10;
	}

	public String getPara_int_2() {
		return para_int_2;
	}

	public String getPara_int_3() {
		return para_int_3;
	}

	public String getPara_int_4() {
		return para_int_4;
	}

	public String getPara_int_5() {
		return para_int_5;
	}

	public String getPara_int_6() {
		return para_int_6;
	}

	public String getPara_int_7() {
		return para_int_7;
	}

	public String getPara_int_8() {
		return para_int_8;
	}

	public String getPara_int_9() {
		return para_int_9;
	}

	public String getPara_str_1() {
		return para_str_1;
	}

	public String getPara_str_10() {
		return para_str_10;
	}

	public String getPara_str_11() {
		return para_str_11;
	}

	public String getPara_str_12() {
		return para_str_12;
	}

	public String getPara_str_13() {
		return para_str_13;
	}

	public String getPara_str_14() {
		return para_str_14;
	}

	public String getPara_str_15() {
		return para_str_15;
	}

	public String getPara_str_2() {
		return para_str_2;
	}

	public String getPara_str_3() {
		return para_str_3;
	}

	public String getPara_str_4() {
		return para_str_4;
	}

	public String getPara_str_5() {
		return para_str_5;
	}

	public String getPara_str_6() {
		return para_str_6;
	}

	public String getPara_str_7() {
		return para_str_7;
	}

	public String getPara_str_8() {
		return para_str_8;
	}

	public String getPara_str_9() {
		return para_str_9;
	}

	public String getPost() {
		return post;
	}

	public String getPostId() {
		return postId;
	}

	public String getQueryCond() {
		return queryCond;
	}

	/**
	 * May be null when the reply carried no code; compare with "0".equals(...), as the card
	 * synchronisation does, rather than calling equals on the returned value.
	 */
	public String getRetcode() {
		return retcode;
	}

	public String getRetmessage() {
		return retmessage;
	}

	public String getReturnPara() {
		return returnPara;
	}

	public String getRight() {
		return right;
	}

	public String getSort() {
		return sort;
	}

	public String getTarget() {
		return target;
	}

	/**
	 * Returns the value copied from KaoNewRequestChapter1's static to field when this body was
	 * built for a request.
	 */
	public String getTo() {
		return to;
	}

	public String getToType() {
		return toType;
	}

	public String getTotalPage() {
		return totalPage;
	}

	public String getType() {
		return type;
	}

	public String getTypeRole() {
		return typeRole;
	}
	
	public String getUserId() {
		return userId;
	}

	/**
	 * The version is held as text; Integer.parseInt is needed to get a number, and it throws on
	 * null or on non-digits.
	 */
	public String getVersion() {
		return version;
	}

	/**
	 * This accessor and getatUser, getclassify, getcreator, getradius, getsearchBar, getsearchLoc
	 * and getspecify keep a lower-case letter after get, so callers must use exactly these
	 * spellings, and renaming any of them means changing every caller.
	 */
	public String getassetId() {
		return assetId;
	}

	public String getatUser() {
		return atUser;
	}

	public String getclassify() {
		return classify;
	}
	public String getcreator() {
		return creator;
	}


	public String getradius() {
		return radius;
	}

	public String getsearchBar() {
		return searchBar;
	}

	public String getsearchLoc() {
		return searchLoc;
	}

	public String getspecify() {
		return specify;
	}

	/**
	 * Setters store the given reference unchanged: passing null clears a field, and passing ""
	 * keeps an empty string.
	 */
	public void setAssetLoc(String assetLoc) {
		this.assetLoc = assetLoc;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public void setCreateAt(String createAt) {
		this.createAt = createAt;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public void setDymType(String dymType) {
		this.dymType = dymType;
	}

	public void setFolderName(String folderName) {
		this.folderName = folderName;
	}

	public void setHeadPortrait(String headPortrait) {
		this.headPortrait = headPortrait;
	}

	/**
	 * The edit request calls this with its Homepage argument only when TextUtils.isEmpty returns
	 * false for it.
	 */
	public void setHomepage(String homepage) {
		this.homepage = homepage;
	}

	public void setIfInterest(String ifInterest) {
		this.ifInterest = ifInterest;
	}

	/**
	 * Likewise set by the edit request only for a non-empty location argument.
	 */
	public void setLocation(String location) {
		this.location = location;
	}

	public void setMedia(String media) {
		this.media = media;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setMoodSign(String moodSign) {
		this.moodSign = moodSign;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setOpType(String opType) {
		this.opType = opType;
	}

	public void setOther(String other) {
		this.other = other;
	}

	public void setPage(String page) {
		this.page = page;
	}

	public void setPara_fix_str_1(String para_fix_str_1) {
		this.para_fix_str_1 = para_fix_str_1;
	}

	public void setPara_int_1(String para_int_1) {
		this.para_int_1 = para_int_1;
	}

	public void setPara_int_10(String para_int_10) {
		this.para_int_10 = para_int_10;
	}

	public void setPara_int_2(String para_int_2) {
		this.para_int_2 = para_int_2;
	}

	public void setPara_int_3(String para_int_3) {
		this.para_int_3 = para_int_3;
	}

	public void setPara_int_4(String para_int_4) {
		this.para_int_4 = para_int_4;
	}

	public void setPara_int_5(String para_int_5) {
		this.para_int_5 = para_int_5;
	}

	public void setPara_int_6(String para_int_6) {
		this.para_int_6 = para_int_6;
	}

	public void setPara_int_7(String para_int_7) {
		this.para_int_7 = para_int_7;
	}

	public void setPara_int_8(String para_int_8) {
		this.para_int_8 = para_int_8;
	}

	public void setPara_int_9(String para_int_9) {
		this.para_int_9 = para_int_9;
	}

	public void setPara_str_1(String para_str_1) {
		this.para_str_1 = para_str_1;
	}

	public void setPara_str_10(String para_str_10) {
		this.para_str_10 = para_str_10;
	}

	public void setPara_str_11(String para_str_11) {
		this.para_str_11 = para_str_11;
	}

	public void setPara_str_12(String para_str_12) {
		this.para_str_12 = para_str_12;
	}

	public void setPara_str_13(String para_str_13) {
		this.para_str_13 = para_str_13;
	}

	public void setPara_str_14(String para_str_14) {
		this.para_str_14 = para_str_14;
	}

	public void setPara_str_15(String para_str_15) {
		this.para_str_15 = para_str_15;
	}

	public void setPara_str_2(String para_str_2) {
		this.para_str_2 = para_str_2;
	}

	public void setPara_str_3(String para_str_3) {
		this.para_str_3 = para_str_3;
	}

	public void setPara_str_4(String para_str_4) {
		this.para_str_4 = para_str_4;
	}

	public void setPara_str_5(String para_str_5) {
		this.para_str_5 = para_str_5;
	}

	public void setPara_str_6(String para_str_6) {
		this.para_str_6 = para_str_6;
	}

	public void setPara_str_7(String para_str_7) {
		this.para_str_7 = para_str_7;
	}

	public void setPara_str_8(String para_str_8) {
		this.para_str_8 = para_str_8;
	}

	public void setPara_str_9(String para_str_9) {
		this.para_str_9 = para_str_9;
	}

	public void setPost(String post) {
		this.post = post;
	}

	public void setPostId(String postId) {
		this.postId = postId;
	}

	public void setQueryCond(String queryCond) {
		this.queryCond = queryCond;
	}

	/**
	 * Requests built in KaoNewRequestChapter1 leave this unset; the value is read from replies.
	 */
	public void setRetcode(String retcode) {
		this.retcode = retcode;
	}

	public void setRetmessage(String retmessage) {
		this.retmessage = retmessage;
	}

	public void setReturnPara(String returnPara) {
		this.returnPara = returnPara;
	}

	public void setRight(String right) {
		this.right = right;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	/**
	 * Called by the card synchronisation with its target argument, null included.
	 */
	public void setTarget(String target) {
		this.target = target;
	}

	/**
	 * Called for every card request with the current value of KaoNewRequestChapter1's static to
	 * field.
	 */
	public void setTo(String to) {
		this.to = to;
	}

	public void setToType(String toType) {
		this.toType = toType;
	}

	public void setTotalPage(String totalPage) {
		this.totalPage = totalPage;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setTypeRole(String typeRole) {
		this.typeRole = typeRole;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 * Receives version + "", e.g. "12" for 12; the -1 case never calls it.
	 */
	public void setVersion(String version) {
		this.version = version;
	}

	/**
	 * Spelled with a lower-case letter after set, like getassetId; setatUser, setclassify,
	 * setcreator, setradius, setsearchBar, setsearchLoc and setspecify follow the same spelling.
	 */
	public void setassetId(String assetId) {
		this.assetId = assetId;
	}

	public void setatUser(String atUser) {
		this.atUser = atUser;
	}
	public void setclassify(String classify) {
		this.classify = classify;
	}

	public void setcreator(String creator) {
		this.creator = creator;
	}


	public void setradius(String radius) {
		this.radius = radius;
	}

	public void setsearchBar(String searchBar) {
		this.searchBar = searchBar;
	}

	public void setsearchLoc(String searchLoc) {
		this.searchLoc = searchLoc;
	}

	public void setspecify(String specify) {
		this.specify = specify;
	}




}
