// Stand-in for the Baidu location SDK (com.baidu.location): Address, the address of a location result.
package com.baidu.location;

public final class Address {
    public String address;
    public String country;
    public String countryCode;
    public String province;
    public String city;
    public String cityCode;
    public String district;
    public String street;
    public String streetNumber;

    @Override
    public String toString() {
        return address == null ? "" : address;
    }
}
