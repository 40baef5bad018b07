// Stand-in for the Baidu location SDK (com.baidu.location): BDLocation, one location result.
package com.baidu.location;

/**
 * Unlike the Baidu SDK's BDLocation, which has public setters, this stub sets only the type and
 * coordinate type, so latitude, longitude and altitude stay Double.MIN_VALUE.
 */
public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;
    public static final int TypeNetWorkException = 63;
    public static final int TypeOffLineLocation = 66;
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeServerError = 167;

    private int mLocType;
    private String mCoorType;
    private double mLatitude = Double.MIN_VALUE;
    private double mLongitude = Double.MIN_VALUE;
    private double mAltitude = Double.MIN_VALUE;
    private final Address mAddress = new Address();

    public BDLocation() {
    }

    /** A result with only its type set, e.g. a failure. */
    BDLocation(int locType, String coorType) {
        mLocType = locType;
        mCoorType = coorType;
    }

    public int getLocType() {
        return mLocType;
    }

    public String getCoorType() {
        return mCoorType;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public double getAltitude() {
        return mAltitude;
    }

    public Address getAddress() {
        return mAddress;
    }

    public String getAddrStr() {
        return mAddress.address;
    }

    public String getCountry() {
        return mAddress.country;
    }

    public String getCountryCode() {
        return mAddress.countryCode;
    }

    public String getProvince() {
        return mAddress.province;
    }

    public String getCity() {
        return mAddress.city;
    }

    public String getCityCode() {
        return mAddress.cityCode;
    }

    public String getDistrict() {
        return mAddress.district;
    }

    public String getStreet() {
        return mAddress.street;
    }

    public String getStreetNumber() {
        return mAddress.streetNumber;
    }
}
