// Stand-in for the xUtils library: RequestParams, the headers, form fields, files and body entity
// of one request.
package com.lidroid.xutils.http;

import org.apache.http.HttpEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {
	/** One form field: a text value, or a file with its content type. */
	public static final class Part {
		public final String name;
		public final String value;
		public final File file;
		public final String mimeType;

		Part(String name, String value, File file, String mimeType) {
			this.name = name;
			this.value = value;
			this.file = file;
			this.mimeType = mimeType;
		}
	}

	private final List<String[]> headers = new ArrayList<String[]>();
	private final List<Part> bodyParams = new ArrayList<Part>();
	private HttpEntity bodyEntity;

	public void addHeader(String name, String value) {
		headers.add(new String[] { name, value });
	}

	public void addBodyParameter(String name, String value) {
		bodyParams.add(new Part(name, value, null, null));
	}

	public void addBodyParameter(String name, File file) {
		addBodyParameter(name, file, "application/octet-stream");
	}

	public void addBodyParameter(String name, File file, String mimeType) {
		bodyParams.add(new Part(name, null, file, mimeType));
	}

	public void setBodyEntity(HttpEntity bodyEntity) {
		this.bodyEntity = bodyEntity;
	}

	public HttpEntity getBodyEntity() {
		return bodyEntity;
	}

	public List<String[]> getHeaders() {
		return headers;
	}

	public List<Part> getBodyParams() {
		return bodyParams;
	}

	public boolean hasFiles() {
		for (Part p : bodyParams) {
			if (p.file != null) {
				return true;
			}
		}
		return false;
	}
}
