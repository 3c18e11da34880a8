package com.rallevel.vxin.utils;

import java.io.File;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The files behind one FileCache: one file per key in the cache directory. When a committed file
 * takes the total over the size or count limit, the least recently written files are removed.
 */
class CacheFileManager {
    private final File cacheDir;
    private final long sizeLimit;
    private final int countLimit;

    CacheFileManager(FileCache owner, File cacheDir, long sizeLimit, int countLimit) {
        this.cacheDir = cacheDir;
        this.sizeLimit = sizeLimit;
        this.countLimit = countLimit;
    }

    private File fileFor(String key) {
        return new File(cacheDir, nameFor(key));
    }

    private static String nameFor(String key) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(key.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static File getFile(CacheFileManager store, String key) {
        File file = store.fileFor(key);
        if (file.exists()) {
            file.setLastModified(System.currentTimeMillis());
        }
        return file;
    }

    static File getWriteFile(CacheFileManager store, String key) {
        return store.fileFor(key);
    }

    static void commitFile(CacheFileManager store, File file) {
        file.setLastModified(System.currentTimeMillis());
        store.trim();
    }

    private synchronized void trim() {
        File[] files = cacheDir.listFiles();
        if (files == null) {
            return;
        }
        long size = 0;
        for (File f : files) {
            size += f.length();
        }
        int count = files.length;
        while ((size > sizeLimit || count > countLimit) && count > 0) {
            File oldest = null;
            for (File f : files) {
                if (f != null && f.exists() && (oldest == null || f.lastModified() < oldest.lastModified())) {
                    oldest = f;
                }
            }
            if (oldest == null) {
                break;
            }
            size -= oldest.length();
            oldest.delete();
            count--;
        }
    }

    boolean delete(String key) {
        return fileFor(key).delete();
    }

    void clearAll() {
        File[] files = cacheDir.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }
}
