// Backend replacement (stubs/server): the shop: products, orders, hospital pages.
package backend;

public class ShopApi implements BackendServer.Api {

    @Override
    public Object handle(Request r, Store db) {
        return null;
    }
}
