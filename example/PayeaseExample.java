/*
 * Places one order through PayeaseClient, with the signing key in the first argument and the
 * merchant number in the second. It prints the generated order number and an HTML form that posts
 * itself to the gateway once a browser opens it.
 */
import cn.briratra.payease.PayeaseClient;
import cn.briratra.payease.model.Amount;
import cn.briratra.payease.model.BankList;
import cn.briratra.payease.model.BankRequest;
import cn.briratra.payease.model.BankResponse;
import cn.briratra.payease.model.Customer;
import cn.briratra.payease.model.MoneyType;
import cn.briratra.payease.model.Order;

/**
 * 示例：下一笔招商银行支付订单，打印订单号与自动提交的表单
 * 用法：java ... example/PayeaseExample.java 密钥 商户号
 */
public class PayeaseExample {

    public static void main(String[] args) {
        PayeaseClient client = new PayeaseClient(args[0]);
        Order order = new Order("1001", "0", "T-shirt \"Red\" & Blue", "TS-01", "2", "49.95");
        Amount amount = new Amount(99.9, MoneyType.CNY);
        // Only the fifth field is set; the client test shows it sent as v_userref and the null
        // identity fields replaced by fixed defaults.
        Customer customer = new Customer(null, null, null, null, "buyer-1", null);
        BankResponse response = client.placeOrder(new BankRequest(args[1], order, amount, customer,
                "https://shop.example.com/payease/return", BankList.CMB));
        System.out.println("oid: " + response.getOid());
        System.out.println(response.getHtml());
    }
}
