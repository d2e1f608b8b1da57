/*
 * Lists payable banks, each with the string code that BankRequest sends as v_pmode. Codes are not
 * in ascending order in the declaration and must be copied as they stand.
 */
package cn.briratra.payease.model;

public enum BankList {


    /**
     * 招商银行
     */
    CMB("3"),

    /**
     * 建设银行
     */
    CCB("4"),

    /**
     * 平安银行
     */
    SPAB("14"),
    /**
     * 工商银行
     */
    ICBC("9"),


    /**
     * 民生银行
     */
    CMBC("28"),
    /**
     * 兴业银行
     */
    CIB("33"),

    /**
     * 农业银行
     */
    ABC("43"),

    /**
     * 广东发展银行
     */
    GDB("44"),


    /**
     * 北京银行
     */
    BOB("50"),

    /**
     * 北京农村商业银行
     */
    BSBC("59"),

    /**
     * 华夏银行
     */
    HXB("60"),


    /**
     * 交通银行
     */
    COMM("67"),
    /**
     * 上海浦东发展银行
     */
    SPDB("69"),

    /**
     * 中国光大银行
     */
    CEB("74"),

    /**
     * 中国银行
     */
    BOC("85"),

    /**
     * 中信银行
     */
    CITIC("84"),

    /**
     * 上海银行
     */
    SH("121"),

    /**
     * 渤海银行
     */
    CBHB("83"),

    /**
     * 银联
     */
    UNION_PAY("126");

    /**
     * Sent unchanged as v_pmode. Callbacks return v_pmode as a raw string, and the shown code
     * never maps it back to this enum.
     */
    private String code;

    private BankList(String code) {
        this.code = code;
    }


    public String getCode() {
        return this.code;
    }
}
