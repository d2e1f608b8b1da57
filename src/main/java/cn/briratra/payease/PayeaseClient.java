/*
 * Signs outgoing bank payment requests with a merchant key and checks HMAC-MD5 signatures on two
 * kinds of callback before turning their parameters into notification objects. The constructor
 * stores the key on the instance and also in the static BuildParameters.key, so that static value
 * always holds the key of the most recently built client. placeOrder hands the key to
 * BankRequest.execute. Each parse method joins callback fields in a fixed order, compares the
 * keyed hex digests with the values sent, and throws PayeaseException if either differs. Only then
 * does it convert the map into a result.
 */
package cn.briratra.payease;

import cn.briratra.payease.model.Amount;
import cn.briratra.payease.model.BackStageNotification;
import cn.briratra.payease.model.BankRequest;
import cn.briratra.payease.model.BankResponse;
import cn.briratra.payease.model.MoneyType;
import cn.briratra.payease.model.PaymentNotification;
import cn.briratra.payease.util.BuildParameters;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.codec.digest.HmacUtils;

public class PayeaseClient {

    private final String key;

    public PayeaseClient(String key){
        // Static and shared across all clients: building a second client with another key changes
        // what BuildParameters.buildParams signs with.
        BuildParameters.key = key;
        this.key = key;
    }

    /**
     * 发起支付申请
     *
     * @param request 银行请求信息
     * @return 银行响应
     */
    public BankResponse placeOrder(BankRequest request) {
        return request.execute(key);
    }

    /**
     * 支付通知
     *
     * @param params 请求返回参数
     */
    public BackStageNotification parseBackStageNotification(Map<String, String> params) {
        // The concatenation order must match the sender's exactly. A missing key adds the text
        // "null", so verification then fails instead of throwing.
        String macMessage = params.get("v_oid") + params.get("v_pmode") + params.get("v_pstatus") + params.get("v_pstring") + params.get("v_count");
        String moneyMessage = params.get("v_amount") + params.get("v_moneytype");
        boolean macValid = verify(macMessage, params.get("v_mac"));
        boolean moneyValid = verify(moneyMessage, params.get("v_md5money"));
        // Both digests must match; one valid signature alone is rejected.
        if (!(macValid && moneyValid)) {
            throw new PayeaseException("Failed to pass callback sign verification");
        }
        return this.parseBackStageParam(params);

    }

    /**
     * 缓冲通知
     *
     * @param params 请求返回参数
     */
    public PaymentNotification parsePaymentNotification(Map<String, String> params) {
        String moneyMessage = params.get("v_amount") + params.get("v_moneytype");
        // The buffered notice signs a different field set and order (oid, pstatus, pstring, pmode)
        // than the back-stage one, so the two methods are not interchangeable.
        String infoMessage = params.get("v_oid") + params.get("v_pstatus") + params.get("v_pstring") + params.get("v_pmode");
        boolean moneyValid = verify(moneyMessage, params.get("v_md5money"));
        boolean infoValid = verify(infoMessage, params.get("v_md5info"));
        if (!(moneyValid && infoValid)) {
            throw new PayeaseException("Failed to pass callback sign verification");
        }
        return this.parsePaymentParam(params);
    }

    private boolean verify(String message, String sign) {
        // Objects.equals makes a missing sign return false rather than throw. The check is
        // case-sensitive against the lowercase hex that hmacMd5Hex produces.
        return Objects.equals(sign, HmacUtils.hmacMd5Hex(key, message));
    }

    private BackStageNotification parseBackStageParam(Map<String, String> params) {
        // Runs only after verification. A non-numeric amount or count throws
        // NumberFormatException. An unknown money type number yields null from
        // getMoneyTypeByNumber, and the Amount constructor then throws NullPointerException.
        double total = Double.parseDouble(params.get("v_amount"));
        Integer moneyNumber = Integer.parseInt(params.get("v_moneytype"));
        MoneyType moneyType = MoneyType.getMoneyTypeByNumber(moneyNumber);
        Amount amount = new Amount(total, moneyType);
        Integer count = Integer.parseInt(params.get("v_count"));

        Map<String, String> statusMap = new HashMap<String, String>();
        Map<String, String> payMethodMap = new HashMap<String, String>();

        // A count above one means a batch: oid, pmode and pstring each carry values joined by
        // "|_|". For example, "A|_|B" with statuses "1|_|3" maps A to 1 and B to 3. The loop
        // follows the oid count, so a shorter status or mode list throws
        // ArrayIndexOutOfBoundsException.
        if (count > 1) {
            String[] oid = params.get("v_oid").split("\\|_\\|");
            String[] pmode = params.get("v_pmode").split("\\|_\\|");
            String[] statuscode = params.get("v_pstring").split("\\|_\\|");
            for (int i = 0; i < oid.length; i++) {
                statusMap.put(oid[i], statuscode[i]);
                payMethodMap.put(oid[i], pmode[i]);
            }
        } else {
            // Counts of one or less, zero included, take each field whole as a single order.
            String oid = params.get("v_oid");
            String status = params.get("v_pstring");
            String pmode = params.get("v_pmode");
            statusMap.put(oid, status);
            payMethodMap.put(oid, pmode);
        }
        return new BackStageNotification(amount, statusMap, payMethodMap);
    }

    /**
     * The buffered notice describes one order, so no splitting is done.
     */
    private PaymentNotification parsePaymentParam(Map<String, String> params) {
        double total = Double.parseDouble(params.get("v_amount"));
        Integer moneyNumber = Integer.parseInt(params.get("v_moneytype"));
        MoneyType moneyType = MoneyType.getMoneyTypeByNumber(moneyNumber);
        Amount amount = new Amount(total, moneyType);
        String paymethod = params.get("v_pmode");
        String status = params.get("v_pstring");
        String oid = params.get("v_oid");
        return new PaymentNotification(paymethod, status, amount, oid);
    }

}
