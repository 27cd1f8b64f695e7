/*
 * Static helpers for locally stored JavaScript bundle patches and related file work.
 * verifyJSBundle scans the private bundle directory for files with the patch prefix. It checks
 * each candidate by hashing its contents with hash and stringHash, compares the result against
 * both the file's own name and the expected hash, and deletes whatever fails. It returns the
 * accepted bundle's path or an empty string. unzip extracts an archive and reports the result
 * through a React Native promise, and getAppVersionCode feeds the version into the bundle check so
 * a bundle verified under one app version fails under another.
 */
package com.qk.qyx.utils;

import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.react.bridge.Promise;
import com.qk.qyx.MainApplication;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class Global {
    private static final String EVENT_KEY_PROGRESS = "progress";
    private static final String EVENT_KEY_FILENAME = "filename";


    /**
     * Returns 0 if the package manager cannot find this app's own package.
     */
    public static int getAppVersionCode() { //版本号
        int versionCode = 0;
        try {
            versionCode = MainApplication.sApp.getPackageManager().getPackageInfo(
                    MainApplication.sApp.getPackageName(), 0)
                    .versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * Returns the path with a trailing slash, e.g. <filesDir>/qyx/; mkdir creates only this last
     * level.
     */
    public static final String getLocalJSBundleDir() {
        String name = MainApplication.sApp.getFilesDir() + "/qyx/";
        File file = new File(name);
        if (!file.exists()){
            file.mkdir();
        }
        return  name;
    }

    /**
     * Returns "" when no valid bundle is found and the accepted path otherwise. A valid name is
     * the prefix plus md5(md5(contents) + "kim" + versionCode + "android"), so for version 12 the
     * inner string is "<contentMd5>kim12android". With a null hash, a single file is checked only
     * against its own name. An empty hash rejects a single file.
     */
    public static String verifyJSBundle(String hash) {
        String filePath = "";
        String fileHash;
        String nameMD5;
        String fileMD5;
        File dir = new File(getLocalJSBundleDir());
        if (dir.isDirectory()) {
            File files[] = dir.listFiles();
            // Holds up to two prefixed files in listing order. A third file, or a second one when
            // hash is null or empty, is treated as invalid and all prefixed files are deleted.
            File patchFiles[] = new File[2];
            for (File f : files) {
                Log.e("jsbundle", f.getName());
                if (f.getName().startsWith(getJSBundleMatchName())) { // 只处理补丁前缀开头的文件
                    if (patchFiles[0] == null) {
                        patchFiles[0] = f;

                    } else if (TextUtils.isEmpty(hash) || patchFiles[1] != null) {
                        Log.e("jsbundle", "不合法");
                        Global.deleteAllJSBundle();
                        return "";
                    } else {
                        patchFiles[1] = f;
                    }
                }
            }
            if (patchFiles[0] == null && patchFiles[1] == null) { // 没有补丁文件
                return "";
            }
            // One candidate: it passes if its name suffix equals the derived hash and that hash
            // also equals hash, unless hash is null.
            if (patchFiles[1] == null) {

                Log.e("jsbundle",patchFiles[0].getPath());
                fileHash = hash(patchFiles[0].getPath(), "md5");
                fileMD5 = stringHash(fileHash +"kim"+getAppVersionCode()+"android", "md5");
                Log.e("jsbundle","test:"+fileHash);
                nameMD5 = patchFiles[0].getName().replace(getJSBundleMatchName(), "");
                if (fileMD5.equals(nameMD5) && (fileMD5.equals(hash) || hash == null)) {
                    Log.e("jsbundle","fileMD5:"+fileMD5);
                    Log.e("jsbundle","nameMD5:"+nameMD5);
                    return patchFiles[0].getPath();
                }else {
                    Log.e("jsbundle", "不合法");
                    patchFiles[0].delete();
                    return "";
                }
            } else {
                // Two candidates: hash is non-empty here, and only the first file whose name
                // contains it is checked. On success the other file is deleted; a failed check
                // deletes only the checked file.
                if (patchFiles[0].getName().indexOf(hash)!=-1) {
                    fileMD5 = hash(patchFiles[0].getPath(), "md5");
                    nameMD5 = stringHash(fileMD5 +"kim"+getAppVersionCode()+"android", "md5");
                    if (nameMD5.equals(patchFiles[0].getName().replace(getJSBundleMatchName(), "")) && nameMD5.equals(hash)) {

                        patchFiles[1].delete();
                        return patchFiles[0].getPath();

                    } else {
                        Log.e("jsbundle", "不合法");
                        patchFiles[0].delete();
                        return "";
                    }
                }else if (patchFiles[1].getName().indexOf(hash)!=-1) {
                        fileMD5 = hash(patchFiles[1].getPath(), "md5");
                        nameMD5 = stringHash(fileMD5 +"kim"+getAppVersionCode()+"android", "md5");
                        if (nameMD5.equals(patchFiles[1].getName().replace(getJSBundleMatchName(), "")) && nameMD5.equals(hash)) {
                            patchFiles[0].delete();
                            return patchFiles[1].getPath();
                        } else {
                            Log.e("jsbundle", "不合法");
                            patchFiles[1].delete();
                            return "";
                        }
                }else{
                    // Neither name contains hash, so all prefixed files are removed.
                    Global.deleteAllJSBundle();
                    Log.e("jsbundle", "不合法");
                    return "";
                }
            }
        }
        return filePath;
    }

    /**
     * Removes only files starting with the patch prefix; other files in the directory stay.
     */
    private static void deleteAllJSBundle() {

        File jsPath = new File(getLocalJSBundleDir());
        if (jsPath.isDirectory()) {
            File files[] = jsPath.listFiles();
            for (File f : files) {
                if (f.getName().startsWith(getJSBundleMatchName())) {
                    f.delete();
                }
            }
        }
    }


    /**
     * Streams the file through the digest in 8192-byte chunks and returns lowercase hex, two
     * digits per byte, so MD5 gives 32 characters. Returns "" for an unknown algo key, a
     * directory, a missing file or any exception.
     */
    private static String hash(String filePath, String algo) {
        try {
            Map<String, String> algoMap = new HashMap<String, String>();

            algoMap.put("md5", "MD5");
            algoMap.put("sha1", "SHA-1");
            algoMap.put("sha224", "SHA-224");
            algoMap.put("sha256", "SHA-256");
            algoMap.put("sha384", "SHA-384");
            algoMap.put("sha512", "SHA-512");

            if (!algoMap.containsKey(algo)) {
                throw new Exception("Invalid hash algorithm");
            }

            File file = new File(filePath);
            if (file.isDirectory()){
                return "";
            }
            if (file.exists() == false) {
                return "";
            }

            MessageDigest messageDigest = MessageDigest.getInstance(algoMap.get(algo));

            FileInputStream fis = new FileInputStream(filePath);

            byte[] dataBytes = new byte[8192];

            int nread = 0;
            while ((nread = fis.read(dataBytes)) != -1)
                messageDigest.update(dataBytes, 0, nread);
            fis.close();

            StringBuilder stringBuilder = new StringBuilder();
            for (byte b : messageDigest.digest()) {
                // %02x on a byte prints its unsigned value, e.g. byte -1 becomes "ff" and 10
                // becomes "0a".
                stringBuilder.append(String.format("%02x", b));
            }

            return stringBuilder.toString();

        } catch (Exception err) {
            err.printStackTrace();
            return "";
        }
    }


    /**
     * Uses the same algo keys and hex output as hash. A null or empty string returns "" instead of
     * a digest, and getBytes uses the platform default charset.
     */
    public static String stringHash(String string, String algo) {
        try {
            Map<String, String> algoMap = new HashMap<String, String>();

            algoMap.put("md5", "MD5");
            algoMap.put("sha1", "SHA-1");
            algoMap.put("sha224", "SHA-224");
            algoMap.put("sha256", "SHA-256");
            algoMap.put("sha384", "SHA-384");
            algoMap.put("sha512", "SHA-512");

            if (!algoMap.containsKey(algo)) {
                throw new Exception("Invalid hash algorithm");
            }

            if (TextUtils.isEmpty(string)) {
                return "";
            }

            MessageDigest messageDigest = MessageDigest.getInstance(algoMap.get(algo));

            messageDigest.update(string.getBytes());
//下面这步，这句代码中最后的digest()方法有两个功能.
//第1个功能就是返回hash值，也即返回一个byte[]类型的字节数组。
//第2个功能就是将MessageDigest对象的各个属性恢复到初始状态，这意味着可以接着处理下一个字符串。
            StringBuilder sb = new StringBuilder();
            for (byte b : messageDigest.digest()) {
                sb.append(String.format("%02x", b));
            }

            return sb.toString();

        } catch (Exception err) {
            err.printStackTrace();
            return "";
        }
    }

    /**
     * 功能：解压压缩包
     */
    public static void unzip(String zipSource, String target, Promise promise) {
        // The promise is always resolved, never rejected: with target on success, and with null
        // when the source is missing or null or when extraction throws. This first open only
        // checks that the source can be read, and the finally block closes it again at once.
        InputStream is = null;
        try {
            is =new  FileInputStream(zipSource);  //得到相应的文件输入流
        } catch (FileNotFoundException e) {
            promise.resolve(null);
            return;
        }catch (NullPointerException e) {
            promise.resolve(null);
            return;
        }finally{
            if(is!=null)
                try {
                    is.close();
                } catch (IOException e) {
                }
        }

        try {
            // Sum of known entry sizes, or -1 if the archive cannot be read.
            final long totalUncompressedBytes = getUncompressedSize(zipSource);
            File targetDir=new File(target);
            if(targetDir.exists()){
                targetDir.delete();
            }

            // One-element arrays let the anonymous callback update these counters, because
            // captured locals must be effectively final. Percent is extracted * 100 / total, e.g.
            // 512 of 2048 bytes gives 25, and lastPercentage only moves up.
            final long[] extractedBytes = {0};
            final int[] lastPercentage={0};
            ZipFile zipFile=new ZipFile(zipSource);
            Enumeration<?> entries=zipFile.entries();

            while(entries.hasMoreElements()){
                BufferedOutputStream bufferedOutputStream = null;
                InputStream inputStream = null;
                ZipEntry zipEntry=(ZipEntry)entries.nextElement();
                if(zipEntry.isDirectory()){
                    continue;
                }
                StreamUtil.ProgressCallback progressCallback=new StreamUtil.ProgressCallback() {
                    @Override
                    public void onCopyProgress(long bytesCopied) {
                        extractedBytes[0] += bytesCopied;
                        int oldPercentage=lastPercentage[0];
                        int percentDone = (int) (extractedBytes[0] * 100.0 /
                                totalUncompressedBytes);
                        if (percentDone > oldPercentage) {
                            lastPercentage[0]=percentDone;
                        }

                    }
                };
                // Creates the target's parent directories before writing, since FileOutputStream
                // fails if they are missing.
                if(!targetDir.exists()){
                    File parentPath=new File(targetDir.getParent());
                    parentPath.mkdirs();
                }
                try{
                    inputStream=zipFile.getInputStream(zipEntry);
                    // Every file entry is written to the target path itself. FileOutputStream
                    // without append truncates the file first, so after the loop target holds the
                    // bytes of the last file entry.
                    bufferedOutputStream=new BufferedOutputStream(
                            new FileOutputStream(targetDir));
                    StreamUtil.copy(inputStream, bufferedOutputStream, progressCallback);
                    bufferedOutputStream.close();
                    inputStream.close();
                }catch(IOException e){
                    // Closes whatever was opened, plus the archive, then rethrows so the outer
                    // catch deletes the source and resolves null.
                    if(inputStream!=null){
                        try {
                            inputStream.close();
                        } catch (Exception e1) {
                        }
                    }
                    if(bufferedOutputStream!=null){
                        try {
                            bufferedOutputStream.close();
                        } catch (Exception e1) {
                        }
                    }
                    zipFile.close();
                    throw e;
                }

            }
            zipFile.close();//释放资源
            // The archive file is deleted after a successful extraction as well as after a failed
            // one.
            File file=new File(zipSource);
            file.delete();
            promise.resolve(target);
            return;
        }catch(Exception e){
        }
        File file=new File(zipSource);
        file.delete();
        promise.resolve(null);
    }


    /**
     * Entries whose size is unknown (-1) are left out of the sum; returns -1 if the archive cannot
     * be opened or read.
     */
    private static long getUncompressedSize(String zipSource) {
        try {

            ZipFile zipFile = new ZipFile(zipSource);
            Enumeration<?> entries = zipFile.entries();

            long totalSize = 0;
            while (entries.hasMoreElements()) {
                ZipEntry zipEntry = (ZipEntry) entries.nextElement();
                long size = zipEntry.getSize();
                if (size != -1) {
                    totalSize += size;
                }
            }
            zipFile.close();

            return totalSize;
        } catch (IOException e) {
            return -1;
        }
    }

    /**
     * Prefix shared by bundle scanning, validation and deletion; a valid name is this prefix
     * followed by the 32-character hex hash.
     */
    public static final String getJSBundleMatchName() {
        return "qxyPatch";
    }
}
