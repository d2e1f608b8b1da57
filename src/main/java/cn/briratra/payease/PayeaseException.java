/*
 * Unchecked exception thrown for failed callback signature checks and wrapping IOExceptions from
 * HttpUtils.
 */
package cn.briratra.payease;

public class PayeaseException extends RuntimeException {

    public PayeaseException(String message) {
        super(message);
    }

    public PayeaseException(String message, Throwable cause) {
        super(message, cause);
    }

    public PayeaseException(Throwable cause) {
        super(cause);
    }
}
