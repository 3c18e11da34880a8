/*
 * Builds XML request envelopes signed with the user's phone, IMSI, IMEI and token, posts them over
 * HttpURLConnection, and reads reply tags back into maps. The public operations fetch posts and
 * store them through DynamicDao, fetch a post-id-to-version index, resolve the user's
 * colleague-circle asset id, and fetch per-group post counts. Each operation goes through
 * buildRequestXml, then httpPost, then parseResponse. The shared instance keeps state across
 * calls: serverTime from the index call and circle from refreshPostsCount, which getCircle
 * returns. queryAssetId saves the colleague-circle id in preferences; getPostsCount and
 * refreshPostsCount only treat that circle specially once it has been saved.
 */
package com.rallevel.vxin.dynamic.post;

import android.content.Context;
import android.util.Log;

import com.a.a.a.contact.ApiUrls;
import com.zentarel.group.sdk.model.entity.GroupEntry;
import com.zentarel.group.app.groups.db.ContactDataSource;
import com.rallevel.vxin.dynamic.db.DynamicDao;
import com.rallevel.vxin.dynamic.model.DynamicExtras;
import com.rallevel.vxin.dynamic.model.DynamicTag;
import com.rallevel.vxin.dynamic.model.UpCountSyncTask;
import com.rallevel.vxin.notice.utils.NetworkUtils;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.StringUtils2;
import com.rallevel.vxin.utils.StringUtils3;
import com.rallevel.vxin.utils.executor.TaskExecutor;
import com.rallevel.vxin.utils.storage.PreferenceUtils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class PostSync {
	public String tag = PostSync.class.getCanonicalName();
	/**
	 * Created on first getInstance call; the fields circle and serverTime belong to whichever
	 * instance a caller uses.
	 */
	public static PostSync instance = null;
	/**
	 * Null until refreshPostsCount runs; it becomes null again when a count request fails, because
	 * getPostsCount returns null in that case.
	 */
	public DynamicExtras circle ;

	/**
	 * Synchronized so that two threads making the first call at the same time still get a single
	 * instance.
	 */
	public static synchronized PostSync getInstance (){
		if (instance==null){
			instance=new PostSync();
		}
		return instance;
	}
	
	public PostSync(){
        
    }
	
	/**
	 * 签名串
	 */
	public String buildSignature(Context context) {
		// Four comma-separated key:value pairs; each value is appended as returned, so a null
		// value becomes the text "null".
		StringBuilder sb = new StringBuilder();
		sb.append("fromid:").append(AppConfig.getPhone(context));
		sb.append(",imsi:").append(AppConfig.getImsi(context));
		sb.append(",imei:").append(AppConfig.getImei(context));
		sb.append(",token:").append(AppConfig.getToken(context));
		return sb.toString();
	}
	
	/**
	 * 生成请求参数xml字符串
	 * 
	 * @param params key为标签名称，value为标签内容
	 */
	public String buildRequestXml(Context context, Map params) {
		String signature = buildSignature(context);
		StringBuffer buf = new StringBuffer();
		buf.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		buf.append("<request>");
		buf.append("<header>");
		// Milliseconds since the epoch, so two requests built in the same millisecond carry the
		// same messageId.
		buf.append("<messageId>").append(System.currentTimeMillis()).append("</messageId>");
		buf.append("<signature>").append(signature).append("</signature>");
		buf.append("</header>");
		buf.append("<body>");
		// 遍历params参数
		Set entrys = params.keySet();
		Iterator it = entrys.iterator();
		while (it.hasNext()) {
			String key = (String) it.next();
			buf.append("<").append(key).append(">");
			buf.append((String) params.get(key));
			buf.append("</").append(key).append(">");
		}
		// 结束
		buf.append(" </body>");
		buf.append("</request>");
		return buf.toString();
	}
	
	/**
	 * 发送post请求，失败时返回null
	 */
	public String httpPost(String url, String params) {
		// Returns the response lines joined without line breaks, or null when any step throws,
		// such as a refused connection, a 5-second timeout, or an error status where
		// getInputStream throws.
		DataOutputStream ds = null;
		InputStream in = null;
		HttpURLConnection con = null;
		String result = null;
		try {
			// 连接URL，打开连接
			con = (HttpURLConnection) new URL(url).openConnection();
			// input 和 output 全部为TRUE，如果URL连接用于输出，则将 DoOutput 标志设置为 true；如果不用于输出，则默认为
			// false。同样，如果 URL 连接用于输入，则将 DoInput 标志设置为 true；如果不用于输入，则默认为 true。
			con.setDoInput(true);
			con.setDoOutput(true);
			// URL连接不能被缓存
			con.setUseCaches(false);
			// 设置请求方式为post
			con.setRequestMethod("POST");
			// 设置请求头信息
			con.setRequestProperty("Connection", "Keep-Alive");
			con.setRequestProperty("Charset", "UTF-8");
			// 设置连接超时时间
		    con.setConnectTimeout(5000);  //设置超时时间为5000毫秒
            //设置读取超时时间
            con.setReadTimeout(5000);
			// 获取输出流
			ds = new DataOutputStream(con.getOutputStream());
			// 开始写入数据
			if(params != null && !"".equals(params)){
				// The body is encoded with getBytes(), which uses the platform default charset;
				// null or empty params send an empty body.
				ds.write(params.getBytes());
			}
			// 获取输入流
			in = con.getInputStream();
			BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
			String line = "";
			StringBuilder builder = new StringBuilder();
			while ((line = reader.readLine()) != null) {
				builder.append(line);
			}
			result = builder.toString();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Streams are closed before disconnect so the connection is released only after its
			// streams are finished.
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (ds != null) {
				try {
					ds.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (con != null) {
				con.disconnect();
			}
		}
		return result;
	}
	/**
	 * Tag names that callers seed into the map passed to parseResponse, so the return code and
	 * message are read back from the reply.
	 */
	public final String retCodeKey="retcode",retMessageKey="retmessage";
	
	/**
	 * Asks for page 1 with up to 100 posts for the given ids; the returned map always has retcode,
	 * retmessage and post, each left null when the tag is absent or the request fails.
	 */
	public Map fetchPosts(Context context,String postIds){
		String url=ApiUrls.getNewPostsPageUrl;
		Map map=new HashMap();
		map.put("count", "100");
		map.put("page", "1");
		map.put("postIds", postIds);
		
		Map retMap=new HashMap();
		retMap.put(retCodeKey, null);
		retMap.put(retMessageKey, null);
		retMap.put("post", null);
		map=parseResponse(httpPost(url, buildRequestXml(context, map)), retMap);
		return map;
	}
	/**
	 * Updated only by a successful getServerPostsIndex call; an empty value is stored as null, and
	 * a failed call leaves the previous value.
	 */
	public String serverTime=null;
	
	/**
	 * Maps each post_id to its version, and also adds maxPostId from the first array element and
	 * minPostId from the last. For example, [{post_id:9,version:2},{post_id:5,version:1}] gives
	 * maxPostId=9, minPostId=5, 9=2, 5=1. A one-element array makes both markers the same id, and
	 * a failed request yields an empty map.
	 */
	public Map getServerPostsIndex(Context context,String assetId,String flag,String postTime,String num){
		String url=ApiUrls.getPostsIndexUrl;
		Map reqMap=new HashMap();
		Map postsVersionMap=new HashMap();
		
		reqMap.put("asset_id", assetId);
		reqMap.put("flag", flag);
		// A null time is sent as an empty element rather than as the text "null".
		if(postTime==null)postTime="";
		reqMap.put("post_time", postTime);
		reqMap.put("num", num);
		
		Map retMap=new HashMap();
		retMap.put(retCodeKey, null);
		retMap.put(retMessageKey, null);
		retMap.put("posts", null);
		retMap.put("serverTime", null);
		reqMap=parseResponse(httpPost(url, 
				buildRequestXml(context, reqMap)), retMap);
		if("0".equals(reqMap.get(retCodeKey))){
			serverTime=(String) reqMap.get("serverTime");
			serverTime=StringUtils2.isNotEmpty(serverTime)?serverTime:null;
			String posts=(String) reqMap.get("posts");
			JSONArray pa=null;
			try {
				// A missing or malformed posts value ends in the catch, which keeps any entries
				// already added.
				pa=new JSONArray(posts);
				for(int i=0;i<pa.length();i++){
					JSONObject json=pa.optJSONObject(i);
					String postId=json.optString("post_id");
					if(i==0){
						postsVersionMap.put("maxPostId",postId);
					}
					if(i==pa.length()-1){
						postsVersionMap.put("minPostId",postId);
					}
					postsVersionMap.put(
							postId,
							json.optString("version"));
				}
			} catch (Exception e) {
				Log.i(tag, "getServerPostsIndex error");
				e.printStackTrace();
			}
		}else{
			Log.i(tag, "getServerPostsIndex request error,return retcode="+reqMap.get("retcode")+",retmsg="+reqMap.get("retmessage"));
		}
		return postsVersionMap;
	}
	/**
	 * 解析返回的xml，把retMap中已有的键对应的标签内容填入retMap
	 * @param result 返回的xml字符串
	 * @param retMap 需要读取的标签名称
	 * @return retMap
	 */
	public Map parseResponse(String result,Map retMap) {
		// Fills and returns the same map it is given. Only start tags whose local name is already
		// a key are read, at any depth, and a repeated tag overwrites the earlier value. nextText
		// throws if the element has child elements; the catch then returns the values read so far.
		// A null result leaves every seeded value null.
		if (result == null) {
			return retMap;
		}
		// The string is encoded with the platform default charset but parsed as UTF-8.
		InputStream in = new ByteArrayInputStream(result.getBytes());
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser parser = factory.newPullParser();
			parser.setInput(in, "utf-8");
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					if (retMap.containsKey(parser.getName())) {
						retMap.put(parser.getName(),parser.nextText());
					} 
					break;
				}
				eventType = parser.next();
			}
			return retMap;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return retMap;
	}
	
	/**
	 * 后台直接执行保存操作
	 * @param context
	 * @param assetId
	 * @param postIds
	 */
	public void syncPostList(Context context,String assetId,String postIds){
		// Nothing is requested for empty postIds; an empty retcode is treated as -1, so posts are
		// stored only when the server returns 0.
		if(StringUtils2.isNotEmpty(postIds)){
			Map map=fetchPosts(context, postIds);
			String retcode=(String) map.get(retCodeKey);
			String retmes=(String) map.get(retMessageKey);
			String posts=(String) map.get("post");
			if("0".equals(StringUtils2.isEmpty(retcode)?"-1":retcode)){
				try {
					DynamicDao.getInstance(context).insertDynamicList(assetId,posts);
				} catch (Exception e) {
					Log.i(tag, "syncPostList error"+e.toString());
					e.printStackTrace();
				}
			}
		}
	}
	
	public DynamicExtras getCircle() {
		return circle;
	}
	
	/**
	 * 获取指定circleAsset动态数量扩展信息
	 * @param context
	 * @param circleAssets 数组元素为<key:圈asset,value:最新动态时间>,get 为empty
	 * @return 
	 */
	public DynamicExtras getPostsCount(Context context,Map circleAssets ){
		
		// Offline, the cached circle is returned without a request, and it may be null.
		if(!NetworkUtils.isNetworkConnected(context)){
			return circle;
		}
		JSONArray assetList=new JSONArray();
		JSONObject asset;
		Map reqMap=null;
		DynamicExtras result=null;
		int praiseCountTotal=0;
		int commentCountTotal=0;
		try {
			Set<String> keys = circleAssets.keySet();
			for (Iterator it = keys.iterator(); it.hasNext();)
			{
			    String s = (String) it.next();
				asset=new JSONObject();
				asset.put("asset_id", s);
				// org.json's put with a null value removes the key, so an asset with no local time
				// is sent without post_time.
				asset.put("post_time",circleAssets.get(s));
				assetList.put(asset);
			}
			reqMap=new HashMap();
			reqMap.put("groupList", assetList.toString());
			String reqXml=buildRequestXml(context, reqMap);
			Map retMap=new HashMap();
			retMap.put(retCodeKey, null);
			retMap.put(retMessageKey, null);
			retMap.put("groupList", null);
			reqMap=parseResponse(httpPost(ApiUrls.getGroupPostsCountUrl, reqXml ), retMap);
			if("0".equals(reqMap.get(retCodeKey))){
				// The colleague-circle id saved by queryAssetId; when it has not been saved,
				// equals never matches and every group goes into extras.
				String companyAssetId=PreferenceUtils.getString2(context, AppConfig.getPhone(context)+"_colleague_circle");
				result=new DynamicExtras();
				assetList=new JSONArray((String)reqMap.get("groupList"));
				JSONObject json;
				DynamicTag item;
				String creatorsStr;
				for(int i=0;i<assetList.length();i++){
					item=new DynamicTag();
					json=assetList.optJSONObject(i);
					item.setName(json.optString("asset_id"));
					item.setCount(json.optInt("total"));
					creatorsStr=json.optString("creators");
					if(StringUtils2.isNotEmpty(creatorsStr)){
						// Creator names are joined with the separator 、, so A, B and C become
						// "A、B、C", stored through setType.
						JSONArray creators=new JSONArray(creatorsStr);
						String ts="";
						for(int j=0;j<creators.length();j++){
							String userName=creators.optJSONObject(j).optString("userName");
							if(j==creators.length()-1){
								 ts+=userName;
							}else{
								ts+=userName+"、";
							}
						}
						item.setType(ts);
					}
					// The colleague circle becomes the tag and its total goes to praiseCount;
					// every other group is stored in extras by asset id and its total goes to
					// commentCount. For example, totals of 3 for the colleague circle and 2 and 4
					// for groups give praise 3 and comment 6.
					if(item.getName().equals(companyAssetId)){
						result.setTag(item);
						praiseCountTotal+=item.getCount();
					}else{
						result.getExtras().put(item.getName(), item);
						commentCountTotal+=item.getCount();
					}
					// Set on every pass, so if a later entry throws, the partly filled result
					// still has the totals so far.
					result.setPraiseCount(praiseCountTotal);
					result.setCommentCount(commentCountTotal);
				}
			}else{
				Log.i(tag, "getPostsCount request error msg:"+reqMap.get("retmessage"));
			}
		} catch (Exception e) {
			Log.i(tag, "getPostsCount error:"+e.toString());
			e.printStackTrace();
		}
		// Null when the return code is not 0, or when an exception occurs before the result is
		// created.
		return result;
	}
	/**
	 * 查询圈信息，并保存到本地
	 * @param context
	 * @return asset_id
	 */
	public String queryAssetId(Context context){
		// Sends an empty body; on return code 0 the assetId is returned and, if non-empty, saved
		// under the phone number plus _colleague_circle, the key read by getPostsCount and
		// refreshPostsCount.
		String url=ApiUrls.getUserCompanyAssetIdUrl;
		Map retMap=new HashMap();
		String reqXml=buildRequestXml(context, new HashMap());
		String assetId=null;
		try {
			String result=httpPost(url, reqXml);
			retMap.put(retCodeKey, null);
			retMap.put("assetId", null);
			retMap.put(retMessageKey, null);
			parseResponse(result, retMap);
			if("0".equals(retMap.get(retCodeKey))){
				assetId=(String)retMap.get("assetId");
				Log.i(tag, "查询成功，postId="+assetId);
				if (!StringUtils3.isEmpty(assetId)) {
					PreferenceUtils.putString(context, AppConfig.getPhone(context)+"_colleague_circle", assetId);
				}
			}else{
				String retmsg=(String)retMap.get(retMessageKey);
				Log.i(tag, "查询失败，出错原因="+retmsg);
				assetId=null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return assetId;
	}	
	
	/**
	 * Sends, for every contact group and for the saved colleague circle, the creation time of its
	 * newest stored post, then replaces circle with the counts. The network call runs on the
	 * calling thread. If the colleague circle is also a group, its entry is written twice with the
	 * same query.
	 */
	public void refreshPostsCount(Context context){
		Map map=new HashMap();
		for( GroupEntry g:ContactDataSource.getInstance(context).getGroups()){
			String time=DynamicDao.getInstance(context).queryLatestCreateAt(g.getAssetId());
			map.put(g.getAssetId(), time);
		}
		
		// 加上当前用户公司圈的查询
		String assetId = PreferenceUtils.getString2(context, AppConfig.getPhone(context) + "_colleague_circle");
		if(StringUtils2.isNotEmpty(assetId)){
			String time = DynamicDao.getInstance(context).queryLatestCreateAt(assetId);
			map.put(assetId,time);
		}
		
		circle=getPostsCount(context, map);
	}
	
	public void refreshInBackground(Context context){
		// Hands a new UpCountSyncTask for this context to the shared TaskExecutor instead of doing
		// the work on the calling thread.
		TaskExecutor.getInstance().execute(new UpCountSyncTask(context));
	}
}
