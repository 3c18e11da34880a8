/*
 * Parses an XML response with a header and a body into an AssetCardDetail and into static fields.
 * Both methods build a DOM parser whose entity resolver returns empty input. Each reads retcode
 * and retmessage from the body, and only when retcode is "0" reads the card fields and the JSON
 * held in content, media, right and message. Every value read is also written to public static
 * fields shared by both methods, so each call overwrites them. A field that a failed call never
 * reaches keeps the earlier call's value. Parse, JSON and null-pointer failures are printed and
 * swallowed.
 */
package com.rallevel.vxin.http.parse2bean;

import android.text.TextUtils;

import com.rallevel.vxin.http.bean.AssetCardDetail;
import com.callarix.im.sdk.http.bean.MediaUpDetail;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * All state is static: both parse methods write these fields, so values from one call stay visible
 * until a later call replaces them.
 */
public class AssetXml2bean {

	/**
	 * Stream over the XML bytes of the latest call; each method closes it in its finally block,
	 * and a later call replaces it.
	 */
	public static InputStream inputStream;
	public static String retcode;
	public static String retmessage;

	public static String createAt;
	public static String content;
	public static String messageId;

	public static String media;
	/**
	 * Number of entries in the media JSON array from the last getAssetCardDetail call that parsed
	 * one.
	 */
	public static int jsonLength;
	public static String para_int_1;
	public static String typeName;
	public static String typeText;

	public static String messageMid;

	/**
	 * longitude and latitude come from the X and Y keys of a media entry whose mediaDetail has
	 * sequence "4", and stay unchanged when no entry matches.
	 */
	public static String longitude;
	public static String latitude;

	/**
	 * location is the raw body text, and addrStr is its part before the first "||" or "&".
	 */
	public static String location;
	public static String addrStr;
	public static String messageTime;
	public static String message;
	public static String fujian;
	public static String creator_mobile;

	public static String title;

	public static String right;

