/*
 * Describes one wallpaper: id, name, description, category, file name and type, the file content
 * and a thumbnail, all held as optional serialized elements.
 */
package com.vallarel.sirklet.data.general;

import com.vallarel.sirklet.JSONSerializer.Element;
import com.vallarel.sirklet.JSONSerializer.Root;

@Root(name = "WallpaperData")
public class WallpaperData {
    @Element(name = "Id", required = false)
    public int Id;

    @Element(name = "Name", required = false)
    public String Name;

    @Element(name = "Description", required = false)
    public String Description;

    @Element(name = "Category", required = false)
    public String Category;

    @Element(name = "FileName", required = false)
    public String FileName;

    @Element(name = "FileType", required = false)
    public String FileType;

    /**
     * FileContent and Thumbnail are Strings, not byte arrays, so any image data must already be in
     * text form before assignment.
     */
    @Element(name = "FileContent", required = false)
    public String FileContent;

    @Element(name = "Thumbnail", required = false)
    public String Thumbnail;
}
