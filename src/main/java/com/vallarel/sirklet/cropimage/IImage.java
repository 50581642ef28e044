package com.vallarel.sirklet.cropimage;

/**
 * One image of an IImageList.
 */
public interface IImage {
}
