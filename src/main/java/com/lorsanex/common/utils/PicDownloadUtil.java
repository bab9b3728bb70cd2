/*
 * Downloads an image URL in the background into an app folder under the public Pictures directory,
 * asks the media scanner to index it and reports the result with a toast. downloadPic makes a new
 * outer instance per call, so each task's file field belongs to that call; doInBackground writes
 * it and onPostExecute reads it.
 */
package com.lorsanex.common.utils;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;

import com.lorsanex.common.BaseApplication;

import java.io.File;
import java.io.IOException;

public class PicDownloadUtil {

  /**
   * 下载图片
   */
  public static void downloadPic(String url) {
    if(TextUtils.isEmpty(url)) return;
    PicDownloadUtil picDownloadUtil = new PicDownloadUtil();
    picDownloadUtil.new DownloadPicTask().execute(url, getFileName(url));
  }

  private static String getFileName(String url) {
    String[] splits = url.split("/");
    return splits[splits.length - 1];
  }

  private File file;

  private class DownloadPicTask extends AsyncTask<String, Integer, Boolean> {
    @Override
    protected void onPreExecute() {
      super.onPreExecute();
      if (!FileUtil.isExternalStorageWritable()) {
        // Cancelling here means doInBackground does not run and onPostExecute is not called, so no
        // toast appears.
        cancel(true);
      }
    }

    @Override
    protected Boolean doInBackground(String... params) {
      File imageFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "com.lorsanex.common");
      String urlFile = params[0];
      String pathFolder = imageFolder.getAbsolutePath();
      String fileName = params[1] + ".jpg";

      try {
        file = FileUtil.downloadUrl(urlFile, pathFolder, fileName);
      } catch (IOException e) {
        e.printStackTrace();
        return false;
      }
      return true;
    }

    @Override
    protected void onPostExecute(Boolean success) {
      if (success) {
        updateImageAlbum(file);
        ToastUtil.showToast("下载完成");
      } else {
        ToastUtil.showToast("下载失败");
      }
    }

    /**
     * On success this shows its own toast before onPostExecute shows the completion one.
     */
    private void updateImageAlbum(File file) {
      if (file == null) return;
      Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
      mediaScanIntent.setData(Uri.fromFile(file));
      BaseApplication.getInstance().sendBroadcast(mediaScanIntent);
      ToastUtil.showToast("照片已保存");
    }
  }
}
