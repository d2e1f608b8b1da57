/*
 * Holds the identity data sent as the v_id* fields and v_userref. The constructor replaces null
 * arguments with placeholder values; the setters do not.
 */
package cn.briratra.payease.model;

public class Customer {

    private String idType;// 证件类型
    private String idNumber;// 证件号码
    private String idName;// 证件名称
    private String idCountry;// 证件签发国家
    private String address; //证件地址
    private String customterId;

    public Customer(IdType idType, String idNumber, String idName, String idCountry, String customterId, String address) {
        // Null defaults: type "00", fifteen zeros for the number, "none" for name and address, and
        // "000" for country. customterId keeps null, so v_userref is put into the map as null.
        this.idType = (idType == null ? "00" : idType.getNumber());
        this.idNumber = (idNumber == null ? "000000000000000" : idNumber);
        this.idName = (idName == null ? "none" : idName);
        this.idCountry = (idCountry == null ? "000" : idCountry);
        this.customterId = customterId;
        this.address = (address == null ? "none" : address);
    }


    public String getIdType() {
        return idType;
    }

    /**
     * setIdType(null) throws NullPointerException; the other setters accept null without
     * substituting a default.
     */
    public void setIdType(IdType idType) {
        this.idType = idType.getNumber();
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public String getIdName() {
        return idName;
    }

    public void setIdName(String idName) {
        this.idName = idName;
    }

    public String getIdCountry() {
        return idCountry;
    }

    public void setIdCountry(String idCountry) {
        this.idCountry = idCountry;
    }

    public String getCustomterId() {
        return customterId;
    }

    public void setCustomterId(String customterId) {
        this.customterId = customterId;
    }

}
