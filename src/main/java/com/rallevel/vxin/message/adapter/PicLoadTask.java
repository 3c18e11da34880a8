/*
 * Builds the picture viewer's list in the background and starts PhotoActivity with it.
 * doInBackground gathers every category-1 message of the adapter's conversation into PicModel
 * entries and records where the tapped message falls; onPostExecute, on the UI thread, passes that
 * list and position as intent extras. The task must be executed with a MessageModel array, as
 * PicClickListener does, because doInBackground casts its argument.
 */
package com.rallevel.vxin.message.adapter;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.zentarel.group.ContactGroupManager;
import com.a.a.a.contact.CallRecord;
import com.rallevel.vxin.pic.FileConfig;
import com.rallevel.vxin.pic.PhotoActivity;
import com.rallevel.vxin.pic.PicModel;
import com.rallevel.vxin.utils.StringUtils2;
import com.callarix.message.bean.MessageModel;

import java.util.ArrayList;

class PicLoadTask extends AsyncTask {
    final ConversationAdapter adapter;

    PicLoadTask(ConversationAdapter owner) {
        adapter = owner;
    }

    protected Bundle buildPicList(MessageModel... models) {
        ArrayList<PicModel> pic_list = new ArrayList();
        int pos = 0;
        // The adapter's messages must be an ArrayList of MessageModel.
        for (MessageModel m : (ArrayList<MessageModel>) adapter.messages) {
            if (m.getCategory() == 1) {
                // Matched by reference. Example: messages with categories 1, 3, 1 and a tap on the
                // third give pos 1, since one picture comes before it; if the tapped model isn't
                // found, pos stays 0.
                if (models[0] == m) {
                    pos = pic_list.size();
                }

                PicModel pm = new PicModel();
                // getTime returns a boxed Long, which must be non-null here.
                String msg_time = StringUtils2.formatTime(m.getTime().longValue(), "yyyy年MM月dd日 HH:mm:ss");
                pm.setMessageId(m.get_id());
                pm.setMsg_time(msg_time);
                pm.setmedia_id(m.getMediaContent());
                pm.setfromid(adapter.myPhone);
                pm.setofficeNumber(adapter.sessionId);
                pm.setfileSavePath(FileConfig.DownloadPic);
                // Message type 1 gets a sender name looked up by chat type, type 2 gets a fixed
                // label, and any other type gets no path or name.
                switch (m.getMsgType()) {
                    case 1:
                        pm.setpic_path_B(m.getMediaResource());
                        String who = "";
                        if (adapter.chatType == 1) {
                            CallRecord contact = ContactGroupManager.getInstance().getContactById(adapter.activity, adapter.sessionId, m.getWho());
                            if (contact != null) {
                                who = contact.getLocation();
                            }
                        } else if (adapter.chatType == 0) {
                            who = adapter.dbDao.getNameForNumber(m.getWho());
                        }

                        // When the lookup yields nothing, the raw sender value is shown.
                        if (TextUtils.isEmpty(who)) {
                            who = m.getWho();
                        }

                        pm.setMsg_who(who);
                        break;
                    case 2:
                        pm.setpic_path_B(m.getMediaResource());
                        pm.setMsg_who("自己");
                        break;
                    default:
                        break;
                }
                pic_list.add(pm);
            }
        }
        Bundle bundle_pic = new Bundle();
        bundle_pic.putSerializable("piclist", pic_list);
        bundle_pic.putInt("pos", pos);
        return bundle_pic;
    }

    protected void openPicViewer(Bundle bundle) {
        Intent intent = new Intent(adapter.activity, PhotoActivity.class);
        intent.putExtra("CurrentItem", bundle.getInt("pos"));
        intent.putExtra("can_download", true);
        intent.putExtra("download_from_media_id", true);
        intent.putExtra("can_send", true);
        intent.putExtra("bottom_layout", 4);
        intent.putExtra("piclist", bundle.getSerializable("piclist"));
        adapter.activity.startActivity(intent);
        // Calls the base onPostExecute, which does nothing in AsyncTask.
        super.onPostExecute(bundle);
    }

    protected Object doInBackground(Object[] models) {
        return this.buildPicList((MessageModel[]) models);
    }

    protected void onPostExecute(Object bundle) {
        this.openPicViewer((Bundle) bundle);
    }
}
