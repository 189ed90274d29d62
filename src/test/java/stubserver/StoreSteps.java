package stubserver;

/**
 * What happens at the store and the door, outside the app: a shelf found short before packing, a rider who takes
 * units back at the door, the clock running until an order reaches a status.
 */
public final class StoreSteps {
    private StoreSteps() {
    }

    /** The store's shelf holds the given number of units fewer than its orders booked. */
    public static void shelfShort(String productId, String storeId, int units) {
        State st = StubServer.state();
        st.addStock(productId, storeId, -st.stock(productId, storeId) - units);
    }

    /** The customer hands units of the order back to the rider at delivery. */
    public static void returnAtDoor(String orderId, String productId, int units) {
        StubServer.state().order(orderId).returnedAtDoor.merge(productId, units, Integer::sum);
    }

    /** Runs the server's clock until the order reaches the status (2 packed, 3 dispatched, 4 delivered). */
    public static void advanceUntil(String orderId, int status) {
        State st = StubServer.state();
        while (Orders.status(st, st.order(orderId)) < status) st.advanceMinutes(10);
    }
}
