/*
 * Carries two integer identifiers, PictureId and GalleryId, as one serializable root element named
 * after the class.
 */
package com.vallarel.sirklet.data.gallery;

import com.vallarel.sirklet.JSONSerializer.Element;
import com.vallarel.sirklet.JSONSerializer.Root;

@Root(name = "MovePictureGalleryData")
public class MovePictureGalleryData {

    @Element(name = "PictureId", required = false)
    public int PictureId;

    @Element(name = "GalleryId", required = false)
    public int GalleryId;
}
