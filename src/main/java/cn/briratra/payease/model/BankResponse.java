/*
 * Immutable pair of the form HTML from BankRequest.execute and the order id it was generated for.
 */
package cn.briratra.payease.model;

public class BankResponse {

    private final String html;

    private final String oid;

    public BankResponse(String html, String oid) {
        this.html = html;
        this.oid = oid;
    }

    public String getHtml() {
        return html;
    }

    public String getOid() {
        return oid;
    }
}
