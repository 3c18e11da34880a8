package com.rallevel.vxin.location.card;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.rallevel.vxin.utils.logger.AppLogger;

class CardMessageHandler extends Handler {
    final DynamicFragment owner;

    CardMessageHandler(DynamicFragment fragment) {
        owner = fragment;
    }

    private void log(String message) {
        AppLogger.logVerbose("logcat", message);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                Bundle data = msg.getData();

                if (data.get("firstData") != null) {
                    owner.dataKey = data.get("firstData").toString();
                    CardMessageHandler.this.log("FIRST:" + owner.dataKey);
                    if (!"失败".equals(owner.dataKey)) {
                        owner.reloading = false;
                        owner.adapter = new com.rallevel.vxin.location.adapter.DynamicListAdapter2(owner.context, null, owner.posts, null,
                                com.rallevel.vxin.pic.DensityUtil.getwidth(owner.context), false, false, null);
                        owner.commentList.setAdapter(owner.adapter);
                    } else {
                        Toast.makeText(owner.context, "更新数据失败。", Toast.LENGTH_SHORT).show();
                    }
                }
                owner.reloading = false;
                owner.progressBar.setVisibility(View.GONE);
                owner.loadMoreView.setVisibility(View.GONE);
                break;
            case 1:
                data = msg.getData();
                if (data.get("firstData") != null) {
                    owner.dataKey = data.get("firstData").toString();
                    CardMessageHandler.this.log("LOADMORE:" + owner.dataKey);
                    if (!"失败".equals(owner.dataKey)) {
                        owner.adapter.appendItems(owner.posts.subList(owner.pageIndex, owner.posts.size()));
                    } else {
                        Toast.makeText(owner.context, "加载更多数据失败。", Toast.LENGTH_SHORT).show();
                    }
                }
                owner.loadMoreView.setVisibility(View.GONE);
                owner.loadingMore = false;
                break;
            case 4:
                owner.progressBar.setVisibility(View.GONE);
                owner.loadMoreView.setVisibility(View.GONE);
                owner.reloading = false;
                owner.loadingMore = false;
                break;
            default:
                break;
        }
    }
}
