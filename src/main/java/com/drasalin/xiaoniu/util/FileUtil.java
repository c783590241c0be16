/*
 * Deletes the named files from one folder when that folder exists. Names that are missing or that
 * are not regular files are skipped.
 */
package com.drasalin.xiaoniu.util;

import android.util.Log;

import java.io.File;

public class FileUtil {



    /**
     * 删除文件夹中多个文件
     * @param sdPath 文件夹路径
     * @param file   要删除的文件名
     */
    public static void deleteFile(String sdPath, String[] file) {
        File dir = new File(sdPath);
        Log.d("qxb", dir.getPath());
        if (dir.exists()) {
            // Nothing is deleted when the folder itself does not exist.
            for(int i=0;i<file.length;i++)
            {
                File foo = new File( sdPath+"/"+file[i]);
                Log.d("qxb", foo.getPath()+",文件名为："+foo.getName());
                if(foo.exists() && foo.isFile()){
                    Log.d("qxb", foo.getPath()+",文件名为："+foo.getName());
                    foo.delete();}
            }
            Log.d("qxb","删除成功");
        }
    }


}
