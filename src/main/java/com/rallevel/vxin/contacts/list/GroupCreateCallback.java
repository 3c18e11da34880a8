package com.rallevel.vxin.contacts.list;

import android.content.Intent;

import com.a.a.a.contact.ApiResult;
import com.a.a.a.contact.ResultCallback;
import com.zentarel.group.data.model.CreateGroupResult;
import com.rallevel.vxin.companet.DialogCallback;
import com.rallevel.vxin.message.ui.MessageChatActivity;
import com.rallevel.vxin.utils.ToastUtils;

class GroupCreateCallback implements ResultCallback {
    
    final GroupCreateListener owner;

    private final DialogCallback listener;

    GroupCreateCallback(GroupCreateListener groupCreateListener, DialogCallback dialogCallback){
    	owner = groupCreateListener;
        listener = dialogCallback;
          }

    @Override
    public void onResult(ApiResult apiResult) {
      
          listener.onResult(0);
        
          CreateGroupResult result = (CreateGroupResult) apiResult
              .getData();
  
          if (result != null && result.getCode() == 0) {
              String sessionId = result.getSessionId();
  
              Intent intent = new Intent(owner.owner.getActivity(),
                      MessageChatActivity.class);
              intent.putExtra("sessionId", sessionId);
            
              intent.putExtra("contactName", owner.owner.groupName);
              intent.putExtra("sessionType", 1);
              
              owner.owner.getActivity().startActivity(intent);
          } else if (result != null && result.getCode() == 2) {
           
              ToastUtils.show(owner.owner.getActivity(), "你已创建该群组");
          } else if (result != null && result.getCode() == 100) {
              
              ToastUtils.show(owner.owner.getActivity(), "网络异常");
          } else {
              ToastUtils.show(owner.owner.getActivity(), "创建群组失败");
              

          }
  
      }

}
