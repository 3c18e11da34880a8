/*
 * DownloadManager.Request subclass built from a URI. The constructor only passes the URI on to the
 * platform request.
 */
package com.rallevel.vxin.utils;

import android.app.DownloadManager;
import android.net.Uri;

import java.lang.reflect.Method;

/**
 * @Todo: download request
 *
 */
public class DownloadRequest extends DownloadManager.Request {

    private static boolean visibleSupported;
    private static boolean destinationSupported;

    private static Method setVisibleMethod;
    private static Method setDestinationMethod;

    public DownloadRequest(Uri uri) {
        super(uri);
    }

}
