/*
 * Keeps locally stored posts and comments, with their media, in two SQLite tables, tb_dynamic and
 * tb_media, behind one process-wide instance. Post methods pass releaseType 0 and comment methods
 * pass releaseType 1, and every query, update and delete filters on that value. Each operation
 * takes the shared database field through getWritableDb or getReadableDb and hands it back through
 * closeDb in a finally block. The reader and writer counters decide when the handle is really
 * closed. Reads build TaskData objects from tb_dynamic rows and attach TaskDataMedia lists read
 * from tb_media, matched by postId or by postId plus commentId.
 */
package com.rallevel.vxin.persondynamic.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rallevel.vxin.notice.TaskData;
import com.rallevel.vxin.notice.TaskDataMedia;
import com.evranor.group.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

/**
 * 动态管理接口
 */
public class DynamicStore {

	/**
	 * Static, so one helper is shared by whatever instance exists; it is created lazily in the
	 * constructor.
	 */
	private static DynamicDbHelper dbHelper;

	/**
	 * 当前数据库操作对象
	 */
	private SQLiteDatabase database;

	/**
	 * Schema version handed to DynamicDbHelper when the helper is first built.
	 */
	private int dbVersion = 1;

	private Context context;

	// 读写计数，计数归零时关闭数据库
	private AtomicInteger readerCount = new AtomicInteger();
	/**
	 * The first open of each kind fetches a handle into the database field, and closeDb closes it
	 * only when both counters are back to zero.
	 */
	private AtomicInteger writerCount = new AtomicInteger();

	/**
	 * 单例控制模式属性域
	 */
	private static DynamicStore instance;

	/**
	 * 动态数据的releaseType
	 */
	private final int releaseTypeHistory = 0;
	
	/**
	 * 评论数据的releaseType
	 */
	private final int releaseTypePending = 1;

	/**
	 *
	 * 方法用途: DB构造单例并初始化；<br>
	 * 
	 * @param context
	 */
	private DynamicStore(Context context) {
		this.context = context;
		// The helper is built only once, so a later constructor call reuses it with the context it
		// was first given.
		if (null == dbHelper) {
			dbHelper = new DynamicDbHelper(context, dbVersion);
		}
	}

	/**
	 * 
	 * 方法用途: 构造单例；<br>
	 * 
	 * @param ctx
	 * @return 单例对象
	 */
	public static synchronized DynamicStore getInstance(Context ctx) {
		if (instance == null) {
			// Only the first caller's context is kept; contexts passed on later calls are ignored.
			instance = new DynamicStore(ctx);
		}
		return instance;
	}

	/**
	 *
	 * 方法用途: 清除所有本地动态数据；<br>
	 */
	public void clearAll() {
		// Both tables are emptied; an error is printed and swallowed, and closeDb still runs to
		// balance the open.
		database = getWritableDb();
		try {
			database.delete("tb_dynamic", null, null);
			database.delete("tb_media", null, null);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			closeDb();
		}
	}

