package cn.briratra.payease;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.briratra.payease.model.Amount;
import cn.briratra.payease.model.BankList;
import cn.briratra.payease.model.BankRequest;
import cn.briratra.payease.model.BankResponse;
import cn.briratra.payease.model.Customer;
import cn.briratra.payease.model.MoneyType;
import cn.briratra.payease.model.Order;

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

    private static final String KEY = "test-key";

    private final PayeaseClient client = new PayeaseClient(KEY);

    @Test
    void placeOrderGivesSignedSelfSubmittingForm() throws Exception {
        Order order = new Order("42", "1", "Tea \"Long\" & Jing", "TEA-1", "3", "10.50");
        Customer customer = new Customer(null, null, null, null, "c-1", null);
        BankResponse response = client.placeOrder(new BankRequest("1234", order, new Amount(31.5, MoneyType.USD),
                customer, "http://shop.test/return", BankList.ICBC));

        String html = response.getHtml();
        assertTrue(html.startsWith("<form id=\"payeaseForm\" name=\"payeaseForm\" action=\"https://pay.yizhifubj.com/customer/gb/pay_bank.jsp\" method=\"post\">"));
        assertTrue(html.endsWith("<script>document.forms['payeaseForm'].submit();</script>"));
        Map<String, String> form = new HashMap<>();
        Matcher field = Pattern.compile("<input type=\"hidden\" name=\"([^\"]*)\" value=\"([^\"]*)\"/>").matcher(html);
        while (field.find()) {
            form.put(field.group(1), field.group(2));
        }
        String ymd = new SimpleDateFormat("yyyyMMdd").format(new Date());
        String oid = ymd + "-1234-42";
        assertEquals(oid, response.getOid());
        assertEquals(oid, form.get("v_oid"));
        assertEquals(ymd, form.get("v_ymd"));
        assertEquals("31.50", form.get("v_amount"));
        assertEquals("1", form.get("v_moneytype"));
        assertEquals("9", form.get("v_pmode"));
        assertEquals("1", form.get("v_producttype"));
        assertEquals("Tea &quot;Long&quot; &amp; Jing", form.get("v_merdata5"));
        assertEquals("TEA-1", form.get("v_merdata8"));
        assertEquals("3", form.get("v_itemquantity"));
        assertEquals("10.50", form.get("v_itemunitprice"));
        assertEquals("00", form.get("v_idtype"));
        assertEquals("000000000000000", form.get("v_idnumber"));
        assertEquals("none", form.get("v_idname"));
        assertEquals("000", form.get("v_idcountry"));
        assertEquals("none", form.get("v_idaddress"));
        assertEquals("c-1", form.get("v_userref"));
        assertEquals(hmacMd5("1" + ymd + "31.50" + "1234" + oid + "1234" + "http://shop.test/return"), form.get("v_md5info"));

        NullPointerException refused = assertThrows(NullPointerException.class, () -> new BankRequest(null, order,
                new Amount(1, MoneyType.CNY), customer, "http://shop.test/return", BankList.CMB));
        assertEquals("mid must not be null", refused.getMessage());
    }

    static String hmacMd5(String message) throws Exception {
        Mac mac = Mac.getInstance("HmacMD5");
        mac.init(new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "HmacMD5"));
        return HexFormat.of().formatHex(mac.doFinal(message.getBytes(StandardCharsets.UTF_8)));
    }
}
