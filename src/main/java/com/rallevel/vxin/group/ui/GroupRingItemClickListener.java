/*
 * Plays a tapped ring file and stores it as the ring for the group or the user. It then redraws
 * the list so the highlight follows the tap.
 */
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

  GroupRingItemClickListener(GroupRingSettingActivity activity)
  {
    this.activity = activity;
  }

  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    // The one-based position is stored first, so the redraw at the end highlights the tapped row
    // even when its file is null.
    this.activity.selectedPosition = (position + 1);
    File ringFile = (File)parent.getItemAtPosition(position);
    if (ringFile != null)
    {
      // A new player is created on each tap, and the completion listener releases it. If prepare
      // fails, the error is printed, the player is released and setup continues.
      if (this.activity.mediaPlayer != null)
        this.activity.mediaPlayer.release();
      this.activity.mediaPlayer = new MediaPlayer();
      try
      {
        // The path is rebuilt from the ring directory and the file name, not taken from the File
        // itself.
        this.activity.mediaPlayer.setDataSource(this.activity.ringDir + "/" + ringFile.getName());
        this.activity.mediaPlayer.prepare();
        this.activity.mediaPlayer.start();
      }
      catch (IOException e)
      {
        System.out.println("播放录音失败");
        e.printStackTrace();
        this.activity.mediaPlayer.release();
      }
      // The completion listener is attached after playback starts.
      this.activity.mediaPlayer.setOnCompletionListener(new GroupRingPlaybackCompletionListener(this));
      // When personal is false the ring is stored under groupId, and when it is true under userId;
      // the number stored is the one-based position.
      if (!this.activity.personal)
      {
        if (this.activity.currentRingId != null)
        {
          // A non-null currentRingId selects update, otherwise insert; success means more than
          // zero rows changed or a positive insert result.
          if (this.activity.ringDao.updateRing(this.activity.userAccount, this.activity.groupId, position + 1, ringFile.getName()) > 0)
            this.activity.showMessage("设置铃声成功！");
          else
            this.activity.showMessage("设置铃声失败！");
        }
        else if (this.activity.ringDao.insertRing(this.activity.userAccount, this.activity.groupId, position + 1, ringFile.getName()) > 0L)
          this.activity.showMessage("设置铃声成功！");
        else
          this.activity.showMessage("设置铃声失败！");
      }
      else if (this.activity.currentRingId != null)
      {
        if (this.activity.ringDao.updateRing(this.activity.userAccount, this.activity.userId, position + 1, ringFile.getName()) > 0)
          this.activity.showMessage("设置铃声成功！");
        else
          this.activity.showMessage("设置铃声失败！");
      }
      else if (this.activity.ringDao.insertRing(this.activity.userAccount, this.activity.userId, position + 1, ringFile.getName()) > 0L)
        this.activity.showMessage("设置铃声成功！");
      else
        this.activity.showMessage("设置铃声失败！");
    }
    // Runs whether or not a file was found.
    this.activity.ringAdapter.notifyDataSetChanged();
  }
}
