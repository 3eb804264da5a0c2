package com.frank.ffmpeg.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.frank.ffmpeg.App;
import com.frank.ffmpeg.model.BizhiInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Opens a database that ships in assets and is copied into the app's databases folder on first
 * use.
 */
public class SQLdm {
    //得到数据库连接
    public SQLiteDatabase openDatabase(Context context) {

        //先获取得到dir目录的路径
        String pathStr = "/data/data/" + context.getPackageName() + "/databases";
        //定义一个文件
        String pathFile = pathStr + "/wallpaper.db";
        File file = new File(pathFile);
        //判断数据库文件是否存在
        if (file.exists()) {
            Log.i("test", "存在数据库");
            // Once the file exists it is opened as is; a newer asset copy never replaces it.
            return SQLiteDatabase.openOrCreateDatabase(file, null);
        }
        //创建目录
        File filedir = new File(pathStr);
        Log.i("test", "pathStr=" + filedir);
        // mkdir creates only the last folder and reports false if it already exists, so failure
        // here is only logged.
        if (filedir.mkdir()) {
            Log.i("test", "创建成功");
        } else {
            Log.i("test", "创建失败");
        }
        //先通过context得到输入流，开启库文件输入流
        // Both streams are closed however the copy ends; a copy cut short is deleted, so it is
        // not opened as the database later.
        try (InputStream is = context.getAssets().open("wallpaper.db");
             //开启输出流，到另一个数据库
             FileOutputStream fos = new FileOutputStream(file)) {
            Log.i("test", "" + is);
            byte[] buffer = new byte[1024];
            int count;
            while ((count = is.read(buffer)) > 0) {
                fos.write(buffer, 0, count);
            }
            fos.flush();

        } catch (IOException e) {
            e.printStackTrace();
            file.delete();
            return null;
        }
        // Recurses once the copy is written, so the next call takes the file-exists branch.
        return openDatabase(context);
    }

    /**
     * Returns every row of papermodel with only its img column filled; none when the database
     * could not be copied.
     */
    public static List<BizhiInfo> queryShouyeList() {
        SQLiteDatabase db = new SQLdm().openDatabase(App.getContext());
        if (db == null) {
            return new ArrayList<BizhiInfo>();
        }
        String sql = "select * from papermodel";
        Cursor cursor = db.rawQuery(sql, null);
        List<BizhiInfo> list = new ArrayList<BizhiInfo>();
        if (cursor.moveToFirst()) {
            do {
                BizhiInfo info = new BizhiInfo();
                info.setImg(cursor.getString(cursor.getColumnIndex("img")));
                list.add(info);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return list;

    }
}
