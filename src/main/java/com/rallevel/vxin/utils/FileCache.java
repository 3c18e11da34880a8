/*
 * Keeps a file-backed key/value cache per directory, with one shared instance per absolute path
 * and process. Strings, byte arrays and serialized objects are stored one file per key through
 * CacheFileManager. Writers take a file from getWriteFile, write it and always call commitFile.
 * Entries with an expiry carry a TimestampedPayload prefix. Readers check that prefix, strip it
 * and delete expired entries.
 */
package com.rallevel.vxin.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.RandomAccessFile;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class FileCache {
    /**
     * Registry of instances keyed by absolute path plus "_" and the process id. Access is not
     * synchronized.
     */
    private static Map<String, FileCache> instances = new HashMap();
    private CacheFileManager store;

    /**
     * Creates the directory if it is absent and throws a RuntimeException when that fails, so an
     * instance always has an existing directory.
     */
    private FileCache(File cacheDir, long max_size, int max_count) {
        if(!cacheDir.exists() && !cacheDir.mkdirs()) {
            throw new RuntimeException("can\'t make dirs in " + cacheDir.getAbsolutePath());
        } else {
            this.store = new CacheFileManager(this, cacheDir, max_size, max_count);
        }
    }

    public static FileCache getInstance(Context ctx) {
        return getNamedInstance(ctx, "ACache");
    }

    public static FileCache getNamedInstance(Context ctx, String name) {
        File cacheDir = new File(ctx.getCacheDir(), name);
        // Uses a max_size of 5000000 and a max_count of 2147483647 (Integer.MAX_VALUE), so in
        // practice only the size bounds this cache.
        return getInstanceForDir(cacheDir, 5000000L, 2147483647);
    }

    public static FileCache getInstanceForDir(File cacheDir, long max_size, int max_count) {
        // Joining a File with a string uses its path, so this lookup key equals the
        // getAbsolutePath() key stored below.
        FileCache manager = instances.get(cacheDir.getAbsoluteFile() + getProcessSuffix());
        if(manager == null) {
            manager = new FileCache(cacheDir, max_size, max_count);
            instances.put(cacheDir.getAbsolutePath() + getProcessSuffix(), manager);
        }

        return manager;
    }

    private static String getProcessSuffix() {
        // The process id keeps separate processes that use the same directory from sharing one
        // registry key.
        return "_" + android.os.Process.myPid();
    }

    /**
     * Returns null when the file is missing, when its timestamp says it has expired, or when
     * reading fails. Otherwise it returns the content without the timestamp prefix.
     */
    public String getString(String key) {
        String result = null;
        File file = CacheFileManager.getFile(this.store, key);
        if(file.exists()) {
            boolean removeFile = false;
            BufferedReader in = null;

            try {
                in = new BufferedReader(new FileReader(file));
                // The file is read as characters, so line breaks are kept as stored.
                StringBuilder read = new StringBuilder();
                char[] buf = new char[1024];
                int n;

                while((n = in.read(buf)) != -1) {
                    read.append(buf, 0, n);
                }
                String content = read.toString();

                if(TimestampedPayload.isExpiredString(content)) {
                    removeFile = true;
                } else {
                    result = TimestampedPayload.stripTimestampString(content);
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            } finally {
                if(in != null) {
                    try {
                        in.close();
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                }

            }

            // expired entries are dropped once the reader is closed
            if(removeFile) {
                this.remove(key);
            }
        }

        return result;
    }

    public void clear() {
        this.store.clearAll();
    }

    public void putObject(String key, Serializable value) {
        // -1 marks no expiry, so the payload is stored without a timestamp prefix.
        this.putObjectWithExpiry(key, value, -1);
    }

    /**
     * Serializes value with Java serialization and stores the bytes. With seconds other than -1,
     * the bytes get a timestamp prefix first. Failures are printed and nothing is stored.
     */
    public void putObjectWithExpiry(String key, Serializable value, int seconds) {
        byte[] data = null;
        ByteArrayOutputStream baos = null;
        ObjectOutputStream oos = null;

        try {
            baos = new ByteArrayOutputStream();
            oos = new ObjectOutputStream(baos);
            oos.writeObject(value);
            data = baos.toByteArray();
            if(seconds != -1) {
                this.putBytesWithExpiry(key, data, seconds);
            } else {
                this.putBytes(key, data);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try {
                oos.close();
            } catch (IOException ex) {
                ;
            }

        }

    }

    /**
     * The file comes from CacheFileManager.getWriteFile and is handed back through commitFile,
     * which the store uses for its bookkeeping.
     */
    public void putString(String key, String value) {
        File file = CacheFileManager.getWriteFile(this.store, key);
        BufferedWriter out = null;

        try {
            out = new BufferedWriter(new FileWriter(file), 1024);
            out.write(value);
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            if(out != null) {
                try {
                    out.flush();
                    out.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }

            // commitFile runs in finally, so it happens even when the write failed.
            CacheFileManager.commitFile(this.store, file);
        }

    }

    public void putStringWithExpiry(String key, String value, int seconds) {
        // The expiry travels inside the stored text itself, and getString reads it back with
        // TimestampedPayload.
        this.putString(key, TimestampedPayload.prefixWithTimestamp(seconds, value));
    }

    public void putBytes(String key, byte[] value) {
        File file = CacheFileManager.getWriteFile(this.store, key);
        FileOutputStream out = null;

        try {
            out = new FileOutputStream(file);
            out.write(value);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if(out != null) {
                try {
                    out.flush();
                    out.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }

            CacheFileManager.commitFile(this.store, file);
        }

    }

    public void putBytesWithExpiry(String key, byte[] value, int seconds) {
        this.putBytes(key, TimestampedPayload.prefixBytesWithTimestamp(seconds, value));
    }

    /**
     * Reads the whole file into one array, sized by casting the file length to int. It returns the
     * payload without its prefix, or null when the file is missing, expired or unreadable.
     */
    public byte[] getBytes(String key) {
        RandomAccessFile RAFile = null;
        boolean removeFile = false;

        try {
            File file = CacheFileManager.getFile(this.store, key);
            if(!file.exists()) {
                return null;
            }

            RAFile = new RandomAccessFile(file, "r");
            byte[] byteArray = new byte[(int)RAFile.length()];
            RAFile.read(byteArray);
            // An expired entry returns null and is flagged so the finally block deletes it after
            // closing.
            if(!TimestampedPayload.isExpiredBytes(byteArray)) {
                return TimestampedPayload.stripTimestampBytes(byteArray);
            }

            removeFile = true;
            return null;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        } finally {
            if(RAFile != null) {
                try {
                    RAFile.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }

            // expired entries are dropped once the file is closed
            if(removeFile) {
                this.remove(key);
            }
        }
    }

    /**
     * Turns getBytes output back into an object. It returns null when the entry is missing or
     * expired, or when deserialization throws.
     */
    public Object getObject(String key) {
        byte[] data = this.getBytes(key);
        if(data != null) {
            ByteArrayInputStream bais = null;
            ObjectInputStream ois = null;

            try {
                bais = new ByteArrayInputStream(data);
                ois = new ObjectInputStream(bais);
                return ois.readObject();
            } catch (Exception ex) {
                ex.printStackTrace();
                return null;
            } finally {
                if(bais != null) {
                    try {
                        bais.close();
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                }

                if(ois != null) {
                    try {
                        ois.close();
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                }

            }
        } else {
            return null;
        }
    }

    /**
     * Delegates to the store, which reports whether a file was removed.
     */
    public boolean remove(String key) {
        return this.store.delete(key);
    }
}
