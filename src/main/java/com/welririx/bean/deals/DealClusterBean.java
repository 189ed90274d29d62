package com.welririx.bean.deals;

import com.welririx.models.ProductModel;

import java.util.List;

/**
 * Deal cluster reply: the deal title and its products.
 */
public class DealClusterBean {
    private Product product;

    public Product getProduct() {
        return product;
    }

    public static class Product {
        private String dealtitle;
        private List<ProductModel> items;

        public String getDealtitle() {
            return dealtitle;
        }

        public List<ProductModel> getItems() {
            return items;
        }
    }
}
