/*
 * Callback run when a full image download finishes, given the preview name and a post flag.
 */
package com.vallarel.sirklet.type;

public interface DownloadFullImageListener {
    public void setOnFinishedDownloadImageListener(String imgPreview, boolean isPost);
}
