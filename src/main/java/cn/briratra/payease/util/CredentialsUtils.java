/*
 * Turns a gateway URL and signed parameters into an HTML form of hidden fields, followed by a
 * script that submits it as soon as the page loads. Every attribute value passes through escape,
 * so quotes, ampersands and angle brackets in the data stay inside the attribute.
 */
package cn.briratra.payease.util;

import java.util.Map;
import java.util.Objects;

public class CredentialsUtils {

    /**
     * 生成自动提交的表单，浏览器打开后将全部参数以隐藏域 POST 到支付网关
     *
     * @param url    支付网关地址
     * @param params 已签名的请求参数
     * @return 表单 HTML
     */
    public static String buildForm(String url, Map<String, String> params) {
        StringBuilder html = new StringBuilder();
        html.append("<form id=\"payeaseForm\" name=\"payeaseForm\" action=\"").append(escape(url)).append("\" method=\"post\">\n");
        for (Map.Entry<String, String> entry : params.entrySet()) {
            html.append("<input type=\"hidden\" name=\"").append(escape(entry.getKey()))
                    .append("\" value=\"").append(escape(entry.getValue())).append("\"/>\n");
        }
        html.append("</form>\n");
        html.append("<script>document.forms['payeaseForm'].submit();</script>");
        return html.toString();
    }

    private static String escape(String value) {
        // Null becomes an empty string. & is replaced first so the entities added later are not
        // escaped again; e.g. Tea "Long" & Jing becomes Tea &quot;Long&quot; &amp; Jing.
        return Objects.toString(value, "").replace("&", "&amp;").replace("\"", "&quot;")
                .replace("<", "&lt;").replace(">", "&gt;");
    }
}
