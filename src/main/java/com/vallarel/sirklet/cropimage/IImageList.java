/*
 * Parcelable contract for an indexed image collection opened with a ContentResolver, allowing
 * lookup and removal by index, Uri or image, thumbnail checks, bucket ids, and closing.
 */
package com.vallarel.sirklet.cropimage;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.Parcelable;

import java.io.IOException;
import java.util.HashMap;

public interface IImageList extends Parcelable {
    void open(ContentResolver cr);

    void close();

    IImage getImageAt(int index);

    IImage getImageForUri(Uri uri);

    int getCount();

    boolean isEmpty();

    int getImageIndex(IImage image);

    boolean removeImage(IImage image);

    boolean removeImageAt(int i);

    void checkThumbnail(int index) throws IOException;

    HashMap<String, String> getBucketIds();

    void deactivate();
}
