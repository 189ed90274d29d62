/*
 * One video entry: its URL, title, thumbnail, and integer width and height.
 */
package com.welririx.models.merchandizing;

public class VMInstaVideoItem extends VMBaseItem {
    public String videoUrl;
    public String title;
    public String thumbnail;
    public int width;
    public int height;
}
