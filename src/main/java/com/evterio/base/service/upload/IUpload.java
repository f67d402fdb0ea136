package com.evterio.base.service.upload;

import java.util.List;

/**
 * Sends local files to the file server. The listeners added before upload() hear its result
 * (on the main thread) and are then dropped.
 */
public interface IUpload {

    enum SrcType {
        IMAGE, VIDEO
    }

    interface UploadStatusListener {
        /** The server URLs of the files, in the order of the paths. */
        void onSuccess(SrcType type, List<String> list);

        void onError(SrcType type, String errorMsg);
    }

    void addUploadStatusListener(UploadStatusListener listener);

    void upload(SrcType type, List<String> paths);
}
