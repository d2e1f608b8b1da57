/*
 * Builds the full parameter map for a bank payment from merchant, order, amount, customer and bank
 * choice. It signs the map, then turns it into a form HTML string aimed at a fixed payment URL.
 * The date code and order id are fixed when the object is constructed, not when execute runs.
 */
package cn.briratra.payease.model;

import cn.briratra.payease.util.BuildParameters;
import cn.briratra.payease.util.CredentialsUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.Validate;

public class BankRequest {
    private String mid;// 商户号
    private String oid;// 订单号 商家订单号，需要保证此参数的唯一性
    private String ymd;//日期码
    private Amount amount;
    private Customer customer;
    private String returnUrl;// 回调URL
    private Order order;// 计费组件
    private String payMethod;

    /**
     * A new formatter per instance, giving an eight-digit year-month-day code.
     */
    final DateFormat DATE_FORMAT = new SimpleDateFormat("yyyyMMdd");
    public BankRequest(String mid, Order order, Amount amount, Customer customer, String returnUrl, BankList bankList) {
        // Only mid is checked. A null order or bankList throws NullPointerException in this
        // constructor, and a null amount or customer throws later in buildRequestParams.
        Validate.notNull(mid, "mid must not be null");
        this.mid = mid;
        this.ymd = DATE_FORMAT.format(new Date());
        // The order id combines date, merchant and order id. Two requests for the same merchant
        // and order id on the same day get the same oid.
        this.oid = this.ymd + "-" + this.mid + "-" + order.getId();
        this.order = order;
        this.amount = amount;
        this.customer = customer;
        this.returnUrl = returnUrl;
        this.payMethod =bankList.getCode();
    }


    public Map<String, String> buildRequestParams(String key) {

        Map<String, String> params = new HashMap<String, String>();
        params.put("v_mid", mid);
        params.put("v_oid", oid);
        // Receiver name, address, phone, postcode and order name are all filled with the merchant
        // number.
        params.put("v_rcvname", mid);
        params.put("v_rcvaddr", mid);
        params.put("v_rcvtel", mid);
        params.put("v_rcvpost", mid);
        params.put("v_orderstatus", "1");
        params.put("v_ordername", mid);
        params.put("v_ymd", ymd);
        params.put("v_amount", amount.getTotal());
        params.put("v_moneytype", amount.getMoneyType());
        params.put("v_url", returnUrl);
        params.put("v_producttype", order.getProductType());
        params.put("v_idtype", customer.getIdType());
        params.put("v_idnumber", customer.getIdNumber());
        params.put("v_idname", customer.getIdName());
        params.put("v_idcountry", customer.getIdCountry());
        params.put("v_idaddress", customer.getAddress());
        params.put("v_userref", customer.getCustomterId());
        params.put("v_merdata5", order.getItemName());
        params.put("v_merdata8", order.getItemCode());
        params.put("v_itemquantity", order.getItemQuantity());
        params.put("v_itemunitprice", order.getItemPrice());
        params.put("v_pmode", payMethod);
        // Must stay last: sign reads seven fields already in the map and adds v_md5info, so a
        // signed field changed after this call no longer matches the signature.
        BuildParameters.sign(params, key);
        return params;
    }

    /**
     * The oid is returned with the HTML so later callbacks can be matched by v_oid.
     */
    public BankResponse execute(String key) {
        Map<String, String> params = this.buildRequestParams(key);
        String url = this.getUrl();
        String html = CredentialsUtils.buildForm(url, params);
        return new BankResponse(html, oid);
    }

    private String getUrl(){
        return "https://pay.yizhifubj.com/customer/gb/pay_bank.jsp";
    }

}
