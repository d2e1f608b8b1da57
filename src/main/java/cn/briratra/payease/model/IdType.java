/*
 * Kinds of identity document with the two-digit codes Customer sends as v_idtype; the default "00"
 * is not among them.
 */
package cn.briratra.payease.model;

public enum IdType {

    ID_CARD("01"), PASS_PORT("02"), MILITY_CARD("03"), MTPs("04"), HOME_RETURN_PERMIT("05");

    private final String number;

    IdType(String number) {
        this.number = number;
    }

    public String getNumber() {
        return number;
    }
}
