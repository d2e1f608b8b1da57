package cn.briratra.payease.model;

/**
 * Immutable result of a verified buffered notice. It holds one order's payment method and status
 * strings as received, the amount reformatted through Amount, and the order id.
 */
public class PaymentNotification {
    private final String paymentMethod;
    private final String status;
    private final Amount amount;
    private final String oid;

    public PaymentNotification(String paymentMethod, String status, Amount amount, String oid) {
        this.paymentMethod = paymentMethod;
        this.status = status;
        this.amount = amount;
        this.oid = oid;
    }

    public Amount getAmount(){
        return amount;
    }


    public String getPaymentMethod() {
        return paymentMethod;
    }

    public String getStatus() {
        return status;
    }

    public String getOid() {
        return oid;
    }
}
