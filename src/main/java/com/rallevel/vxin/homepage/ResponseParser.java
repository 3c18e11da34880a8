/*
 * Turns server XML replies into app models. Each public entry point parses the text through
 * toElement and parseDocument, then scans the root's body element for named children.
 * parseResponse reads only retcode. parsePostPage fills a PraiseResult with retcode, page count
 * and a post list. parseCommentPage fills a single TaskData with one post, its comments and its
 * praises. Several children carry JSON text, which parsePosts, parseComments, fillPostDetail and
 * parseMenuItems decode, swapping media ids for download URLs built through PersonPostsHandle.
 * Null or empty input yields an empty result, while malformed XML throws.
 */
package com.rallevel.vxin.homepage;

import android.content.Context;
import android.text.TextUtils;

import com.rallevel.vxin.notice.Praise;
import com.rallevel.vxin.notice.TaskData;
import com.rallevel.vxin.notice.TaskDataMedia;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.StringUtils2;
import com.callarix.im.sdk.http.handler.PersonPostsHandle;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class ResponseParser {

    /**
     * Only retcode inside body is read and other children are skipped; if several retcode elements
     * appear, the last one wins.
     */
    public static PraiseResult parseResponse(String response) throws IOException, ParserConfigurationException, SAXException {
        PraiseResult praiseResult = new PraiseResult();

        Element eleRoot = toElement(response);
        if (eleRoot != null) {
            NodeList nlMsg = eleRoot.getChildNodes();
            if (null != nlMsg && 0 != nlMsg.getLength()) {
                for (int i = 0, len = nlMsg.getLength(); i < len; ++i) {
                    Node child = nlMsg.item(i);
                    // Only element nodes named body are descended into; whitespace text and other
                    // root children are skipped.
                    if (child.getNodeName().equals("body")
                            && child.getNodeType() == Node.ELEMENT_NODE) {
                        NodeList children = child.getChildNodes();
                        for (int j = 0; j < children.getLength(); j++) {
                            Node item = children.item(j);
                            String nodeName = item.getNodeName();
                            if (nodeName.equals("retcode")) {
                                praiseResult.setRetcode(item.getTextContent());
                            }
                        }
                    }
                }
            }
        }
        return praiseResult;
    }

    /**
     * XML errors propagate to the caller, while JSON problems inside the post text are caught
     * further down and only shorten the list.
     */
    public static PraiseResult parsePostPage(String xml, Context context) throws IOException, ParserConfigurationException, SAXException {
        Element eleRoot = toElement(xml);
        return parsePostPageElement(eleRoot, context);
    }

    /**
     * retcode, totalPage and post are matched independently, so their order in the reply does not
     * matter, and a repeated tag overwrites the earlier value.
     */
    private static PraiseResult parsePostPageElement(Element element, Context context) {
        PraiseResult praiseResult = new PraiseResult();
        if (element != null) {
            NodeList nlMsg = element.getChildNodes();
            if (null != nlMsg && 0 != nlMsg.getLength()) {
                for (int i = 0, len = nlMsg.getLength(); i < len; ++i) {
                    Node child = nlMsg.item(i);
                    if (child.getNodeName().equals("body")
                            && child.getNodeType() == Node.ELEMENT_NODE) {
                        NodeList children = child.getChildNodes();
                        for (int j = 0; j < children.getLength(); j++) {
                            Node item = children.item(j);
                            String nodeName = item.getNodeName();
                            if (nodeName.equals("retcode")) {
                                String textContent = item.getTextContent();

                                praiseResult.setRetcode(textContent);
                            }

                            if (nodeName.equals("totalPage")) {
//                                总页数
                                String textContent = item.getTextContent();
                                // The page count is stored as the result's status; a non-numeric
                                // value throws NumberFormatException out of parsePostPage.
                                int statues = Integer.parseInt(textContent);
                                praiseResult.setStatus(statues);
                            }
                            if (nodeName.equals("post")) {
//                                get post content
                                String content = item.getTextContent();
                                // The post element's text is a JSON array, decoded by parsePosts.
                                ArrayList<TaskData> items = parsePosts(content, context);

                                praiseResult.setItems(items);
                            }
                        }
                    }
                }
            }
        }
        return praiseResult;
    }

    /**
     * Copies one post's JSON object onto the given TaskData and returns that same object. Fields
     * are read with opt methods, so missing keys become empty strings or 0 rather than errors.
     */
    private static TaskData fillPostDetail(TaskData taskData, String content, Context context) {
        if (!TextUtils.isEmpty(content)) {
            try {
                JSONObject jsonObject = new JSONObject(content);
                String postId = jsonObject.optString("postId");
                String createAt = jsonObject.optString("createAt");
                String nickName = jsonObject.optString("name");
                String phoneNum = jsonObject.optString("mobile");
                String location = jsonObject.optString("location");
                // Unlike parsePosts, the head portrait value is stored as sent, not turned into a
                // download URL.
                String icon = jsonObject.optString("headPortrait");
                String agreeCount = jsonObject.optInt("totalPraise")+"";
                // Any non-zero ifPraise marks the post as praised; a missing key reads as 0,
                // meaning not praised.
                boolean selected = jsonObject.optInt("ifPraise") == 0 ? false : true;
                taskData.setTitle(agreeCount);
                taskData.setTop(selected);
                taskData.setCoverUrl(icon);
                taskData.setPostId(postId);
                taskData.setCreateAt(createAt);
                taskData.setName(nickName);
                taskData.setMobile(phoneNum);
                taskData.setLocation(location);
                String post_content = jsonObject.optString("content");
                // The content field is itself JSON text. If it fails to parse, the fields set
                // above stay, and theme, text and attachments are left unset.
                JSONObject stringObject = new JSONObject(post_content);

                String title = stringObject.optString("title");
                String text = stringObject.optString("text");

                taskData.setPostTheme(title);
                taskData.setPostContent(text);
                String media = stringObject.optString("media");
                List menuItems = parseMenuItems(media, context);

                taskData.setAttachments(menuItems);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return taskData;
    }

    /**
     * Builds a download URL for a server file from its type and id, plus the device's phone, IMSI,
     * IMEI and token from AppConfig. filetype must be an integer string; parsePosts passes "3" for
     * head portraits.
     */
    public static String getDownloadUrl(String filetype, String fileid, Context context) {
        String server_url = com.rallevel.vxin.utils.ServerHost.at("203.0.113.10:8181");
        String fileUrl = PersonPostsHandle.getDownUrlIp(server_url, AppConfig.getPhone(context), AppConfig.getImsi(context), AppConfig.getImei(context), AppConfig.getToken(context), Integer.parseInt(filetype), "1417143704255", fileid);
        return fileUrl;
    }

    /**
     * Builds one TaskData for a post detail page. The page count goes to level, totalComment to
     * the comment total, the comment list to videos and the praise list to images, while
     * fillPostDetail fills the rest from the post JSON.
     */
    public static TaskData parseCommentPage(String response, Context context) throws IOException, ParserConfigurationException, SAXException {
        TaskData taskData = new TaskData();
        Element eleRoot = toElement(response);
        if (eleRoot != null) {
            NodeList nlMsg = eleRoot.getChildNodes();
            if (null != nlMsg && 0 != nlMsg.getLength()) {
                for (int i = 0, len = nlMsg.getLength(); i < len; ++i) {
                    Node child = nlMsg.item(i);
                    if (child.getNodeName().equals("body")
                            && child.getNodeType() == Node.ELEMENT_NODE) {

                        NodeList children = child.getChildNodes();

                        // Children are matched independently, so the post, comment and praise
                        // elements may come in any order.
                        for (int j = 0; j < children.getLength(); j++) {
                            Node item = children.item(j);
                            String nodeName = item.getNodeName();
                            if (nodeName.equals("retcode")) {
                                String textContent = item.getTextContent();
                            }

                            if (nodeName.equals("totalPage")) {
//                                总页数
                                String textContent = item.getTextContent();
                                int statues = Integer.parseInt(textContent);
                                taskData.setLevel(statues);
                            }

                            if (nodeName.equals("totalComment")) {
//                                总共评论数
                                String textContent = item.getTextContent();
                                int statues = Integer.parseInt(textContent);
                                // The count is parsed and turned back into text, so a non-numeric
                                // value throws NumberFormatException instead of being stored.
                                taskData.setTotalComment(statues+"");

                            }

                            if (nodeName.equals("post")) {
//                                get post content
                                String content = item.getTextContent();
                                fillPostDetail(taskData, content, context);
                            }
                            if (nodeName.equals("comment")) {
//                                get comments
                                String content = item.getTextContent();
                                ArrayList<TaskData> taskDatas = parseComments(content, context);
                                taskData.setVideos(taskDatas);

                            }

                            if (nodeName.equals("praise")) {
//                                get praises
                                try {
                                    String content = item.getTextContent();
                                    List<Praise> listPraise;
                                    // When StringUtils2 reports the text empty, images is left
                                    // unset rather than given an empty list.
                                    if (!StringUtils2.isEmpty(content)) {
                                        JSONArray jsonArray = new JSONArray(content);
                                        listPraise = new ArrayList<Praise>();

                                        for (int k = 0; k < jsonArray.length(); k++) {
                                            JSONObject jo = jsonArray.getJSONObject(k);
                                            Praise praise = new Praise();
                                            // getString requires every praise key. One missing key
                                            // aborts the loop with a JSONException, and because
                                            // setImages runs only after the loop, no praises are
                                            // stored.
                                            praise.setPraiseId(jo.getString("praiseId"));
                                            praise.setUserId(jo.getString("prName"));
                                            praise.setUserName(jo.getString("prMobile"));
                                            praise.setHeadImage(jo.getString("prHeadPortrait"));

                                            listPraise.add(praise);

                                        }
                                        taskData.setImages(listPraise);
                                    }
                                } catch (DOMException e) {
                                    e.printStackTrace();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                        }
                    }

                }
            }
        }
        return taskData;
    }

    private static Document parseDocument(String xml) throws IOException, ParserConfigurationException, SAXException {
        DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
        // refuse DOCTYPE declarations so no external entities are resolved
        try {
            documentBuilderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException e) {
            // the platform parser does not support this feature
        }
        DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
        StringReader reader = new StringReader(xml);
        InputSource inputSource = new InputSource(reader);
        // A new factory and builder are made on each call, so no parser state carries over between
        // replies.
        return documentBuilder.parse(inputSource);
    }

    /**
     * Decodes a JSON array of media entries into TaskDataMedia objects, replacing each mId with a
     * download URL for its mType. Empty input, or text that is not a JSON array, gives an empty
     * list.
     */
    private static List parseMenuItems(String response, Context context) {
        LinkedList<TaskDataMedia> Items = new LinkedList<TaskDataMedia>();

        if (!TextUtils.isEmpty(response)) {
            try {
                //        get media
                JSONArray jsonArray = new JSONArray(response);

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = (JSONObject) jsonArray.opt(i);
                    TaskDataMedia Item = new TaskDataMedia();
                    String mName = jsonObject.optString("mName");
                    String mDetail = jsonObject.optString("mDetail");
                    String mType = jsonObject.optString("mType");
//                        在mid中存放获取url
                    String mid = getDownloadUrl(jsonObject.optString("mType"), jsonObject.optString("mId"), context);
                    Item.setMediaName(mName);
                    Item.setMediaDetail(mDetail);
                    Item.setMediaType(mType);
                    Item.setMediaId(mid);
                    Items.add(Item);
                }
                return Items;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return Items;
    }

    /**
     * Returns null for null or empty text without parsing; each caller treats null as having no
     * body and returns an empty result.
     */
    private static Element toElement(String xml) throws IOException, ParserConfigurationException, SAXException {
        Element eleRoot = null;
        if (null != xml && 0 != xml.length()) {
            Document document = parseDocument(xml);
            eleRoot = document.getDocumentElement();
        }
        return eleRoot;
    }

    /**
     * Decodes the post list JSON array into TaskData items. Fields read with getString are
     * required, as is content holding JSON. The first post that breaks either rule throws a
     * JSONException, which is caught, so the posts already added are returned and the rest are
     * dropped.
     */
    private static ArrayList parsePosts(String posts, Context context) {
        ArrayList taskDatas = new ArrayList();
        if (!TextUtils.isEmpty(posts)) {
            try {
                JSONArray jsonArray = new JSONArray(posts);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = (JSONObject) jsonArray.opt(i);
                    TaskData taskData = new TaskData();
                    String post_content = jsonObject.getString("content");
                    String createAt = jsonObject.getString("createAt");
                    String location = jsonObject.getString("location");
                    String mobile = jsonObject.getString("mobile");
                    String name = jsonObject.getString("name");
                    String postId = jsonObject.getString("postId");
                    String totalComment = jsonObject.getString("totalComment");
                    String type = jsonObject.getString("type");
                    // ifPraise and totalPraise are optional and default to 0, that is, not praised
                    // with a count of "0".
                    boolean selected = jsonObject.optInt("ifPraise") == 0 ? false : true;
                    String agreeCount = jsonObject.optInt("totalPraise")+"";
                    taskData.setTop(selected);
                    taskData.setTitle(agreeCount);
                    taskData.setCreateAt(createAt);
                    taskData.setLocation(location);
                    taskData.setMobile(mobile);
                    taskData.setName(name);
                    taskData.setPostId(postId);
                    taskData.setTotalComment(totalComment);
                    taskData.setType(type);
                    // Head portraits are requested as file type "3", unlike fillPostDetail, which
                    // keeps the raw value.
                    String headPortrait_url = getDownloadUrl("3", jsonObject.optString("headPortrait"), context);
                    taskData.setCoverUrl(headPortrait_url);
                    JSONObject stringObject = new JSONObject(post_content);
                    String title = stringObject.optString("title");
                    String text = stringObject.optString("text");
                    taskData.setPostTheme(title);
                    taskData.setPostContent(text);

                    String media = stringObject.optString("media");
                    List menuItems = parseMenuItems(media, context);

                    taskData.setAttachments(menuItems);
                    taskDatas.add(taskData);
                }
                return taskDatas;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return taskDatas;
    }

    /**
     * Decodes a comment JSON array the same way parsePosts decodes posts. Each comment's id is
     * stored as the post id, and its comContent is JSON text holding the text and media. A missing
     * required key or a bad comContent ends decoding, keeping the comments already added.
     */
    private static ArrayList parseComments(String posts, Context context) {
        ArrayList taskDatas = new ArrayList();
        if (!TextUtils.isEmpty(posts)) {
            try {
                JSONArray jsonArray = new JSONArray(posts);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = (JSONObject) jsonArray.opt(i);
                    TaskData taskData = new TaskData();
                    String content = jsonObject.getString("comContent");
                    String createAt = jsonObject.getString("comCreateAt");
                    String location = jsonObject.getString("comLocation");
                    String mobile = jsonObject.getString("comMobile");
                    String name = jsonObject.getString("comName");
                    String postId = jsonObject.getString("commentId");

                    taskData.setCreateAt(createAt);
                    taskData.setLocation(location);
                    taskData.setMobile(mobile);
                    taskData.setName(name);
                    taskData.setPostId(postId);

                    JSONObject stringObject = new JSONObject(content);

                    String text = stringObject.optString("text");
                    taskData.setPostContent(text);

                    String media = stringObject.optString("media");
                    List menuItems = parseMenuItems(media, context);

                    taskData.setAttachments(menuItems);
                    taskDatas.add(taskData);
                }
                return taskDatas;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return taskDatas;
    }
}
