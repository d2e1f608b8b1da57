/*
 * Exercises PayeaseClient end to end with the shared key KEY. Building an order must give a
 * self-submitting form whose fields and HMAC-MD5 signature match the inputs. Payment and
 * back-stage notifications must be parsed only when their signatures check out. hmacMd5 recomputes
 * each expected digest independently, and HttpUtilsTest reuses both KEY and hmacMd5.
 */
package cn.briratra.payease;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.briratra.payease.model.Amount;
import cn.briratra.payease.model.BackStageNotification;
import cn.briratra.payease.model.BankList;
import cn.briratra.payease.model.BankRequest;
import cn.briratra.payease.model.BankResponse;
import cn.briratra.payease.model.Customer;
import cn.briratra.payease.model.MoneyType;
import cn.briratra.payease.model.Order;
import cn.briratra.payease.model.PaymentNotification;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.junit.jupiter.api.Test;

class PayeaseClientTest {

    static final String KEY = "test-key";

    private final PayeaseClient client = new PayeaseClient(KEY);

    @Test
    void placeOrderGivesSignedSelfSubmittingForm() throws Exception {
        Order order = new Order("42", "1", "Tea \"Long\" & Jing", "TEA-1", "3", "10.50");
        Customer customer = new Customer(null, null, null, null, "c-1", null);
        // A second client made with a different key must not change how the first client signs;
        // the v_md5info check below still expects KEY.
        new PayeaseClient("other-key");
        BankResponse response = client.placeOrder(new BankRequest("1234", order, new Amount(31.5, MoneyType.USD),
                customer, "http://shop.test/return", BankList.ICBC));

        String html = response.getHtml();
        // The form's action attribute must be the fixed bank payment page, and the script must sit
        // last so the browser submits the form once it is complete.
        assertTrue(html.startsWith("<form id=\"payeaseForm\" name=\"payeaseForm\" action=\"https://pay.yizhifubj.com/customer/gb/pay_bank.jsp\" method=\"post\">"));
        assertTrue(html.endsWith("<script>document.forms['payeaseForm'].submit();</script>"));
        Map<String, String> form = new HashMap<>();
        // Capturing [^"]* works because buildForm escapes every double quote inside a value.
        Matcher field = Pattern.compile("<input type=\"hidden\" name=\"([^\"]*)\" value=\"([^\"]*)\"/>").matcher(html);
        while (field.find()) {
            form.put(field.group(1), field.group(2));
        }
        // The expected date is computed the same way the order number's first segment is, from
        // today's date in yyyyMMdd form.
        String ymd = new SimpleDateFormat("yyyyMMdd").format(new Date());
        String oid = ymd + "-1234-42";
        assertEquals(oid, response.getOid());
        assertEquals(oid, form.get("v_oid"));
        assertEquals(ymd, form.get("v_ymd"));
        // The amount 31.5 must be sent with two decimals, so the form carries 31.50.
        assertEquals("31.50", form.get("v_amount"));
        // The test expects MoneyType.USD to be sent as 1 and, just below, BankList.ICBC as 9.
        assertEquals("1", form.get("v_moneytype"));
        assertEquals("9", form.get("v_pmode"));
        assertEquals("1", form.get("v_producttype"));
        // The item name is compared in its escaped form because the regex reads the raw HTML.
        assertEquals("Tea &quot;Long&quot; &amp; Jing", form.get("v_merdata5"));
        assertEquals("TEA-1", form.get("v_merdata8"));
        assertEquals("3", form.get("v_itemquantity"));
        assertEquals("10.50", form.get("v_itemunitprice"));
        // The Customer was given null identity fields, so these five values are the defaults the
        // client fills in.
        assertEquals("00", form.get("v_idtype"));
        assertEquals("000000000000000", form.get("v_idnumber"));
        assertEquals("none", form.get("v_idname"));
        assertEquals("000", form.get("v_idcountry"));
        assertEquals("none", form.get("v_idaddress"));
        assertEquals("c-1", form.get("v_userref"));
        // The signature covers the money type, date, amount, merchant number, order number,
        // merchant number again and return URL; the merchant number 1234 appears twice.
        assertEquals(hmacMd5("1" + ymd + "31.50" + "1234" + oid + "1234" + "http://shop.test/return"), form.get("v_md5info"));

        // A null merchant number must fail while the request is being built, with the field named
        // in the message.
        NullPointerException refused = assertThrows(NullPointerException.class, () -> new BankRequest(null, order,
                new Amount(1, MoneyType.CNY), customer, "http://shop.test/return", BankList.CMB));
        assertEquals("mid must not be null", refused.getMessage());
    }

