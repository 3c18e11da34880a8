/*
 * Uploads one file to the media service as a multipart/form-data POST through HttpURLConnection,
 * with progress reporting and cancellation. The constructor puts the sender signature, target and
 * timestamp in the URL query and keeps two form fields, mediaDetail and type. uploadMedia writes
 * the field parts, the file part header, the file in 512-byte chunks and the closing boundary,
 * then returns the response text or an ErrorResult string. It calls the TransferCallBack with
 * (totalSize, current) after each chunk and once more at the end. Once the connection step has
 * run, each outcome goes to HttpLogUtil.writeLog with its timing.
 */
package com.callarix.im.sdk.http.handler;

import com.callarix.im.sdk.http.util.ContentType;
import com.callarix.im.sdk.http.util.HttpLogUtil;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MediaUploadStorage 
{
	/**传输业务状态回调接口**/
	private TransferCallBack callBack;
	private File uploadFile;
	private String uploadUrl;//服务器地址
	
	/**
	 * Holds only mediaDetail (null becomes "") and type; signature, target and timestamp travel in
	 * the URL query instead.
	 */
	private HashMap params = new HashMap();//请求参数	
	
	private static final String boundary = "gfDuccnk12XZy90edafox"; //数据分隔线  
    private static final String end = "\r\n";  
    private static final String twoBars = "--";
    
    /**
     * Checked before each chunk and never reset, so after cancle() every later uploadMedia call on
     * this object ends as cancelled without copying any file bytes.
     */
    private boolean cancle = false;
    
    /**
     * sysout prints only while this is true.
     */
    private static boolean debug = false;
	
	/**
	 * 根据总服务接口地址、上传的文件、目标应用类型 以及目标id
	 * @param mediaServiceUrl
	 * @param uploadFile
	 * @param msgType
	 * @param fromId
	 * @param targetId
	 * @param targetAppType
	 * @param sessionToken
	 * @param imsi
	 * @param imei
	 * @param mediaDetail
	 */
	public MediaUploadStorage(String mediaServiceUrl, File uploadFile, int msgType, 
			String fromId, String targetId, String targetAppType, String sessionToken, 
			String imsi, String imei, String mediaDetail)
	{
		this.uploadUrl = mediaServiceUrl + "?" + 
				"signature=" + "fromid:" + fromId + ",imsi:" + imsi + ",imei:" + imei + ",token:" + sessionToken
				+ "&toUser=type:" + targetAppType + ",id:" + targetId +
				"&timestamp=" + System.currentTimeMillis();
		this.setUploadUrl(uploadUrl);
		
		params.put("mediaDetail", mediaDetail == null ? "": mediaDetail);
		params.put("type", msgType + "");
		this.uploadFile = uploadFile;
	}
	
	private static void sysout(String s) 
	{
		if(debug && s != null)
		{
			System.out.println(s);
		}
	}
	
	/**
	 * 取消上传
	 */
	public void cancle()
	{
		cancle = true;
	}
	
	public String getUploadUrl() 
	{
		return uploadUrl;
	}
	
	public void setCallBack(TransferCallBack callBack) {
		this.callBack = callBack;
	}

	public void setUploadUrl(String uploadUrl) {
		this.uploadUrl = uploadUrl;
	}

	/**
	 * 上传文件，返回服务器响应
	 * @return
	 */
	public String uploadMedia()
	{
		long startTime = System.currentTimeMillis();
		
		// A null or absent file returns an error result at once, without opening a connection or
		// writing a log entry.
		if(uploadFile != null && uploadFile.exists())
		{
			String localResult = null;
			
			Exception ex = null;
			DataOutputStream ds = null;
			String res = null;//写入日志的结果
			long size = uploadFile.length();
			InputStream is = null;
			// FileInputStream can still fail on a file that exists, for example a directory, so
			// this failure is handled separately.
			try 
			{
				is = new FileInputStream(uploadFile);
			} 
			catch (FileNotFoundException e1) 
			{
				e1.printStackTrace();
				return new ErrorResult(this, "上传文件不存在").toString();
			}
			//将所有参数信息都write出来
			StringBuilder paramStr = new StringBuilder();
			for (
					Iterator iter = params.entrySet().iterator(); iter.hasNext();) 
			{
				Map.Entry entry = (Map.Entry) iter.next();
				paramStr.append(twoBars).append(boundary).append(end);
				paramStr.append("Content-Disposition:form-data;name=\"" + (String)entry.getKey() + "\"" + end + end);
				paramStr.append((String)entry.getValue()).append(end);
			}
			//将文件内容的参数信息write出来
			StringBuilder fileContentBefore = new StringBuilder();
			fileContentBefore.append(twoBars).append(boundary).append(end);
			fileContentBefore.append("Content-Disposition: form-data; name=\"media\"" + ";filename=\"" + uploadFile.getName() + "\";filelength=\"" + size + "\"" + end);
			fileContentBefore.append("Content-Type: "+ ContentType.getContentType(uploadFile.getAbsolutePath()) + "\r\n").append("\r\n");
			
			HttpURLConnection conn = null;
			try 
			{
				URL url = new URL(uploadUrl);
				// Any failure while configuring or opening the connection, including
				// getOutputStream below, leaves ds null and keeps the exception for the logging
				// branch at the end.
				conn = (HttpURLConnection) url.openConnection();
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Connection", "Keep-Alive");
				conn.setRequestProperty("Charset", "UTF-8");
				conn.setConnectTimeout(10000);
				conn.setReadTimeout(10000);
				conn.setDoInput(true);
				conn.setDoOutput(true);
				conn.setUseCaches(false);
				conn.setRequestProperty("Accept-Encoding", "gzip");
				
				conn.setRequestProperty("Content-Type", "multipart/form-data;" + "boundary=" + boundary);
				ds = new DataOutputStream(conn.getOutputStream());
				
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
				ex = e;
				localResult = new ErrorResult(this, "网络出错").toString();
			}
			
			long totalSize = 0;
			long current = 0;
			if(ds!= null && ex == null)
			{
				try 
				{
					//总大小包含文件头、文件内容和结尾分隔线
					totalSize += fileContentBefore.toString().length() + size;
					totalSize += (end + twoBars + boundary + twoBars + end).length();
					
					byte[] buff = new byte[512];
					current += fileContentBefore.toString().length();
					
					// getBytes here uses the platform default charset.
					ds.write(paramStr.toString().getBytes());
					sysout(paramStr.toString());
					ds.write(fileContentBefore.toString().getBytes());
					sysout(fileContentBefore.toString());
					
					while(!cancle)
					{
						int read = is.read(buff);//从文件流读取数据并写入输出流
						if(read == -1)
							break;
						ds.write(buff, 0, read);
						ds.flush();
						sysout(buff.toString());
						
						current += read;
						if(callBack != null)
						{
							callBack.callBack(totalSize, current);
						}
					}
					
					// On cancel, the closing boundary is never written and the response is never
					// read; res stays null, so the log records no result.
					if(cancle)
					{
						localResult = new ErrorResult(this, "上传已取消").toString();
					}
					else
					{
						sysout(end + twoBars + boundary + twoBars + end);
						ds.write((end + twoBars + boundary + twoBars + end).getBytes());
						ds.flush();
						
						StringBuilder sb = new StringBuilder();
						// getInputStream waits for the response and throws for HTTP error
						// statuses, which the catch turns into the network-error result.
						BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
						String line = null;
						while((line = reader.readLine()) != null)
							sb.append(line);
						reader.close();
						
						// Adds the closing boundary so the last callback reports current equal to
						// totalSize.
						current += (end + twoBars + boundary + twoBars + end).length();
						
						if(callBack != null)
						{
							callBack.callBack(totalSize, current);//回調一次totalSize進度
						}
						
						localResult = sb.toString();
						res = localResult;
					}
					
				} 
				catch (Exception e) 
				{
					e.printStackTrace();
					res = e.toString();
					localResult = new ErrorResult(this, "网络出错").toString();
				}
				finally
				{
					// Runs on success, cancel and failure alike; the logged body shows the literal
					// "fileContent" in place of the file bytes.
					HttpLogUtil.writeLog(uploadUrl, paramStr.toString() + fileContentBefore.toString() + "fileContent" + end + twoBars + boundary + twoBars + end, res, startTime, System.currentTimeMillis());
					
					if(is != null)
					{
						try 
						{
							is.close();
						} 
						catch (IOException e) 
						{
							e.printStackTrace();
						}
					}
					if(ds != null)
					{
						try 
						{
							ds.close();
						} 
						catch (IOException e) 
						{
							e.printStackTrace();
						}
					}
					if(conn != null)
					{
						conn.disconnect();
					}
				}
				
				return localResult;
			}
			else
			{

				// Reached only when the connection step failed; logs the exception text and closes
				// the file stream.
				HttpLogUtil.writeLog(uploadUrl, paramStr.toString() + fileContentBefore.toString() + "fileContent" + end + twoBars + boundary + twoBars + end, ex != null ? ex.toString() : null, startTime, System.currentTimeMillis());
				
				if(is != null)
				{
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if(ds != null)
				{
					try {
						ds.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				return localResult;
			}
		}
		else
		{
			return new ErrorResult(this, "上传文件不存在").toString();
		}
	}
	
	/**
	 * Always returns null.
	 */
	@Deprecated
	public String uploadMedia(List list)
	{
		return null;
	}
}
