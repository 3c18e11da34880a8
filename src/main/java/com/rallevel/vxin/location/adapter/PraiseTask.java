/*
 * Toggles the current user's praise on one post in the background, then updates that post's list
 * entry. sendPraiseRequest picks add or delete from the post's isTop flag, which marks a post as
 * already praised, and returns the pair {command, server reply}. updatePraiseResult reads that
 * pair. On a reply containing 成功 (success) it flips the entry's flag and moves its praise count,
 * which is kept as a numeric string in the title, by one. Every outcome ends with a toast and a
 * list refresh.
 */
package com.rallevel.vxin.location.adapter;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.rallevel.vxin.notice.TaskData;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.notice.utils.BackgroundTask;
import com.callarix.im.sdk.http.handler.PersonPostsHandle;

class PraiseTask extends BackgroundTask {
    private final String postId;

    final PraiseClickListener clickListener;

    PraiseTask(PraiseClickListener listener, Context context, String postId) {
        super(context);
        clickListener = listener;
        this.postId = postId;
    }

    @Override
    public void onPostExecute(Object obj) {
        String[] results = (String[])obj;
        updatePraiseResult(results);
    }

    public void updatePraiseResult(String[] results){
        String command = results[0];
        String response = results[1];
        // Success means the reply contains 成功 anywhere in its text. Any other reply, including an
        // empty one, counts as a failure and leaves the entry unchanged.
        if (response.contains("成功")) {
            ((TaskData)clickListener.adapter.items.get(clickListener.position)).setTop(command.equals("add"));

            String title = ((TaskData)clickListener.adapter.items.get(clickListener.position)).getTitle();
            int praiseCount ;
            if(command.equals("add")){
                // For example, a title of 5 becomes 6 after add and 4 after del. A title that is
                // not numeric makes parseInt throw NumberFormatException.
                praiseCount = Integer.parseInt(title) + 1;
            }else{
                praiseCount = Integer.parseInt(title) - 1;
            }

            String countText = String.valueOf(praiseCount);
            ((TaskData)clickListener.adapter.items.get(clickListener.position)).setTitle(countText);

            String praisePrompts ;
            if(command.equals("add")){
                praisePrompts = "点赞成功。";
            }else{
                praisePrompts = "取消成功";
            }

            Toast.makeText(clickListener.adapter.context, praisePrompts, Toast.LENGTH_SHORT).show();
        } else {
            String praisePrompts ;
            if(command.equals("add")){
                praisePrompts = "点赞失败。";
            }else{
                praisePrompts = "取消失败";
            }
            Toast.makeText(clickListener.adapter.context, praisePrompts, Toast.LENGTH_SHORT).show();
        }

        // Runs after success and failure alike, so the rows are always redrawn from the items.
        clickListener.adapter.notifyDataSetChanged();
    }

    public String[] sendPraiseRequest(){
        String token = AppConfig.getToken(clickListener.adapter.context);
        String phone = AppConfig.getPhone(clickListener.adapter.context);
        String imsi = AppConfig.getImsi(clickListener.adapter.context);
        String imei = AppConfig.getImei(clickListener.adapter.context);
        String nonce = System.currentTimeMillis() + "";
        String userName = AppConfig.getUserName(clickListener.adapter.context);
        TelephonyManager telephonyManager = (TelephonyManager)clickListener.adapter.context.getSystemService(Context.TELEPHONY_SERVICE);
        // When no IMSI is stored, the subscriber id read from the telephony service is used
        // instead.
        if (TextUtils.isEmpty(imsi))
        {
            imsi = telephonyManager.getSubscriberId();
        }

        // add 为点赞
        // del 为取消点赞

        String response;
        String[] result = new String[2];
        // A post that is not yet praised gets an add request that carries the user name. An
        // already praised post gets a delete request, which takes no user name.
        if (!clickListener.post.isTop()) {
            response = PersonPostsHandle.addPostPraise(com.rallevel.vxin.utils.ServerHost.at("203.0.113.10:8181"), phone, imsi, imei, token, nonce, postId,userName);
            result[0] = "add";
        } else {
            response = PersonPostsHandle.deletePostPraise(com.rallevel.vxin.utils.ServerHost.at("203.0.113.10:8181"), phone, imsi, imei, token, nonce, postId);
            result[0] = "del";
        }

        result[1] = response;

        return result;
    }

    @Override
    public Object doInBackground() {
        Object result = sendPraiseRequest();
        return result;
    }

}