    @Test
    void paymentNotificationIsParsedOnlyWithValidSignatures() throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("v_oid", "20261211-1234-42");
        params.put("v_pstatus", "20");
        params.put("v_pstring", "支付完成");
        params.put("v_pmode", "工商银行");
        params.put("v_amount", "31.5");
        params.put("v_moneytype", "0");
        // v_md5money signs the amount followed by the money type.
        params.put("v_md5money", hmacMd5("31.5" + "0"));
        // v_md5info signs the order number, status code, status text and payment mode in that
        // order.
        params.put("v_md5info", hmacMd5("20261211-1234-42" + "20" + "支付完成" + "工商银行"));

        PaymentNotification notification = client.parsePaymentNotification(params);
        assertEquals("20261211-1234-42", notification.getOid());
        assertEquals("工商银行", notification.getPaymentMethod());
        assertEquals("支付完成", notification.getStatus());
        // The amount 31.5 comes back normalized to two decimals.
        assertEquals("31.50", notification.getAmount().getTotal());
        assertEquals("0", notification.getAmount().getMoneyType());

        // Changing only the amount breaks v_md5money, so parsing must fail even though v_md5info
        // is still valid.
        params.put("v_amount", "3150");
        assertEquals("Failed to pass callback sign verification",
                assertThrows(PayeaseException.class, () -> client.parsePaymentNotification(params)).getMessage());
        params.put("v_amount", "31.5");
        // With the amount restored, v_md5info is signed over another order number, so parsing must
        // fail on that signature alone.
        params.put("v_md5info", hmacMd5("20261211-1234-43" + "20" + "支付完成" + "工商银行"));
        assertThrows(PayeaseException.class, () -> client.parsePaymentNotification(params));
    }

    @Test
    void backStageNotificationIsParsedForOneOrderAndForABatch() throws Exception {
        Map<String, String> single = backStageParams("1", "20261211-1234-42", "3", "20", "支付完成");
        BackStageNotification one = client.parseBackStageNotification(single);
        // The status map holds the status text (v_pstring), not the numeric v_pstatus code.
        assertEquals(Map.of("20261211-1234-42", "支付完成"), one.getStatusMap());
        assertEquals(Map.of("20261211-1234-42", "3"), one.getPayMethodMap());
        assertEquals("100.00", one.getAmount().getTotal());

        // A batch of two joins each field's values with |_|, and the maps pair the entries by
        // position.
        BackStageNotification batch = client.parseBackStageNotification(backStageParams("2",
                "20261211-1234-42|_|20261211-1234-43", "3|_|9", "20|_|30", "支付完成|_|支付失败"));
        assertEquals(Map.of("20261211-1234-42", "支付完成", "20261211-1234-43", "支付失败"), batch.getStatusMap());
        assertEquals(Map.of("20261211-1234-42", "3", "20261211-1234-43", "9"), batch.getPayMethodMap());

        // Replacing v_mac with a digest of other data must fail, even though v_md5money is still
        // valid.
        single.put("v_mac", hmacMd5("forged"));
        assertThrows(PayeaseException.class, () -> client.parseBackStageNotification(single));
    }

    private static Map<String, String> backStageParams(String count, String oid, String pmode, String pstatus, String pstring) throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("v_count", count);
        params.put("v_oid", oid);
        params.put("v_pmode", pmode);
        params.put("v_pstatus", pstatus);
        params.put("v_pstring", pstring);
        params.put("v_amount", "100");
        params.put("v_moneytype", "0");
        // v_mac signs the raw joined strings, separators included, in the order order number,
        // payment mode, status code, status text, count.
        params.put("v_mac", hmacMd5(oid + pmode + pstatus + pstring + count));
        params.put("v_md5money", hmacMd5("100" + "0"));
        return params;
    }

    /**
     * HMAC-MD5 keyed with the UTF-8 bytes of KEY, returned as lowercase hex; the client's digests
     * are compared against this exact text.
     */
    static String hmacMd5(String message) throws Exception {
        Mac mac = Mac.getInstance("HmacMD5");
        mac.init(new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "HmacMD5"));
        return HexFormat.of().formatHex(mac.doFinal(message.getBytes(StandardCharsets.UTF_8)));
    }
}
