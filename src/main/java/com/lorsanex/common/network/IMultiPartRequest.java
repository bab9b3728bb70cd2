/*
 * Contract for requests that gather named files and text fields for multipart upload.
 */
package com.lorsanex.common.network;

import java.io.File;
import java.util.Map;

public interface IMultiPartRequest {
    public abstract void addFileUpload(File file, String fileName);

    public abstract void addStringUpload(String field, String content);

    public Map<File, String> getFileUploads();

    public Map<String, String> getStringUploads();
}
