package com.garmetro.wave.lib;

public class DiffBiz {
    //加载库
    static {
        try {
            System.loadLibrary("diffjni");
        }catch (UnsatisfiedLinkError e){
            e.printStackTrace();
        }
    }
    /**
     * 合并新旧apk
     * @param oldApk   旧的apk文件路径
     * @param diffFile 差分文件路径
     * @param newApk   合成后新的apk文件路径
     */
    public native String  applyPatchToOldApk(String oldApk, String diffFile, String newApk);
}
