/*
 * Groups VMYouTubeVideoItem entries under a sku, title and view-all URL, and the list starts empty
 * rather than null.
 */
package com.welririx.models.merchandizing;

import java.util.ArrayList;

public class VMYouTubeVideoList extends VMBaseItem {
    public String sku;
    public String title;
    public String viewallurl;
    public ArrayList<VMYouTubeVideoItem> youTubeVideoItems = new ArrayList<>();
}
