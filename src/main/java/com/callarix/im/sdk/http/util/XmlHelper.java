package com.callarix.im.sdk.http.util;

import java.io.IOException;
import java.io.StringWriter;

import org.dom4j.Document;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.XMLWriter;

/** Writes a dom4j document as one UTF-8 XML string. */
public class XmlHelper {

	public static String outputXml(Document document) throws IOException {
		OutputFormat format = OutputFormat.createCompactFormat();
		format.setEncoding("UTF-8");
		StringWriter out = new StringWriter();
		XMLWriter writer = new XMLWriter(out, format);
		writer.write(document);
		writer.close();
		return out.toString();
	}
}
