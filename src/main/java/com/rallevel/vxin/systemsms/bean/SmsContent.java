/*
 * Plain holder pairing an SMS sender address with its message body; both fields start null and no
 * value is checked.
 */
package com.rallevel.vxin.systemsms.bean;

public class SmsContent{  
      
    private String address;  
    private String body;  
  
    public String getAddress() {  
        return address;  
    }  
  
    public void setAddress(String address) {  
        this.address = address;  
    }  
  
    public String getBody() {  
        return body;  
    }  
  
    public void setBody(String body) {  
        this.body = body;  
    }  
}
