// Stand-in for the PayElves SDK's order query listener: paid is true only for an order whose payStatus is SUCCESS.
package unnamed;

public interface PayQueryListener {

    void onQueryResult(boolean paid, String message, PayOrder2 order);
}
