/*
 * Carries one chat picture's data between screens: large and small image URLs and local paths,
 * sender and send time, and the identifiers a media download needs. It is Serializable so
 * PhotoActivity can receive a list of them through the piclist intent extra. Its getters and
 * setters hold no logic, and every String field starts empty except fromid and messageId, which
 * start null.
 */
package com.rallevel.vxin.pic;

import java.io.Serializable;

public class PicModel implements Serializable
{
    private String pic_url_b = "";// 大图路径url
    
    /**
     * Local path that Load_Pic checks for an existing file before falling back to a download.
     */
    private String pic_path_B = "";// 大图本地savepath

    /**
     * Small-image URL that PhotoActivity shows instead of the large image when no network is
     * available.
     */
    private String pic_url_s = "";// 小图路径
    
    private String pic_path_s = "";// 本地savepath

    private String msg_time = "";// 发送图片时间

    private String msg_who = "";// 谁发送的

    /**
     * Sender id passed to the media download; it starts null, unlike the empty-string fields.
     */
    private String fromid;
            
    private String messageId;
    
    private String media_id = "";
    /**
     * Save location passed to the media download.
     */
    private String fileSavePath = "";
    
    private String officeNumber = "";

    public String getpic_path_B()
    {
        return pic_path_B;
    }
    
    public void setpic_path_B(String pic_path_B)
    {
        this.pic_path_B = pic_path_B;
    }
    
    public String getPic_url_B()
    {
        return pic_url_b;
    }
    
    public void setPic_url_B(String pic_url_B)
    {
        this.pic_url_b = pic_url_B;
    }
    
    public String getPic_Path_S()
    {
        return pic_path_s;
    }
    
    public void setPic_Path_S(String pic_Path_S)
    {
        this.pic_path_s = pic_Path_S;
    }

    public String getPic_url_S()
    {
        return pic_url_s;
    }
    
    public void setPic_url_S(String pic_url_s)
    {
        this.pic_url_s = pic_url_s;
    }

    public String getMsg_time()
    {
        return msg_time;
    }

    public void setMsg_time(String msg_time)
    {
        this.msg_time = msg_time;
    }

    public String getMsg_who()
    {
        return msg_who;
    }

    public void setMsg_who(String msg_who)
    {
        this.msg_who = msg_who;
    }

    public String getfromid()
    {
        return fromid;
    }

    public void setfromid(String fromid)
    {
        this.fromid = fromid;
    }
    
    public String getMessageId()
    {
        return messageId;
    }

    public void setMessageId(String messageId)
    {
        this.messageId = messageId;
    }

    public String getmedia_id()
    {
        return media_id;
    }

    public void setmedia_id(String media_id)
    {
        this.media_id = media_id;
    }
    
    public String getfileSavePath()
    {
        return fileSavePath;
    }

    /**
     * The parameter named saveFilePath sets the fileSavePath field that getfileSavePath returns.
     */
    public void setfileSavePath(String saveFilePath)
    {
        this.fileSavePath = saveFilePath;
    }

    public String getofficeNumber()
    {
        return officeNumber;
    }

    public void setofficeNumber(String officeNumber)
    {
        this.officeNumber = officeNumber;
    }

}
