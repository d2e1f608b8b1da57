/*
 * Carries the result of a back-stage notification: the amount, plus two maps keyed by order
 * number, one holding the status text and one the payment mode. A batch notification fills each
 * map with one entry per order.
 */
package cn.briratra.payease.model;

import java.util.Map;

public class BackStageNotification {
    private final Amount amount;
    private final Map<String, String> statusMap;// 订单号 -> 支付状态
    private final Map<String, String> payMethodMap;// 订单号 -> 支付方式

    public BackStageNotification(Amount amount, Map<String, String> statusMap, Map<String, String> payMethodMap) {
        this.amount = amount;
        this.statusMap = statusMap;
        this.payMethodMap = payMethodMap;
    }

    public Amount getAmount() {
        return amount;
    }

    public Map<String, String> getStatusMap() {
        return statusMap;
    }

    public Map<String, String> getPayMethodMap() {
        return payMethodMap;
    }
}
