/*
 * Uploads one file to the media server as a hand-written multipart/form-data HTTP POST over a raw
 * socket. The constructor puts the signature, target user, timestamp and type into both the URL
 * query and a form-field map. uploadBySocket then writes the request line and headers, one part
 * per field, the file part header, the file bytes and the closing boundary, and reads back
 * everything the server sends.
 */
package com.callarix.im.sdk.http.handler;

import com.callarix.im.sdk.http.util.ContentType;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.Socket;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * @deprecated 采用socket方式进行上传
 *
 */
@Deprecated
@SuppressWarnings("unchecked")
public class MediaSocketUpload 
{
	private File file;
	private String uploadUrl;//服务器地址
	@SuppressWarnings("rawtypes")
	private Map params = new HashMap();//请求参数	
	
	/**
	 * Must match the boundary in the Content-Type header. Each part opens with "--" + BOUNDARY +
	 * CRLF, and the body ends with CRLF + "--" + BOUNDARY + "--" + CRLF.
	 */
	private static final String BOUNDARY = "gfDuccnk12XZy90edafox"; //数据分隔线  
    private static final String END = "\r\n";  
    private static final String TWOBARS = "--";
	
	/**
	 * Field formats are signature "fromid:F,imsi:S,imei:E,token:T" and toUser "usertype:U,toid:V",
	 * with values inserted as given.
	 */
	public MediaSocketUpload(String ipPort, File file, String fromId, String toId, String toUserType, String token, String type, String imsi, String imei)
	{
		
		//构造请求url
		String baseUrl = String.format("http://%1$s/imp/mediaController/upload.htm", ipPort);
		uploadUrl = baseUrl + "?" + 
				"signature=" + "fromid:" + fromId + ",imsi:" + imsi + ",imei:" + imei + ",token:" + token
				+ "&toUser=usertype:" + toUserType + ",toid:" + toId +
				"&timestamp=" + System.currentTimeMillis() +
				"&type=" + type;
		this.setUploadUrl(uploadUrl);
		
		//构造请求参数
		params.put("signature", "fromid:"+ fromId + ",imsi:" + imsi + ",imei:" + imei + ",token:" + token);
		params.put("toUser", "usertype:" + toUserType + ",toid:" + toId);
		params.put("timestamp", System.currentTimeMillis() + "");
		params.put("type", type);
		this.file = file;
	}
	
	/**
	 * Runs one upload on a separate thread and prints its result string.
	 */
	public static void main(String[] args) {
		File file = new File("D:/hello.jpg");
		String ipPort = com.rallevel.vxin.utils.ServerHost.at("203.0.113.10:8182");
		final MediaSocketUpload upload = new MediaSocketUpload(ipPort, file, "13800000000", "13800000000", "0", "YOUR_TOKEN",
				"image", 
				"460000000000000", "860000000000000");
		new Thread(new Runnable() {
			@Override
			public void run() {
				System.out.println(upload.uploadBySocket());
			}
		}).start();
	}
	
	public String getUploadUrl() {
		return uploadUrl;
	}

	public void setUploadUrl(String uploadUrl) {
		this.uploadUrl = uploadUrl;
	}

