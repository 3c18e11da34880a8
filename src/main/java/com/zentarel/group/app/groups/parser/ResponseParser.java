package com.zentarel.group.app.groups.parser;

import com.rallevel.vxin.group.net.GroupErrorMessages;
import com.zentarel.group.data.model.CreateGroupResult;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.util.Iterator;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * The group protocol. A request is
 * {@code <request><body><msgheader>...</msgheader><msginfo>...</msginfo></body></request>}; a
 * reply is {@code <response><retcode>n</retcode><desc>...</desc><timestamp>key</timestamp>
 * <grouplist>json</grouplist><groupinfo>json</groupinfo><result>json</result></response>}, where
 * the JSON blocks are present as the request needs them.
 */
public class ResponseParser {

    private static final String XML_HEAD = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";

    /** Escapes text for an XML element. */
    public static String escape(String s) {
        if (s == null) {
            return "";
        }
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** A request whose msginfo holds the given XML fragment. */
    public static String buildMessage(String msgInfo) {
        return XML_HEAD + "<request><body>" + GroupErrorMessages.buildMessageHeader() + "<msginfo>"
                + msgInfo + "</msginfo></body></request>";
    }

    /** Request for one group's data: its id and the version key held locally. */
    public static String buildRequestXml(String groupId, String key) {
        return buildMessage("<groupid>" + escape(groupId) + "</groupid><timestamp>" + escape(key)
                + "</timestamp>");
    }

    /** Request for the whole group list, with the list's version key held locally. */
    public static String buildGroupXml(String key) {
        return buildMessage("<timestamp>" + escape(key) + "</timestamp>");
    }

    /** A JSON object of the map's entries. */
    public static String buildRequest(Map map) {
        JSONObject o = new JSONObject();
        try {
            for (Iterator it = map.entrySet().iterator(); it.hasNext();) {
                Map.Entry e = (Map.Entry) it.next();
                o.put(String.valueOf(e.getKey()), e.getValue());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return o.toString();
    }

    /** A JSON reply {"retcode":n,"desc":"...","data":...}; code -10 when it cannot be read. */
    public static CreateGroupResult parseResult(String json) {
        CreateGroupResult result = new CreateGroupResult();
        result.setResponseText(json);
        try {
            JSONObject o = new JSONObject(json);
            result.setCode(o.optInt("retcode", -10));
            result.setDesc(o.optString("desc"));
            result.setData(o.opt("data"));
        } catch (Exception e) {
            result.setCode(-10);
        }
        return result;
    }

    private static String text(Document doc, String tag) {
        NodeList list = doc.getElementsByTagName(tag);
        if (list.getLength() == 0) {
            return null;
        }
        Node n = list.item(0);
        return n.getTextContent();
    }

    /**
     * Reads an XML reply. The raw body is kept as the response text unless a result block
     * carries the operation's own JSON, which then takes its place. Unreadable replies give -10.
     */
    public static CreateGroupResult parseResponse(String xml) {
        CreateGroupResult result = new CreateGroupResult();
        result.setResponseText(xml);
        if (xml == null) {
            result.setCode(-10);
            return result;
        }
        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(xml.getBytes("UTF-8")));
            String code = text(doc, "retcode");
            result.setCode(code == null ? -10 : Integer.parseInt(code.trim()));
            result.setDesc(text(doc, "desc"));
            result.setKey(text(doc, "timestamp"));
            result.setGroupListJson(text(doc, "grouplist"));
            result.setGroupInfoJson(text(doc, "groupinfo"));
            String json = text(doc, "result");
            if (json != null && json.trim().length() > 0) {
                result.setResponseText(json);
                result.setResult(json);
            }
        } catch (Exception e) {
            e.printStackTrace();
            result.setCode(-10);
        }
        return result;
    }
}
