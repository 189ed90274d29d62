package com.welririx.models.filters;

/**
 * Brand choice in the search filter: its name and id.
 */
public class ModelFilterBrands {
    private String id;
    private String brand_name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

}
