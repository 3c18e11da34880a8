// Stand-in for the SIP engine's media types (org.quasatro.ngn.media.NgnMediaType).
package org.quasatro.ngn.media;

public enum NgnMediaType {
    None,
    Audio,
    Video,
    AudioVideo,
    SMS,
    Chat,
    FileTransfer,
    Msrp;

    public static boolean isAudioVideoType(NgnMediaType type) {
        return type == Audio || type == Video || type == AudioVideo;
    }

    public static boolean isChat(NgnMediaType type) {
        return type == Chat;
    }

    public static boolean isFileTransfer(NgnMediaType type) {
        return type == FileTransfer;
    }
}
