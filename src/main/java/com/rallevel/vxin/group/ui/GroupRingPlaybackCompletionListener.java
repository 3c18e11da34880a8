/*
 * Releases the activity's player when its playback ends.
 */
package com.rallevel.vxin.group.ui;

import android.media.MediaPlayer;

class GroupRingPlaybackCompletionListener
  implements MediaPlayer.OnCompletionListener
{
  final GroupRingItemClickListener parent;

  GroupRingPlaybackCompletionListener(GroupRingItemClickListener parent)
  {
    this.parent = parent;
  }

  public void onCompletion(MediaPlayer player)
  {
    // Only the player that is still the activity's current one is stopped, released and cleared,
    // so a completion from any other player leaves the current one alone.
    if ((this.parent.activity.mediaPlayer != null) && (this.parent.activity.mediaPlayer == player))
    {
      this.parent.activity.mediaPlayer.stop();
      this.parent.activity.mediaPlayer.release();
      this.parent.activity.mediaPlayer = null;
    }
  }
}
