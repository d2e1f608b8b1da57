/*
 * Keeps an amount as two-decimal text plus the money type's number as text, ready to drop into
 * v_amount and v_moneytype.
 */
package cn.briratra.payease.model;

import java.text.DecimalFormat;

public class Amount {
    private String total;// 定单支付总金额
    private String moneyType;
    /**
     * At least one integer digit and exactly two decimals: 12.5 becomes "12.50", 0.5 becomes
     * "0.50".
     */
    final DecimalFormat DECIMAL_FORMAT = new DecimalFormat("######0.00");

    public Amount(double amount, MoneyType moneyType) {
        this.total = DECIMAL_FORMAT.format(amount);
        // Stores the enum's number as text, e.g. USD becomes "1"; a null moneyType throws
        // NullPointerException.
        this.moneyType = moneyType.getNumber() + "";
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(double total) {
        this.total = DECIMAL_FORMAT.format(total);
    }

    public String getMoneyType() {
        return moneyType;
    }

    public void setMoneyType(MoneyType moneyType) {
        this.moneyType = moneyType.getNumber() + "";
    }
}
