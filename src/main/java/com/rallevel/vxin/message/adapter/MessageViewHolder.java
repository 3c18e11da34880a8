/*
 * Holds the widgets of one conversation row, including text, picture, file, voice, video, location
 * and status views, so they are found once per inflated view and reused. It sets none of these
 * fields itself; they are package-private, so code in this package fills them. The holder keeps
 * the ConversationAdapter it was built for.
 */
package com.rallevel.vxin.message.adapter;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallevel.vxin.message.utils.TextureVideoView;
import com.rallevel.vxin.utils.commview.CircleImageView.CircleImageView;
import com.rallevel.vxin.utils.commview.RoundedImageView.RoundedImageView;

class MessageViewHolder {
    LinearLayout contentLayout;
    RelativeLayout recLayout;
    ImageView selectIcon;
    TextView timeText;
    CircleImageView avatar;
    TextureVideoView videoView;
    LinearLayout textLayout;
    TextView contentText;
    RoundedImageView picView;
    LinearLayout fileLayout;
    TextView fileNameText;
    TextView fileSizeText;
    TextView bottomText;
    RoundedImageView thumbnail;
    TextView leftText;
    TextView rightText;
    LinearLayout voiceLayout;
    ImageView bubbleIcon;
    TextView durationText;
    ImageView playIcon;
    RelativeLayout bottomLayout;
    ImageView readIcon;
    ImageView statusIcon;
    TextView statusText;
    TextView subtitleText;
    TextView hintText;
    TextView dateText;
    RoundedImageView avatarImage;
    TextView nickname;
    TextView titleText;
    ImageView fileIcon;
    ImageView stateIcon;
    ProgressBar uploadProgress;
    FrameLayout videoLayout;
    FrameLayout previewLayout;
    FrameLayout imageLayout;
    FrameLayout frameLayout;
    RoundedImageView imageView;
    ProgressBar downloadProgress;
    TextView addressText;
    TextView sizeText;
    TextureVideoView textureVideo;
    TextView detailText;
    ImageView arrowIcon;
    TextView locationText;
    /**
     * Fixed at construction, which ties the holder to one ConversationAdapter.
     */
    final ConversationAdapter chatAdapter;

    MessageViewHolder(ConversationAdapter adapter) {
        chatAdapter = adapter;
    }
}
