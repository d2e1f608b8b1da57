/*
 * Computes the v_md5info signature over seven request fields and can turn a signed map into
 * name/value pairs for a form post. sign takes its key as an argument. buildParams uses the static
 * key, which PayeaseClient's constructor or this class's constructor sets.
 */
package cn.briratra.payease.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.codec.digest.HmacUtils;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class BuildParameters {

    /**
     * Shared by all callers; whichever constructor ran last decides the key buildParams uses.
     */
    public static String key;

    public BuildParameters(String key) {
        BuildParameters.key = key;
    }


    public static List<NameValuePair> buildParams(Map<String, String> params) {

        // Mutates the caller's map by adding v_md5info, so the returned pairs include the
        // signature.
        sign(params, key);
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            nameValuePairs.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
        }

        return nameValuePairs;
    }

    public static void sign(Map<String, String> params, String key) {
        // Fixed order: moneytype, ymd, amount, rcvname, oid, mid, url. An absent key adds the text
        // "null".
        String preSignString = params.get("v_moneytype") + params.get("v_ymd") + params.get("v_amount")
                + params.get("v_rcvname") + params.get("v_oid") +
                params.get("v_mid") + params.get("v_url");

        String sign = HmacUtils.hmacMd5Hex(key, preSignString);
        // Overwrites any v_md5info already in the map.
        params.put("v_md5info", sign);
    }
}
