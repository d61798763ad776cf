/*
 * Holds the parts of a postal address as separate strings, each with a plain getter and setter.
 * Nothing is checked or normalized, and any part never set stays null. The parts are not tied to
 * one another, so a country code need not match the country name, and a postal code need not match
 * the city.
 */
package com.here.android.mpa.search;

/**
 * A postal address.
 */
public class Address {
    /**
     * countryName and countryCode are independent fields; setting one does not change the other.
     */
    private String countryName;
    private String countryCode;
    private String state;
    private String county;
    private String city;
    private String district;
    private String houseNumber;
    private String postalCode;
    private String street;

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getHouseNumber() {
        return houseNumber;
    }

    public void setHouseNumber(String houseNumber) {
        this.houseNumber = houseNumber;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }
}
