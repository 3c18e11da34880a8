package com.callarix.message.api;

/**
 * Message categories that the send task treats apart: these two (card categories of the message
 * SDK) report no upload progress. The app itself sends 0 text, 1 picture, 3 voice, 4 video, 5 file
 * and 6 map.
 */
public class MessageConfig {
	public static final int TYPE_VCD = 7;
	public static final int TYPE_VCA = 8;
}