	/**
	 * Returns the server's raw reply with status line and headers included, "fail" after any
	 * exception, or a fixed message when the file is null or absent; in that last case no socket
	 * is opened.
	 */
	public String uploadBySocket()
	{
		Socket socket = null;
		InputStream inputStream = null;
		OutputStream outputStream = null;
		if(file != null && file.exists())
		{
			//将所有参数信息都write出来
			StringBuilder paramStr = new StringBuilder();
			// HashMap iteration order is unspecified, so the four field parts can come in any
			// order. Each part is a boundary line, a Content-Disposition header, a blank line, the
			// value and a CRLF.
			for (
					Iterator iter = params.entrySet().iterator(); iter.hasNext();) 
			{
				Map.Entry entry = (Map.Entry) iter.next();
				paramStr.append(TWOBARS).append(BOUNDARY).append(END);
				paramStr.append("Content-Disposition:form-data;name=\"" + (String)entry.getKey() + "\"" + END + END);
				paramStr.append((String)entry.getValue()).append(END);
			}
			long fileLength = file.length();
			//将文件内容的参数信息write出來
			StringBuilder fileContentBefore = new StringBuilder();
			fileContentBefore.append(TWOBARS).append(BOUNDARY).append(END);
			fileContentBefore.append("Content-Disposition: form-data; name=\"media\"" + ";filename=\"" + file.getName() + "\";filelength=\"" + fileLength + "\"" + END);
			fileContentBefore.append("Content-Type: "+ ContentType.getContentType(file.getAbsolutePath()) + "\r\n").append("\r\n");
			try 
			{
				byte[] fileHead = fileContentBefore.toString().getBytes("UTF-8");
				byte[] fileEnd = (END + TWOBARS + BOUNDARY + TWOBARS + END).getBytes("UTF-8");
				
				URL url = new URL(uploadUrl);
				// getPort gives -1 when the URL has no explicit port, which falls back to 8080;
				// the port is used only in the Host header.
				int port = url.getPort();
				port = port == -1? 8080 : port;
				// Connects to this fixed proxy address, not the URL host; a connect failure is
				// caught below and returns "fail".
				socket = new Socket("proxy.example",  8081);
				// Any read blocked for more than 10 seconds throws, which also ends in "fail".
				socket.setSoTimeout(10000);
				
				outputStream = socket.getOutputStream();//向服务器端寫数据
				// With autoflush on, each print containing a newline is flushed, so the headers
				// reach the socket before the body bytes written straight to outputStream.
				PrintStream ps = new PrintStream(outputStream, true, "UTF-8");
				// getPath drops the query string, so the server receives the fields only from the
				// multipart parts.
				ps.print("POST " + url.getPath() + " HTTP/1.1" + END);//第一行先输出post请求方式
				// Asks the server to close after replying; that close is what ends the readLine
				// loop below.
				ps.print("Connection: close" + END);
				ps.print("Charset: UTF-8" + END);
				ps.print("Content-Type: multipart/form-data; boundary=" + BOUNDARY + END);
				// Sums the file-header bytes, the file size, the params string length and the
				// closing-boundary bytes.
				ps.print("Content-Length: " + 
						String.valueOf((long)fileHead.length + file.length() + (long)paramStr.toString().length() + (long)fileEnd.length) + END);
				ps.print("Host: " + url.getHost() + ":" + port + END);
				ps.print(END);
				
				inputStream = new FileInputStream(file);
				outputStream.write(paramStr.toString().getBytes("UTF-8"));
				System.out.println(new String(paramStr.toString().getBytes("UTF-8")));
				outputStream.write(fileHead);
				System.out.println(new String(fileHead));
				System.out.println("file");
				System.out.println(new String(fileEnd));
				
				int len = 0;
				byte[] buffer = new byte[1024];
				int temp = 0;
				while((len = inputStream.read(buffer)) != -1)
				{
					temp += len;
					System.out.println(temp);
					outputStream.write(buffer, 0 , len);
					outputStream.flush();
				}
				outputStream.write(fileEnd);
				outputStream.flush();
				
				StringBuilder sb = new StringBuilder();
				BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream()));
				String line = null;
				// Lines are joined without separators, so the status line, headers and body run
				// together.
				while((line = reader.readLine()) != null)
					sb.append(line);
				
				return sb.toString();
				
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
				return "fail";
			}
			finally
			{
				if(inputStream != null)
				{
					try {
						inputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if(outputStream != null)
				{
					try {
						outputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if(socket != null)
				{
					try {
						socket.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			
		}
		else
		{
			return "文件不存在";
		}
	}

}