	/**
	 *
	 * 方法用途: 新增动态到数据库；<br>
	 * 
	 * @param post 动态对象
	 * @return 插入的行号，失败返回-1
	 */
	public long insertPost(TaskData post) {
		database = getWritableDb();
		ContentValues values = new ContentValues();
		values.put("postId", post.getPostId());
		values.put("postTheme", post.getPostTheme());
		values.put("postContent", post.getPostContent());
		values.put("type", post.getType());
		values.put("createAt", post.getCreateAt());//createAt 发布时间
		values.put("location", post.getLocation());
		values.put("name", post.getName());// name  发布人
		values.put("mobile", post.getMobile());// mobile 手机
		values.put("totalComment",post.getTotalComment());// totalComment 总条数
		values.put("mainweb", post.getMainWeb());// mainweb 网址
		values.put("distance", post.getDistance());// distance 距离
		values.put("address","");
		values.put("x", "");
		values.put("y", "");
		values.put("status",post.getSortOrder());
		values.put("homeMedia",post.getHomeMedia());
		// The releaseType column takes getCommentCount and CommentId takes getDescription; the
		// read and delete methods find the row only when releaseType is 0 (posts) or 1 (comments).
		values.put("releaseType", post.getCommentCount());
		values.put("CommentId", post.getDescription());
		// Extras are stored as one JSON object string, e.g. {"a":"/p/a.jpg"}; with null or empty
		// extras the column is left unset, and the queries then skip setExtras.
		if(null != post.getExtras() && post.getExtras().size()>0){
			JSONObject obj = new JSONObject(post.getExtras());
			values.put("smallBitmap_pathlist", obj.toString());
		}
		List<TaskDataMedia> mediaList = post.getAttachments();
		long result = -1;
		// Media rows and the post row are written in one transaction; if anything throws before
		// setTransactionSuccessful, endTransaction rolls back every row written so far.
		database.beginTransaction();
		try {
			if (null != mediaList && mediaList.size() > 0) {
				for (TaskDataMedia m : mediaList) {
					ContentValues val = new ContentValues();
					val.put("mId", m.getMediaId());
					val.put("mName", m.getMediaName());
					val.put("mDetail", m.getMediaDetail());
					val.put("mType", m.getMediaType());
					// The boolean downloaded flag goes into the media row's status column;
					// readMedia treats the text "1" as downloaded.
					val.put("status", m.isDownloaded());
					val.put("postId", post.getPostId());
					val.put("commentId", post.getDescription());
					val.put("releaseType", post.getCommentCount());
					val.put("localPath", m.getPath());
					database.insert("tb_media", null, val);
				}
			}
			// The post row is written after its media, and its row id is the return value; insert
			// itself reports a failed row as -1 without throwing.
			result = database.insert("tb_dynamic", null, values);
			database.setTransactionSuccessful();
		} catch (Exception ex) {
			// Returning here still runs the finally block, which ends the transaction without the
			// success mark and releases the counter.
			return -1;
		} finally {
			database.endTransaction();
			closeDb();
		}
		return result;
	}

	/**
	 *
	 * 方法用途: 查询所有状态不大于0的动态；<br>
	 * 
	 * @return 动态列表
	 */
	public List<TaskData> queryAllPosts() {
		return queryPosts(releaseTypeHistory);
	}
	
	/**
	 *
	 * 方法用途: 按postId查询发布失败（status=-1）的评论；<br>
	 * 
	 * @param postId
	 * @return 评论列表
	 */
	public List<TaskData> queryFailedPosts(String  postId) {
		return queryFailedPostsByPostId(releaseTypePending, postId);
	}

	/**
	 *
	 * 方法用途:按动态ID删除动态；<br>
	 * 
	 * @param postId
	 */
	public void deletePost(String postId) {
		// Only releaseType 0 rows for this postId are removed.
		deleteByPostId(postId,releaseTypeHistory);
	}

	/**
	 *
	 * 方法用途: 更新动态的发布情况；<br>
	 * 
	 * @param postId
	 * @param status
	 * @param newPostId
	 */
	public void updatePostStatus(String postId, String status ,String newPostId) {
		updateStatusByPostId(postId,status,newPostId,releaseTypeHistory);
	}
	
	
	// 评论操作
	/**
	 *
	 * 方法用途: 删除评论；<br>
	 * 
	 * @param commentId
	 */
	public void deleteComment(String commentId) {
		deleteByCommentId(commentId,releaseTypePending);
	}

	/**
	 *
	 * 方法用途:更新评论；<br>
	 * 
	 * @param commentId
	 * @param status
	 * @param newCommentId
	 */
	public void updateCommentStatus(String commentId, String status , String newCommentId) {
		updateStatusByCommentId(commentId,status,newCommentId,releaseTypePending);
	}
	
	
	/**
	 *
	 * 方法用途:删除数据；<br>
	 * 
	 * @param postId
	 * @param releaseType
	 */
	private void deleteByPostId(String postId ,int releaseType) {
		database = getWritableDb();
		try {
			// Both tables are filtered by postId and releaseType, so comment rows (releaseType 1)
			// that share the postId survive a post delete.
			database.delete("tb_dynamic", "postId=? and releaseType=?", new String[] { postId  ,releaseType + ""});
			database.delete("tb_media", "postId=? and releaseType=?", new String[] { postId  ,releaseType + ""});
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			closeDb();
		}
	}

