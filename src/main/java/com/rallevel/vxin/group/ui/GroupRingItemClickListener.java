package com.rallevel.vxin.group.ui;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.AdapterView;

import java.io.File;
import java.io.IOException;

class GroupRingItemClickListener
  implements AdapterView.OnItemClickListener
{
  final GroupRingSettingActivity activity;

  GroupRingItemClickListener(GroupRingSettingActivity paramGroupRingSettingActivity)
  {
    this.activity = paramGroupRingSettingActivity;
  }

  public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    // selectedPosition is one-based, so row 0 is stored as 1. This matches the index passed to the
    // ring DAO and the adapter's highlight check.
    this.activity.selectedPosition = (paramInt + 1);
    File localFile = (File)paramAdapterView.getItemAtPosition(paramInt);
    if (localFile != null)
    {
      // A new player is created on each tap, and the completion listener releases it. If prepare
      // fails, the error is printed, the player is released and setup continues.
      if (this.activity.mediaPlayer != null)
        this.activity.mediaPlayer.release();
      this.activity.mediaPlayer = new MediaPlayer();
      try
      {
        this.activity.mediaPlayer.setDataSource(this.activity.ringDir + "/" + localFile.getName());
        this.activity.mediaPlayer.prepare();
        this.activity.mediaPlayer.start();
      }
      catch (IOException localIOException)
      {
        System.out.println("播放录音失败");
        localIOException.printStackTrace();
        this.activity.mediaPlayer.release();
      }
      this.activity.mediaPlayer.setOnCompletionListener(new GroupRingPlaybackCompletionListener(this));
      // A group ring is keyed by groupId and a personal ring by userId. A non-null currentRingId
      // means update; otherwise insert. Any positive row count or row id counts as success.
      if (!this.activity.personal)
      {
        if (this.activity.currentRingId != null)
        {
          if (this.activity.ringDao.updateRing(this.activity.databaseHelper, this.activity.groupId, paramInt + 1, localFile.getName()) > 0)
            this.activity.showMessage("设置铃声成功！");
          else
            this.activity.showMessage("设置铃声失败！");
        }
        else if (this.activity.ringDao.insertRing(this.activity.databaseHelper, this.activity.groupId, paramInt + 1, localFile.getName()) > 0L)
          this.activity.showMessage("设置铃声成功！");
        else
          this.activity.showMessage("设置铃声失败！");
      }
      else if (this.activity.currentRingId != null)
      {
        if (this.activity.ringDao.updateRing(this.activity.databaseHelper, this.activity.userId, paramInt + 1, localFile.getName()) > 0)
          this.activity.showMessage("设置铃声成功！");
        else
          this.activity.showMessage("设置铃声失败！");
      }
      else if (this.activity.ringDao.insertRing(this.activity.databaseHelper, this.activity.userId, paramInt + 1, localFile.getName()) > 0L)
        this.activity.showMessage("设置铃声成功！");
      else
        this.activity.showMessage("设置铃声失败！");
    }
    // Redraws even when the row has no file, so the highlight follows selectedPosition.
    this.activity.ringAdapter.notifyDataSetChanged();
  }
}
