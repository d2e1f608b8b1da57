/*
 * Currencies with the numeric codes used in v_moneytype, both in requests and in parsed callbacks.
 */
package cn.briratra.payease.model;

public enum MoneyType {
    /**
     * 货币类型及其编号
     */
    CNY(0), USD(1), EUR(2), GBP(3), JPY(4), WON(5), AUD(6), RUB(7), CHF(8), HKD(9), SGD(10), MOP(11);

    private Integer number;

    private MoneyType(Integer number) {
        this.number = number;
    }

    public Integer getNumber() {
        return number;
    }


    /**
     * Linear scan over all constants; returns null when no constant has the number, e.g. 12.
     */
    public static MoneyType getMoneyTypeByNumber(Integer number) {
        for (MoneyType moneyType : MoneyType.values()) {
            if (moneyType.getNumber() == number) {
                return moneyType;
            }
        }
        return null;
    }

}
