// Stand-in for the PayElves SDK's pay result callback: told how a pay request ended (the pay screen stand-in always ends it unpaid).
package unnamed;

public interface PayResultCallback {

    void onPayResult(boolean paid, String message);
}
