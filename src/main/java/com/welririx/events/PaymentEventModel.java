/*
 * Holds the data for one payment or order analytics event in mutable fields with plain getters and
 * setters, filled by a caller and read back when an event is built. The fields cover order details
 * (quote, store, order numbers, delivery slots, payment method), a single product's details,
 * coupon data and category names. They also hold per-category item counts, each paired with a
 * money total. Nothing is checked or derived except in getRevenue, which turns an unset revenue
 * into 0.0. Counts are not tied to their values or to totalItems, so callers must keep them
 * consistent.
 */
package com.welririx.events;

public class PaymentEventModel {
    private String quoteID;
    private String storeID;
    /**
     * value is a String while revenue is a Double; nothing in this class converts one to the other
     * or keeps them equal.
     */
    private String value;
    /**
     * Left null by the no-argument constructor; read it through getRevenue to get 0.0 instead of
     * null.
     */
    private Double revenue;
    private String device;

    private String paymentMethod;
    /**
     * Two separate order identifiers declared together; each has its own getter and setter and
     * neither is derived from the other.
     */
    private String orderNumber,orderDbId;
    /**
     * Delivery date and time slots kept as free strings; no format is checked here.
     */
    private String dateSlot,timeSlot;

    private String brand;
    private String category;
    private String categoryL3Name;

    private String productID;
    private String productName;
    /**
     * Price and quantity are Strings, so any arithmetic on them, such as price times quantity,
     * must parse them first.
     */
    private String productPrice;
    private String productQuantity;
    private String productVariant;
    /**
     * Primitive int, so an unset total reads as 0 rather than null.
     */
    private int totalItems;

    /**
     * Coupon code and savings are plain Strings; savings is not computed from any price in this
     * class.
     */
    private String couponCode;
    private String savings;

    /**
     * Three category levels each have a unique name; categoryL3Name above is a separate field and
     * is not filled from categoryL3UniqueName.
     */
    private String categoryL1UniqueName,categoryL2UniqueName,categoryL3UniqueName;

    /**
     * Each category has a count starting at 0 and a Double total starting at 0.0, so a category
     * with no items reads back as 0 and 0.0 without any set call; an order with two fruit items
     * worth 40.5 needs setFruitsAndVegetablesCount(2) and setFruitsAndVegetablesValue(40.5) from
     * the caller.
     */
    private int fruitsAndVegetablesCount =0;
    /**
     * Boxed Double initialised to 0.0 rather than null, unlike revenue, so
     * getFruitsAndVegetablesValue returns 0.0 until a setter changes it.
     */
    private Double fruitsAndVegetablesValue = 0.0;

    private int foodGrainOilCount =0;
    private Double foodGrainOilValue = 0.0;

    private int beveragesCount = 0;
    private Double beveragesValue  = 0.0;

    private int dairyBakeryEggsCount = 0;
    private Double dairyBakeryEggsValue = 0.0;

    private int packagedFoodCount = 0;
    private Double packagedFoodValue = 0.0;

    private int personalCareWearCount = 0;
    private Double personalCareWearValue = 0.0;

    private int frozenVegCount = 0;
    private Double frozenVegValue = 0.0;

    private int nonVegCount = 0;
    private Double nonVegValue = 0.0;

    private int homeCareFashionCount = 0;
    private Double homeCareFashionValue = 0.0;

    /**
     * Creates an empty model: strings and revenue null, counts 0, category totals 0.0.
     */
    public PaymentEventModel() {
    }

    public String getQuoteID() {
        return quoteID;
    }

    public void setQuoteID(String quoteID) {
        this.quoteID = quoteID;
    }

    public String getStoreID() {
        return storeID;
    }

