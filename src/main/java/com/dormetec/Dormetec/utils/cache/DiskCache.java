/*
 * Stores strings and Java-serialized objects in one DiskLruCache that holds a single value per
 * entry and at most 200 MiB. The first call that needs the cache opens it in the folder that call
 * names, and later calls reuse it, whatever folder they pass, until close or deleteCache drops it.
 * Each caller key is turned into a hex MD5 name before it reaches the cache. Reads and synchronous
 * writes run under the instance lock, and the async puts do their disk work later on an RxJava IO
 * thread under that same lock. Failures are printed and become an empty string, null or false.
 */
package com.dormetec.Dormetec.utils.cache;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.jakewharton.disklrucache.DiskLruCache;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DiskCache {
    /**
     * Null until the first call opens the cache, and null again after close or deleteCache; each
     * read or write method reopens it on demand.
     */
    private DiskLruCache diskCache;
    private String logPrefix = "print----->\t\t";
    private String diskTag = "Disk";

    /**
     * close clears this, so the next getInstance call builds a fresh object.
     */
    private static DiskCache instance;

    /**
     * Renders each byte as two lowercase hex digits. For example, byte 0x0A masks to 10,
     * toHexString gives "a", and the padding makes "0a". Byte -1 masks to 255 and gives "ff". A
     * 16-byte MD5 digest therefore always becomes 32 characters.
     */
    private String bytesToHex(byte[] md5){
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < md5.length; i++) {
            int val = md5[i] & 0xff;
            String hex = Integer.toHexString(val);
            if (hex.length() == 1){
                sb.append('0');
            }
            sb.append(hex);
        }
        return sb.toString();
    }

    public static DiskCache getInstance() {
        if (instance == null) {
            instance = new DiskCache();
        }
        return instance;
    }

    /**
     * Uses the app's external cache folder when external storage is mounted or not removable, and
     * the internal cache folder otherwise, then appends uniqueName as a subfolder;
     * DiskLruCache.open creates that folder.
     */
    public File getCacheDirectory(Context context, String uniqueName) {
        String cachePath;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            cachePath = context.getExternalCacheDir().getPath();
        } else {
            cachePath = context.getCacheDir().getPath();
        }
        return new File(cachePath + File.separator + uniqueName);
    }

    /**
     * MD5 over the key's bytes in the platform default charset, hex-encoded into a 32-character
     * name of lowercase letters and digits. If MD5 is unavailable, the decimal String.hashCode is
     * used instead, and that value may start with a minus sign.
     */
    public String hashKeyForDisk(String key) {
        String cacheKey;
        try {
            MessageDigest mDigest = MessageDigest.getInstance("MD5");
            mDigest.update(key.getBytes());
            cacheKey = bytesToHex(mDigest.digest());
        } catch (NoSuchAlgorithmException e) {
            cacheKey = String.valueOf(key.hashCode());
        }
        return cacheKey;
    }

    /**
     * Returns the whole stored value, decoded with the platform default charset that putString
     * also encodes with, or "" when the key is missing or reading fails.
     */
    public synchronized String getString(Context context, String dirName, String key) {
        InputStream inputStream = null;
        int length = 0;
        byte[] bytes = new byte[4096];
        String result = "";
        StringBuffer resultBuffer = new StringBuffer();
        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();

        try {
            if (diskCache == null) {
                // App version 1 and one value per entry, so every value is read and written at
                // index 0; the size cap is 209,715,200 bytes.
                diskCache = DiskLruCache.open(getCacheDirectory(context, dirName),
                        1, 1, 1024 * 1024 * 200);
            }

            final DiskLruCache.Snapshot snapshot = diskCache.get(hashKeyForDisk(key));
            if (snapshot != null) {
                inputStream = snapshot.getInputStream(0);
                // Copies in 4096-byte chunks until end of stream, so a value of any length is read
                // whole.
                while ((length = inputStream.read(bytes)) != -1) {
                    byteStream.write(bytes, 0, length);
                }
                resultBuffer.append(new String(byteStream.toByteArray()));
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                    inputStream = null;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // A miss, an error and a stored empty string all give "", so callers cannot tell them
        // apart.
        if (!TextUtils.isEmpty(resultBuffer)) {
            result = resultBuffer.toString();
        }

        return result;
    }

    /**
     * Reads a value written with Java serialization, as by putObjectAsync. Returns null on a miss
     * or on any exception, such as a stored class that cannot be found or a value that was stored
     * as a plain string.
     */
    public synchronized Object getObject(Context context, String dirName, String key) {
        InputStream inputStream = null;
        ObjectInputStream objectInputStream = null;
        Object cache = null;

        try {
            if (diskCache == null) {
                diskCache = DiskLruCache.open(getCacheDirectory(context, dirName),
                        1, 1, 1024 * 1024 * 200);
            }
            DiskLruCache.Snapshot snapshot = diskCache.get(hashKeyForDisk(key));
            if (snapshot == null) {
                // looks the key up again; the result is not used
                diskCache.get(hashKeyForDisk(key));
            }

            if (snapshot != null) {
                inputStream = snapshot.getInputStream(0);
                objectInputStream = new ObjectInputStream(inputStream);
                cache = objectInputStream.readObject();
            }


        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (objectInputStream != null) {
                    objectInputStream.close();
                    objectInputStream = null;
                }
                if (inputStream != null) {
                    inputStream.close();
                    inputStream = null;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }


        return cache;
    }

    /**
     * The next getInstance call then returns a new object that reopens the cache lazily.
     */
    public synchronized void close() {
        if (diskCache != null) {
            try {
                diskCache.close();
                diskCache = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        instance = null;
    }

    /**
     * Removing a key that has no entry does nothing, and the library's boolean result is
     * discarded.
     */
    public synchronized void remove(Context context, String dirName, String key) {
        try {
            if (diskCache == null) {
                diskCache = DiskLruCache.open(getCacheDirectory(context, dirName),
                        1, 1, 1024 * 1024 * 200);
            }
            diskCache.remove(hashKeyForDisk(key));
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Acts on the cache that is already open, which may sit in a folder other than dirName.
     * DiskLruCache.delete closes the cache and removes every file in its folder. The finally block
     * nulls the field, so the next call reopens an empty cache.
     */
    public synchronized void deleteCache(Context context, String dirName) {
        try {
            if (diskCache == null) {
                diskCache = DiskLruCache.open(getCacheDirectory(context, dirName),
                        1, 1, 1024 * 1024 * 200);
            }
            diskCache.delete();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            diskCache = null;
        }

    }

    /**
     * Returns at once: observeOn moves delivery of the single item onto an RxJava IO thread, where
     * the write runs under the same instance lock. Because the write is deferred, a read made
     * right after this call can still miss the value.
     */
    public synchronized void putStringAsync(final Context context, String key, final String dirName,final String value) {
        Observable.just(1).observeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Exception {
                synchronized (DiskCache.this) {
                OutputStream outputStream = null;

                try {
                    if (diskCache == null) {
                        diskCache = DiskLruCache.open(getCacheDirectory(context, dirName), 1,
                                1, 1024 * 1024 * 200);
                    }
                    if (diskCache != null) {
                        // edit returns null while another edit of the same entry is open, and the
                        // value is then dropped without being written.
                        DiskLruCache.Editor editor = diskCache.edit(hashKeyForDisk(key));
                        if (editor != null) {
                            outputStream = editor.newOutputStream(0);
                            outputStream.write(value.getBytes());
                            editor.commit();
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (outputStream != null) {
                            outputStream.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                }
            }
        }, new Consumer<Throwable>() {
            // Exceptions other than IOException that leave accept arrive here and are discarded.
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        });
    }

    /**
     * Like putStringAsync, but writes value with Java serialization so that getObject can read it
     * back; a value that is not Serializable makes writeObject throw, which aborts the edit.
     */
    public synchronized void putObjectAsync(final Context context, String key, final String dirName, final Object value) {
        Observable.just(1).observeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Exception {
            synchronized (DiskCache.this) {
            OutputStream outputStream = null;
            ObjectOutputStream objectOutputStream = null;

            try {
                if (diskCache == null) {
                    diskCache = DiskLruCache.open(getCacheDirectory(context, dirName), 1,
                            1, 1024 * 1024 * 200);
                }
                if (diskCache != null) {
                    DiskLruCache.Editor editor = diskCache.edit(hashKeyForDisk(key));
                    if (editor != null) {
                        try {
                        outputStream = editor.newOutputStream(0);
                        objectOutputStream = new ObjectOutputStream(outputStream);
                        objectOutputStream.writeObject(value);
                        // Pushes the object stream's buffered bytes into the entry file before
                        // commit, so the committed value is complete.
                        objectOutputStream.flush();
                        editor.commit();
                        } catch (IOException e) {
                            // Discards the half-written value and keeps any earlier committed
                            // value under the key; the rethrown exception is printed by the outer
                            // catch.
                            editor.abort();
                            throw e;
                        }
                    }
                    diskCache.flush();
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (objectOutputStream != null) {
                        objectOutputStream.close();
                    }
                    if (outputStream != null) {
                        outputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            }
            }
        });

    }

    /**
     * Synchronous form of putStringAsync that writes on the caller's thread. Returns true only
     * when an editor was obtained and commit returned; it returns false when the entry is already
     * being edited or an IOException occurs.
     */
    public synchronized boolean putString(Context context, String key, String dirName, String value) {
        OutputStream outputStream = null;
        boolean result = false;

        try {
            if (diskCache == null) {
                diskCache = DiskLruCache.open(getCacheDirectory(context, dirName), 1,
                        1, 1024 * 1024 * 200);
            }
            if (diskCache != null) {
                DiskLruCache.Editor editor = diskCache.edit(hashKeyForDisk(key));
                if (editor != null) {
                    outputStream = editor.newOutputStream(0);
                    outputStream.write(value.getBytes());
                    editor.commit();
                    result = true;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /** Opens the cache in its default folder, so later calls of any folder name share it. */
    public synchronized void init(Context context) {
        if (diskCache == null) {
            try {
                diskCache = DiskLruCache.open(getCacheDirectory(context, "disk_cache"), 1, 1, 1024 * 1024 * 200);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /** Keeps a file's bytes under its key (a file id); getObject gives them back as byte[]. */
    public void saveFile(Context context, String key, byte[] data) {
        // The write is asynchronous, so the bytes become readable only after the background write
        // finishes.
        putObjectAsync(context, key, "disk_cache", data);
    }
}