	/**
	 *
	 * 方法用途: 更新最新的状态；<br>
	 * 
	 * @param postId
	 * @param status
	 * @param newPostId
	 * @param releaseType
	 */
	private void updateStatusByPostId(String postId, String status,String newPostId,int releaseType) {
		database = getWritableDb();
		try {
			ContentValues values = new ContentValues();
			values.put("status", status);
			// A non-empty newPostId also rewrites the row's postId, so later lookups must use the
			// new id; otherwise only status changes. Only tb_dynamic is touched.
			if(!StringUtil.isEmpty(newPostId)){
				values.put("postId", newPostId);
			}
			database.update("tb_dynamic", values, "postId=? and releaseType=?", new String[] { postId ,  releaseType + ""});
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			closeDb();
		}
	}
	
	
	/**
	 *
	 * 方法用途:查询动态或评论；<br>
	 * 
	 * @param releaseType
	 * @return 动态列表
	 */
	private List<TaskData> queryPosts(int releaseType) {
		Cursor cursor = null;
		// Media for every row of this releaseType are loaded once into a postId map before the
		// post cursor is opened, instead of one query per post.
		Map<String, List<TaskDataMedia>> cacheMedia = queryMediaByReleaseType(releaseType);
		List<TaskData> posts = new ArrayList<TaskData>();
		database = getReadableDb();
		try {
			// status<=0 keeps rows with status 0 or below. The sort puts lower status first and
			// newer rows first within a status: rows -1/_id 5, 0/_id 3 and 0/_id 7 come out as 5,
			// 7, 3.
			cursor = database.query("tb_dynamic", null, "status<=? and releaseType=?", new String[] {"0" , releaseType + ""}, null, null, "status asc,_id desc");

			if (null != cursor && cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					TaskData post = new TaskData();
					post.setPostId(cursor.getString(cursor.getColumnIndex("postId")));
					post.setPostTheme(cursor.getString(cursor.getColumnIndex("postTheme")));
					post.setPostContent(cursor.getString(cursor.getColumnIndex("postContent")));
					post.setPostMedia(cursor.getString(cursor.getColumnIndex("postMedia")));

					post.setType(cursor.getString(cursor.getColumnIndex("type")));
					post.setCreateAt(cursor.getString(cursor.getColumnIndex("createAt")));
					post.setLocation(cursor.getString(cursor.getColumnIndex("location")));
					post.setName(cursor.getString(cursor.getColumnIndex("name")));
					post.setMobile(cursor.getString(cursor.getColumnIndex("mobile")));
					post.setTotalComment(cursor.getString(cursor.getColumnIndex("totalComment")));
					post.setMainWeb(cursor.getString(cursor.getColumnIndex("mainweb")));
					post.setDistance(cursor.getString(cursor.getColumnIndex("distance")));
					post.setHomeMedia(cursor.getString(cursor.getColumnIndex("homeMedia")));
					// 发布状态
					post.setSortOrder(cursor.getString(cursor.getColumnIndex("status")));
					
					// 小图片路径
					String smallBitmapStr = cursor.getString(cursor.getColumnIndex("smallBitmap_pathlist"));
					// The JSON string written by insertPost is turned back into a key-to-path map;
					// a malformed string throws, which ends the loop, and the posts read so far
					// are returned.
					if(!StringUtil.isEmpty(smallBitmapStr)){
						JSONObject object = new JSONObject(smallBitmapStr);
						Iterator<String> keys = object.keys();
						Map<String, String> mediaPath = new HashMap<String, String>();
						String key = "";
						while (keys.hasNext()) {
							 key = keys.next();      
							 mediaPath.put(key, object.getString(key));
						}
						post.setExtras(mediaPath);
					}

					// 设置动态的media列表
					if (cacheMedia.containsKey(post.getPostId())) {
						List<TaskDataMedia> list = cacheMedia.get(post.getPostId());
						if (null != list) {
							post.setAttachments(list);
						}
					}
					posts.add(post);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (null != cursor) {
				cursor.close();
			}
			closeDb();
		}

		return posts;
	}
	
	
	/**
	 *
	 * 方法用途:按postId查询发布失败的动态或评论；<br>
	 * 
	 * @param releaseType
	 * @param postId
	 * @return 动态列表
	 */
	private List<TaskData> queryFailedPostsByPostId(int releaseType,String postId) {
		Cursor cursor = null;
		List<TaskData> posts = new ArrayList<TaskData>();
		database = getReadableDb();
		try {
			// Only status -1 rows of the given releaseType and postId are read.
			cursor = database.query("tb_dynamic", null, "status=? and releaseType=? and postId=?", new String[] {"-1" , releaseType + "",postId}, null, null, "status asc,_id desc");

			if (null != cursor && cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					TaskData post = new TaskData();
					post.setPostId(cursor.getString(cursor.getColumnIndex("postId")));
					post.setPostTheme(cursor.getString(cursor.getColumnIndex("postTheme")));
					post.setPostContent(cursor.getString(cursor.getColumnIndex("postContent")));
					post.setPostMedia(cursor.getString(cursor.getColumnIndex("postMedia")));

					post.setType(cursor.getString(cursor.getColumnIndex("type")));
					post.setCreateAt(cursor.getString(cursor.getColumnIndex("createAt")));
					post.setLocation(cursor.getString(cursor.getColumnIndex("location")));
					post.setName(cursor.getString(cursor.getColumnIndex("name")));
					post.setMobile(cursor.getString(cursor.getColumnIndex("mobile")));
					post.setTotalComment(cursor.getString(cursor.getColumnIndex("totalComment")));
					post.setMainWeb(cursor.getString(cursor.getColumnIndex("mainweb")));
					post.setDistance(cursor.getString(cursor.getColumnIndex("distance")));
					post.setHomeMedia(cursor.getString(cursor.getColumnIndex("homeMedia")));
					// Unlike queryPosts, this copies the CommentId column back into description,
					// and the media lookup below depends on it.
					post.setDescription(cursor.getString(cursor.getColumnIndex("CommentId")));
					// 发布状态
					post.setSortOrder(cursor.getString(cursor.getColumnIndex("status")));
					
					// 小图片路径
					String smallBitmapStr = cursor.getString(cursor.getColumnIndex("smallBitmap_pathlist"));
					if(!StringUtil.isEmpty(smallBitmapStr)){
						JSONObject object = new JSONObject(smallBitmapStr);
						Iterator<String> keys = object.keys();
						Map<String, String> mediaPath = new HashMap<String, String>();
						String key = "";
						while (keys.hasNext()) {
							 key = keys.next();      
							 mediaPath.put(key, object.getString(key));
						}
						post.setExtras(mediaPath);
					}

					// 设置动态的media列表: the media of this comment
					List<TaskDataMedia> list = queryMediaByCommentId(post.getPostId(), post.getDescription(), releaseType);
					if (null != list) {
						post.setAttachments(list);
					}
					posts.add(post);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (null != cursor) {
				cursor.close();
			}
			closeDb();
		}

		return posts;
	}

	
	/**
	 *
	 * 方法用途: 删除动态或评论；<br>
	 * 
	 * @param commentId
	 * @param releaseType
	 */
	private void deleteByCommentId(String commentId, int releaseType) {
		database = getWritableDb();
		try {
			// The column is spelled CommentId here and commentId in tb_media; SQLite column names
			// are case-insensitive, so both name their own table's column.
			database.delete("tb_dynamic", "CommentId=? and releaseType=?", new String[] { commentId,releaseType + "" });
			database.delete("tb_media", "commentId=? and releaseType=?", new String[] { commentId,releaseType + "" });
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			closeDb();
		}
	}

	/**
	 *
	 * 方法用途: 更新最新的状态；<br>
	 * 
	 * @param commentId
	 * @param status
	 * @param newCommentId
	 * @param releaseType
	 */
	private void updateStatusByCommentId(String commentId, String status ,String newCommentId, int releaseType) {
		database = getWritableDb();
		try {
			ContentValues values = new ContentValues();
			values.put("status", status);
			// A non-empty newCommentId also rewrites CommentId in tb_dynamic; tb_media rows are
			// not changed.
			if(!StringUtil.isEmpty(newCommentId)){
				values.put("CommentId", newCommentId);
			}
			database.update("tb_dynamic", values, "CommentId=? and releaseType=?", new String[] { commentId , releaseType + ""});
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			closeDb();
		}
	}

	/**
	 *
	 * 方法用途: 查询动态或评论的media，按postId分组；<br>
	 * 
	 * @param releaseType
	 * @return postId到media列表的映射
	 */
	public Map<String, List<TaskDataMedia>> queryMediaByReleaseType(int releaseType) {

		Cursor cursor = null;
		database = getReadableDb();
		Map<String, List<TaskDataMedia>> cacheMedia = new HashMap<String, List<TaskDataMedia>>();
		try {
			// Rows come newest first, and each postId's list keeps that order, e.g. media with _id
			// 9 then 4 for the same post.
			cursor = database.query("tb_media", null, "releaseType=?", new String[] { releaseType + "" }, null, null, "_id desc");
			if (null != cursor && cursor.getCount() > 0) {

				while (cursor.moveToNext()) {
					String postId = cursor.getString(cursor.getColumnIndex("postId"));
					TaskDataMedia media = readMedia(cursor);
					// The first media for a postId creates its list, and later ones append to it.
					if (cacheMedia.containsKey(postId)) {
						cacheMedia.get(postId).add(media);
					} else {
						List<TaskDataMedia> mediaList = new ArrayList<TaskDataMedia>();
						mediaList.add(media);
						cacheMedia.put(postId, mediaList);
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (null != cursor) {
				cursor.close();
			}
			closeDb();
		}
		return cacheMedia;
	}

	/** One tb_media row at the cursor. */
	private static TaskDataMedia readMedia(Cursor cursor) {
		TaskDataMedia media = new TaskDataMedia();
		media.setMediaId(cursor.getString(cursor.getColumnIndex("mId")));
		media.setMediaName(cursor.getString(cursor.getColumnIndex("mName")));
		media.setMediaDetail(cursor.getString(cursor.getColumnIndex("mDetail")));
		media.setMediaType(cursor.getString(cursor.getColumnIndex("mType")));
		media.setPath(cursor.getString(cursor.getColumnIndex("localPath")));
		// Only the text "1" counts as downloaded; null or any other value gives false.
		media.setDownloaded("1".equals(cursor.getString(cursor.getColumnIndex("status"))));
		return media;
	}

	/**
	 * 在已打开的数据库上查询单条评论的media，无media时返回null
	 */
	private List<TaskDataMedia> queryMediaByCommentId(String postId, String commentId, int releaseType) {
		List<TaskDataMedia> list = new ArrayList<TaskDataMedia>();
		// In SQL, = never matches NULL, so a null commentId needs IS NULL and one fewer bind
		// argument.
		String selection = (null == commentId) ? "postId=? and commentId is null and releaseType=?" : "postId=? and commentId=? and releaseType=?";
		String[] args = (null == commentId) ? new String[] { postId, releaseType + "" } : new String[] { postId, commentId, releaseType + "" };
		// This uses the database field as it stands, without getReadableDb or closeDb, so it needs
		// a caller that already holds the handle open, as queryFailedPostsByPostId does.
		Cursor cursor = database.query("tb_media", null, selection, args, null, null, "_id desc");
		try {
			while (cursor.moveToNext()) {
				list.add(readMedia(cursor));
			}
		} finally {
			cursor.close();
		}
		// An empty result is returned as null, not as an empty list.
		return list.isEmpty() ? null : list;
	}

	/**
	 * 打开写DB
	 */
	private synchronized SQLiteDatabase getWritableDb() {
		// Only the 0→1 step fetches a handle; nested callers reuse the shared field. For example,
		// with two writers the first opens and the second reuses, leaving the count at 2.
		boolean injectRequst = (writerCount.incrementAndGet() == 1);
		if (injectRequst) {
			database = dbHelper.getWritableDatabase();
		}
		return database;
	}

	/**
	 * 打开读DB
	 */
	private synchronized SQLiteDatabase getReadableDb() {
		// Same scheme for readers. A reader starting while writers are counted gets a fresh
		// readable handle, which replaces the shared field.
		boolean injectRequst = (readerCount.incrementAndGet() == 1);
		if (injectRequst) {
			database = dbHelper.getReadableDatabase();
		}
		return database;
	}

	/**
	 * 关闭DB
	 */
	private synchronized void closeDb() {
		// 每次关闭只递减一个计数，读写计数都归零时才关闭
		if (writerCount.get() > 0) {
			// Each close decrements the writer counter while any writer is counted, and the reader
			// counter otherwise, whichever kind of open it pairs with.
			writerCount.decrementAndGet();
		} else {
			readerCount.decrementAndGet();
		}
		// After a single write open and close, the writer count goes 1→0 with readers at 0, so the
		// handle closes here.
		if (readerCount.get() == 0 && writerCount.get() == 0 && null != database) {
			database.close();
		}
	}
}
