package com.callarix.im.sdk.http.bean;

/** Body of a text message: receiver, content (JSON with the Base64 text), charset, canReply. */
public class SMSBody extends Body {
	private String terminal;
	private String content;
	private String charset;
	private boolean canReply;

	public String getTerminal() {
		return terminal;
	}

	public void setTerminal(String terminal) {
		this.terminal = terminal;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCharset() {
		return charset;
	}

	public void setCharset(String charset) {
		this.charset = charset;
	}

	public boolean isCanReply() {
		return canReply;
	}

	public void setCanReply(boolean canReply) {
		this.canReply = canReply;
	}
}
