package com.rallevel.vxin.http.bean;

import com.pelravio.utils.bean.Body;

import java.io.Serializable;

/**
 * 请求报文: XmlUtil.simpleobject2xml 把它写成 &lt;request&gt;&lt;header/&gt;&lt;body/&gt;&lt;/request&gt;
 */
public class Request implements Serializable {

	private static final long serialVersionUID = 1L;
	private Header header;
	private Body body;

	public Request() {
	}

	public Request(Header header, Body body) {
		this.header = header;
		this.body = body;
	}

	public Body getBody() {
		return body;
	}

	public Header getHeader() {
		return header;
	}

	public void setBody(Body body) {
		this.body = body;
	}

	public void setHeader(Header header) {
		this.header = header;
	}

}
