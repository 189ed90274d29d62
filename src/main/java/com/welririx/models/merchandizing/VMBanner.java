/*
 * A merchandising item carrying BannerModel entries plus two layout numbers.
 */
package com.welririx.models.merchandizing;

import com.welririx.models.BannerModel;

import java.util.ArrayList;

public class VMBanner extends VMBaseItem
{
    /**
     * Defaults apply until set: one span and no divider.
     */
    public int span_count = 1;
    public int divider_size = 0;

    public ArrayList<BannerModel> items;
}
