package com.welririx.database;

import org.robolectric.RuntimeEnvironment;

import com.welririx.models.CartBagModel;
import com.welririx.models.ProductModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The local cart tables: products (add, change quantity, remove, count) and the bag of pending
 * cart changes.
 */
@RunWith(RobolectricTestRunner.class)
public class DatabaseHandlerTest {

    private DatabaseHandler db;

    @Before
    public void setUp() throws Exception {
        // The singleton outlives a test's application; each test gets a fresh one on its own files.
        Field instance = DatabaseHandler.class.getDeclaredField("databaseSingletonInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        db = DatabaseHandler.getInstance(RuntimeEnvironment.getApplication());
    }

    private static ProductModel product(String id, int quantity) {
        ProductModel product = new ProductModel();
        product.setProductID(id);
        product.setProductFullName("Product " + id);
        product.setProductOriginalPrice("1,299.00");
        product.setProductSalePrice("999");
        product.setStockQuantity("4.6");
        product.setInStock("1");
        product.setSku("SKU" + id);
        product.setProductQuantityInCart(quantity);
        return product;
    }

    @Test
    public void addChangeQuantityRemoveAndCount() {
        db.addProduct(product("11", 1), false);
        db.addProduct(product("12", 2), false);
        db.addProduct(product("11", 3), false);

        assertEquals(2, db.getProductCount());
        ProductModel stored = db.getProductModel("11");
        assertEquals(3, stored.getProductQuantityInCart());
        assertEquals("SKU11", stored.getSku());
        assertEquals("5", stored.getStockQuantity());

        db.deleteProduct("11");
        assertNull(db.getProductModel("11"));
        assertEquals(1, db.getProductCount());
        assertTrue(db.isProductIDInDB("12"));
    }

    @Test
    public void updatedProductKeepsItsStockQuantity() {
        db.addProduct(product("31", 1), false);
        ProductModel changed = product("31", 1);
        changed.setProductOriginalPrice("1299");
        changed.setStockQuantity("7");

        db.updateProductDetails(changed);

        assertEquals("7", db.getProductModel("31").getStockQuantity());
    }

    @Test
    public void productWithoutPricesIsNotStored() {
        ProductModel product = product("21", 1);
        product.setProductSalePrice(null);

        db.addProduct(product, false);

        assertFalse(db.isProductIDInDB("21"));
    }

    @Test
    public void bagKeepsOneRowPerProductAndHidesProcessedRows() {
        CartBagModel bag = new CartBagModel();
        bag.setProductID("31");
        bag.setProductQuantity("1");
        bag.setSku("SKU31");
        db.addCartBagProduct(bag);
        bag.setProductQuantity("4");
        db.addCartBagProduct(bag);

        List<CartBagModel> pending = db.getAllProductsInBag();
        assertEquals(1, db.getProductBagCount());
        assertEquals("4", pending.get(0).getProductQuantity());
        assertEquals("SKU31", pending.get(0).getSku());

        db.deleteProductFromBag("31");
        assertEquals(0, db.getProductBagCount());
    }
}
