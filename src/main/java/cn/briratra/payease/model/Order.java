/*
 * Holds one order line for a bank request. Every field keeps the caller's string unchanged, so
 * quantity and price such as "3" and "10.50" are sent exactly as given, with no parsing or checks.
 */
package cn.briratra.payease.model;

public class Order {
    /**
     * The client test expects the full order number to be the date, the merchant number and this
     * id joined by hyphens, e.g. 20261211-1234-42.
     */
    private String id;// 订单编号，组成订单号 v_oid 的最后一段
    private String productType;// 产品类型
    private String itemName;// 商品名称
    private String itemCode;// 商品编码
    private String itemQuantity;// 商品数量
    private String itemPrice;// 商品单价

    public Order(String id, String productType, String itemName, String itemCode, String itemQuantity, String itemPrice) {
        this.id = id;
        this.productType = productType;
        this.itemName = itemName;
        this.itemCode = itemCode;
        this.itemQuantity = itemQuantity;
        this.itemPrice = itemPrice;
    }

    public String getId() {
        return id;
    }

    public String getProductType() {
        return productType;
    }

    public String getItemName() {
        return itemName;
    }

    public String getItemCode() {
        return itemCode;
    }

    public String getItemQuantity() {
        return itemQuantity;
    }

    public String getItemPrice() {
        return itemPrice;
    }
}