    public void setStoreID(String storeID) {
        this.storeID = storeID;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Converts an unset or cleared revenue to 0.0, so setRevenue(null) followed by getRevenue()
     * yields 0.0 and callers can unbox without a null check.
     */
    public Double getRevenue() {
        return revenue == null ? 0.0 : revenue;
    }

    public void setRevenue(Double revenue) {
        this.revenue = revenue;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }



    public String getPaymentMethod() {
        return paymentMethod;
    }

    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getOrderDbId() {
        return orderDbId;
    }

    public void setOrderDbId(String orderDbId) {
        this.orderDbId = orderDbId;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getProductID() {
        return productID;
    }

    public void setProductID(String productID) {
        this.productID = productID;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(String productPrice) {
        this.productPrice = productPrice;
    }

    public String getProductQuantity() {
        return productQuantity;
    }

    public void setProductQuantity(String productQuantity) {
        this.productQuantity = productQuantity;
    }

    public String getProductVariant() {
        return productVariant;
    }

    public void setProductVariant(String productVariant) {
        this.productVariant = productVariant;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public String getSavings() {
        return savings;
    }

    public void setSavings(String savings) {
        this.savings = savings;
    }

    /**
     * Returns exactly what was set; it is not computed from the per-category counts.
     */
    public int getTotalItems() {
        return totalItems;
    }

    public void setTotalItems(int totalItems) {
        this.totalItems = totalItems;
    }

    public int getFruitsAndVegetablesCount() {
        return fruitsAndVegetablesCount;
    }

    public void setFruitsAndVegetablesCount(int fruitsAndVegetablesCount) {
        this.fruitsAndVegetablesCount = fruitsAndVegetablesCount;
    }

    public Double getFruitsAndVegetablesValue() {
        return fruitsAndVegetablesValue;
    }

    /**
     * Accepts null, which replaces the 0.0 default; the getter then returns null and unboxing it
     * to double would throw NullPointerException, and the same holds for every other category
     * value setter.
     */
    public void setFruitsAndVegetablesValue(Double fruitsAndVegetablesValue) {
        this.fruitsAndVegetablesValue = fruitsAndVegetablesValue;
    }

    public int getFoodGrainOilCount() {
        return foodGrainOilCount;
    }

    public void setFoodGrainOilCount(int foodGrainOilCount) {
        this.foodGrainOilCount = foodGrainOilCount;
    }

    public Double getFoodGrainOilValue() {
        return foodGrainOilValue;
    }

    public void setFoodGrainOilValue(Double foodGrainOilValue) {
        this.foodGrainOilValue = foodGrainOilValue;
    }

    public int getBeveragesCount() {
        return beveragesCount;
    }

    public void setBeveragesCount(int beveragesCount) {
        this.beveragesCount = beveragesCount;
    }

    public Double getBeveragesValue() {
        return beveragesValue;
    }

    public void setBeveragesValue(Double beveragesValue) {
        this.beveragesValue = beveragesValue;
    }

    public int getDairyBakeryEggsCount() {
        return dairyBakeryEggsCount;
    }

    public void setDairyBakeryEggsCount(int dairyBakeryEggsCount) {
        this.dairyBakeryEggsCount = dairyBakeryEggsCount;
    }

    public Double getDairyBakeryEggsValue() {
        return dairyBakeryEggsValue;
    }

    public void setDairyBakeryEggsValue(Double dairyBakeryEggsValue) {
        this.dairyBakeryEggsValue = dairyBakeryEggsValue;
    }

    public int getPackagedFoodCount() {
        return packagedFoodCount;
    }

    public void setPackagedFoodCount(int packagedFoodCount) {
        this.packagedFoodCount = packagedFoodCount;
    }

    public Double getPackagedFoodValue() {
        return packagedFoodValue;
    }

    public void setPackagedFoodValue(Double packagedFoodValue) {
        this.packagedFoodValue = packagedFoodValue;
    }

    public int getPersonalCareWearCount() {
        return personalCareWearCount;
    }

    public void setPersonalCareWearCount(int personalCareWearCount) {
        this.personalCareWearCount = personalCareWearCount;
    }

    public Double getPersonalCareWearValue() {
        return personalCareWearValue;
    }

    public void setPersonalCareWearValue(Double personalCareWearValue) {
        this.personalCareWearValue = personalCareWearValue;
    }

    public int getFrozenVegCount() {
        return frozenVegCount;
    }

    public void setFrozenVegCount(int frozenVegCount) {
        this.frozenVegCount = frozenVegCount;
    }

    public Double getFrozenVegValue() {
        return frozenVegValue;
    }

    public void setFrozenVegValue(Double frozenVegValue) {
        this.frozenVegValue = frozenVegValue;
    }

    public int getNonVegCount() {
        return nonVegCount;
    }

    public void setNonVegCount(int nonVegCount) {
        this.nonVegCount = nonVegCount;
    }

    public Double getNonVegValue() {
        return nonVegValue;
    }

    public void setNonVegValue(Double nonVegValue) {
        this.nonVegValue = nonVegValue;
    }

    public int getHomeCareFashionCount() {
        return homeCareFashionCount;
    }

    public void setHomeCareFashionCount(int homeCareFashionCount) {
        this.homeCareFashionCount = homeCareFashionCount;
    }

    public Double getHomeCareFashionValue() {
        return homeCareFashionValue;
    }

    public void setHomeCareFashionValue(Double homeCareFashionValue) {
        this.homeCareFashionValue = homeCareFashionValue;
    }

    /**
     * Returns the stored level-3 name as set, null until setCategoryL3Name is called.
     */
    public String getCategoryL3Name() {
        return categoryL3Name;
    }

    public void setCategoryL3Name(String categoryL3Name) {
        this.categoryL3Name = categoryL3Name;
    }

    public String getDateSlot() {
        return dateSlot;
    }

    public void setDateSlot(String dateSlot) {
        this.dateSlot = dateSlot;
    }

    public String getTimeSlot() {
        return timeSlot;
    }

    public void setTimeSlot(String timeSlot) {
        this.timeSlot = timeSlot;
    }

    public String getCategoryL1UniqueName() {
        return categoryL1UniqueName;
    }

    public void setCategoryL1UniqueName(String categoryL1UniqueName) {
        this.categoryL1UniqueName = categoryL1UniqueName;
    }

    public String getCategoryL2UniqueName() {
        return categoryL2UniqueName;
    }

    public void setCategoryL2UniqueName(String categoryL2UniqueName) {
        this.categoryL2UniqueName = categoryL2UniqueName;
    }

    public String getCategoryL3UniqueName() {
        return categoryL3UniqueName;
    }

    public void setCategoryL3UniqueName(String categoryL3UniqueName) {
        this.categoryL3UniqueName = categoryL3UniqueName;
    }
}