	/**
	 * Returns null for null or empty input. Otherwise it returns a new AssetCardDetail, filled
	 * only as far as parsing gets: retcode and retmessage first, and the other setters only for
	 * retcode "0". A caught exception ends the XML phase, but the object is still returned. The
	 * media and message JSON are then parsed from the static fields, which may hold an earlier
	 * call's values if this call stopped early.
	 */
	public static AssetCardDetail getAssetCardDetail(String assetXml) {
		AssetCardDetail assetCardDetail = null;
		if (!TextUtils.isEmpty(assetXml)) {
			assetCardDetail = new AssetCardDetail();
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder db;
			try {
				db = dbf.newDocumentBuilder();
				// never resolve external entities or DTDs
				db.setEntityResolver(new EntityResolver() {
					@Override
					public InputSource resolveEntity(String publicId, String systemId) {
						return new InputSource(new StringReader(""));
					}
				});
				// getBytes uses the platform default charset, so for non-ASCII text the XML's
				// declared encoding must match it.
				inputStream = new ByteArrayInputStream(assetXml.getBytes());
				Document d = db.parse(inputStream);
				Element rootElt = d.getDocumentElement();
				Element headerElt = (Element) rootElt.getElementsByTagName(
						"header").item(0);
				// Only the first body element is read; if the root has none, item(0) is null, the
				// next step throws NullPointerException, and the catch below ends parsing.
				Element bodyElt = (Element) rootElt
						.getElementsByTagName("body").item(0);
				// A missing retcode element makes item(0) null and throws NullPointerException, so
				// the returned object then has no fields set.
				retcode = bodyElt.getElementsByTagName("retcode").item(0)
						.getTextContent() + "";
				assetCardDetail.setRetcode(retcode);
				retmessage = bodyElt.getElementsByTagName("retmessage").item(0)
						.getTextContent() + "";
				assetCardDetail.setRetmessage(retmessage);
				// Any code other than "0" returns an object with only retcode and retmessage set.
				if ("0".equals(retcode)) {// 成功
					createAt = bodyElt.getElementsByTagName("createAt").item(0)
							.getTextContent() + "";
					assetCardDetail.setCreateAt(createAt);

					content = bodyElt.getElementsByTagName("content").item(0)
							.getTextContent() + "";
					assetCardDetail.setContent(content);

					media = bodyElt.getElementsByTagName("media").item(0)
							.getTextContent() + "";
					assetCardDetail.setMedia(media);

					message = bodyElt.getElementsByTagName("message").item(0)
							.getTextContent() + "";
					assetCardDetail.setMessage(message);

					JSONObject contentObj;
					// content must be a JSON object with title, text and media keys; a missing key
					// throws JSONException, which skips mobile, right and para_int_1.
					contentObj = new JSONObject(content);
					title = contentObj.getString("title");
					typeText = contentObj.getString("text");
					fujian = contentObj.getString("media");

					creator_mobile = bodyElt.getElementsByTagName("mobile")
							.item(0).getTextContent() + "";
					assetCardDetail.setMobile(creator_mobile);

					right = bodyElt.getElementsByTagName("right").item(0)
							.getTextContent() + "";
					assetCardDetail.setRight(right);

					// The content's media value must be a JSON array of objects with string
					// mDetail, mId, mName and mType. An mType of "100" parses to 100, while "abc"
					// throws NumberFormatException, which no clause here catches.
					if (!TextUtils.isEmpty(fujian)) {
						JSONArray array = new JSONArray(fujian);
						MediaUpDetail mDetail;
						for (int i = 0; i < array.length(); i++) {
							JSONObject filejson = array.getJSONObject(i);
							mDetail = new MediaUpDetail();
							mDetail.setmDetail(filejson.getString("mDetail"));
							mDetail.setmId(filejson.getString("mId"));
							mDetail.setmName(filejson.getString("mName"));
							mDetail.setmType(Integer.parseInt(filejson
									.getString("mType")));
						}
					}
					para_int_1 = bodyElt.getElementsByTagName("para_int_1")
							.item(0).getTextContent() + "";// 区分类型
					assetCardDetail.setPara_int_1(para_int_1);
					// With only a default branch, the only effect is Integer.parseInt, which
					// throws NumberFormatException out of the method for non-numeric text.
					switch (Integer.parseInt(para_int_1)) {
					default:
						break;
					}
				}
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			} catch (SAXException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (NullPointerException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			} finally {
				// Runs on every path, including each caught exception.
				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

			JSONObject detail = null;

			// Reads the static media field, so a call that failed before setting it uses the
			// earlier call's value.
			if (media != null && !media.equals("")) {
				try {
					JSONArray mediaArray = new JSONArray(media);
					jsonLength = mediaArray.length();
					for (int i = 0; i < jsonLength; i++) {
						// sequence comes from the mediaDetail JSON when present. Otherwise it is
						// the entry index for the first six entries and "5" after them: index 3
						// gives "3", and index 8 gives "5".
						String sequence = "1";
						JSONObject obj_json = mediaArray.getJSONObject(i);
						String mediaDetail = obj_json.getString("mediaDetail");
						if (mediaDetail != null && !"".equals(mediaDetail)) {
							detail = new JSONObject(mediaDetail);
							sequence = detail.getString("sequence");
							// Only sequence "4" carries coordinates, under the keys X and Y.
							if ("4".equals(sequence)) {
								longitude = detail.getString("X");
								latitude = detail.getString("Y");
							}
						} else {
							if (i < 6) {
								sequence = i + "";
							} else {
								sequence = "5";
							}
						}

						// Parses sequence without keeping the value; a non-numeric sequence throws
						// NumberFormatException, which the JSONException clause below does not
						// catch.
						Integer.parseInt(sequence);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			// message must be a JSON object with a mediaId key and a mediaDetail string that is
			// itself JSON; only mediaId is kept, in messageMid.
			if (!TextUtils.isEmpty(message)) {
				try {
					JSONObject jmessage = new JSONObject(message);
					messageMid = jmessage.getString("mediaId");
					JSONObject mediaDetail_json = new JSONObject(
							jmessage.getString("mediaDetail"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return assetCardDetail;

	}

	/**
	 * Fills only the static fields, not a bean. It reads messageId from the header, takes media
	 * from the content JSON rather than the body, tolerates a missing message element and splits
	 * location. It has no empty-input check, so a null assetXml throws NullPointerException at
	 * getBytes, which the catch below handles.
	 */
	public void getContentTypeCardDetail(String assetXml) {

		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		DocumentBuilder db;
		try {
			db = dbf.newDocumentBuilder();
			// never resolve external entities or DTDs
			db.setEntityResolver(new EntityResolver() {
				@Override
				public InputSource resolveEntity(String publicId, String systemId) {
					return new InputSource(new StringReader(""));
				}
			});
			inputStream = new ByteArrayInputStream(assetXml.getBytes());
			Document d = db.parse(inputStream);
			Element rootElt = d.getDocumentElement();
			Element headerElt = (Element) rootElt.getElementsByTagName("header")
					.item(0);
			// getFirstChild is null for an empty messageId element, which throws
			// NullPointerException before the body is read.
			messageId = headerElt.getElementsByTagName("messageId").item(0)
					.getFirstChild().getNodeValue();

			Element bodyElt = (Element) rootElt.getElementsByTagName("body")
					.item(0);
			retcode = bodyElt.getElementsByTagName("retcode").item(0)
					.getTextContent() + "";
			retmessage = bodyElt.getElementsByTagName("retmessage").item(0)
					.getTextContent() + "";
			if ("0".equals(retcode)) {// 成功

				createAt = bodyElt.getElementsByTagName("createAt").item(0)
						.getTextContent() + "";

				content = bodyElt.getElementsByTagName("content").item(0)
						.getTextContent() + "";

				JSONObject contentObj = new JSONObject(content);

				// The title goes to typeName here, whereas getAssetCardDetail stores it in title.
				typeName = contentObj.getString("title");
				typeText = contentObj.getString("text");

				// media becomes the content JSON's media text, replacing any body media value left
				// by getAssetCardDetail.
				media = contentObj.getString("media");

				creator_mobile = bodyElt.getElementsByTagName("mobile").item(0)
						.getTextContent() + "";

				right = bodyElt.getElementsByTagName("right").item(0)
						.getTextContent() + "";

				// The content type's card detail carries no message element; message is then
				// empty.
				message = bodyElt.getElementsByTagName("message").getLength() == 0 ? ""
						: bodyElt.getElementsByTagName("message").item(0).getTextContent() + "";
				// location is required; a missing element throws NullPointerException and skips
				// para_int_1, media and right.
				location = bodyElt.getElementsByTagName("location").item(0)
						.getTextContent() + "";

				// Both "||" and "&" act as separators: "Main St||12&x" becomes ["Main St", "12",
				// "x"], and addrStr is "Main St". A location of only separators, such as "||",
				// splits to an empty array, and index 0 throws ArrayIndexOutOfBoundsException,
				// which is not caught.
				String locationParts[] = location.replace("||", "&").split("&");
				addrStr = locationParts[0];
				para_int_1 = bodyElt.getElementsByTagName("para_int_1")
						.item(0).getTextContent() + "";

				if (!TextUtils.isEmpty(media)) {
					JSONArray array = new JSONArray(media);
					MediaUpDetail mDetail;
					for (int i = 0; i < array.length(); i++) {
						JSONObject filejson = array.getJSONObject(i);
						mDetail = new MediaUpDetail();
						mDetail.setmDetail(filejson.getString("mDetail"));

						mDetail.setmId(filejson.getString("mId"));
						mDetail.setmName(filejson.getString("mName"));
						mDetail.setmType(Integer.parseInt(filejson
								.getString("mType")));
					}
				}

				// right must be a JSON object holding admin, reading and writing arrays; a missing
				// one throws JSONException.
				if (!TextUtils.isEmpty(right)) {
					JSONObject rightJsonObject = new JSONObject(right);
					JSONArray jAdmin = rightJsonObject.getJSONArray("admin");
					JSONArray jRead = rightJsonObject.getJSONArray("reading");
					JSONArray jWriting = rightJsonObject
							.getJSONArray("writing");
				}
			}
			
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		if (media != null && !media.equals("")) {
		}

	}
}
