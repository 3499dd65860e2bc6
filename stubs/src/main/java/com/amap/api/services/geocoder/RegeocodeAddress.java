/* Stand-in for the AMap (高德) search SDK (stubs/): the address found for a point. */
package com.amap.api.services.geocoder;

public class RegeocodeAddress {
    private final String province;
    private final String city;
    private final String district;
    private final StreetNumber streetNumber;

    RegeocodeAddress(String province, String city, String district, String street) {
        this.province = province;
        this.city = city;
        this.district = district;
        // Always empty from this stub's search; the SDK fills it.
        this.streetNumber = new StreetNumber(street);
    }

    /** e.g. "海南省海口市龙华区"; a municipality is named once ("北京市东城区"). */
    public String getFormatAddress() {
        return province + (province.equals(city) ? "" : city) + district + streetNumber.getStreet();
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public StreetNumber getStreetNumber() {
        return streetNumber;
    }
}
