package com.here.android.mpa.venuemaps;

import com.nokia.maps.annotation.HybridPlus;

import java.util.List;
import java.util.Vector;

/**
 * A Venue Content wraps data about places (such as names, categories, and addresses)
 * applicable to a space, area, or an entire venue.
 */
@Deprecated
@HybridPlus
public class Content {
    /**
     * @hide
     */
    private static class Tag {
    }

    private String placeId;
    private LocalizedText name = new LocalizedText();
    private Category category;
    private List<Tag> tags = new Vector<Tag>();
    private String phoneAreaCode;
    private String phoneNumber;
    private String phoneCountryCode;
    private String website;
    private String email;
    private LocalizedText countryNames = new LocalizedText();
    private LocalizedText countryCodes = new LocalizedText();
    private LocalizedText stateNames = new LocalizedText();
    private LocalizedText countyNames = new LocalizedText();
    private LocalizedText cityNames = new LocalizedText();
    private LocalizedText districtNames = new LocalizedText();  // Neighborhood
    private LocalizedText houseNumbers = new LocalizedText();
    private LocalizedText postalCodes = new LocalizedText();
    private LocalizedText streetNames = new LocalizedText();

    /**
     * The areas associated with this Content.
     */
    private final List<PlaceArea> areas = new Vector<PlaceArea>(1);

    LocalizedText getNames() {
        return name;
    }

    void setPlaceId(String placeId) {
        this.placeId = placeId;
    }

    void setCategory(String id, String categorySystem) {
        this.category = Category.getCategory(id, categorySystem);
    }

    /**
     * Add a PlaceArea to the list of areas this Content relates to.
     * <p>
     * Unless <code>force</code> is set, an area that is already listed is not added again,
     * and a listed area with the same non-null ID is replaced by the new one.
     *
     * @param area  the PlaceArea to add
     * @param force true to force an unconditional addition.
     */
    void addArea(PlaceArea area, boolean force) {
        // Add the PlaceArea unless another (or it self) is already listed with
        // the same ID.
        String areaId = area.getId();
        // When force is set, the loop does not run and the area is always appended.
        for (int q = 0; !force && q < areas.size(); ++q) {
            PlaceArea arExisting = areas.get(q);
            // Skip add if the same object is already in the list.
            if (area == arExisting) {
                return;
            }
            String existingID = arExisting.getId();
            if (areaId != null && areaId.equals(existingID)) {
                // An area with the same non-null ID replaces the listed one in the same position.
                areas.set(q, area);
                return;
            }
        }
        areas.add(area);
    }

    /**
     * Get the address
     *
     * @return the address
     */
    public com.here.android.mpa.search.Address getAddress() {
        // Each field is the text for the default locale's language, falling back to the first
        // language added. Empty fields are left unset.
        final com.here.android.mpa.search.Address addrHere = new com.here.android.mpa.search
                .Address();
        if (!LocalizedText.isNullOrEmpty(this.countryNames)) {
            addrHere.setCountryName(countryNames.toString());
        }
        if (!LocalizedText.isNullOrEmpty(this.countryCodes)) {
            addrHere.setCountryCode(countryCodes.toString());
        }
        if (!LocalizedText.isNullOrEmpty(this.stateNames)) {
            addrHere.setState(stateNames.toString());
        }
        if (!LocalizedText.isNullOrEmpty(this.countyNames)) {
            addrHere.setCounty(countyNames.toString());
        }
        if (!LocalizedText.isNullOrEmpty(this.cityNames)) {
            addrHere.setCity(cityNames.toString());
        }
        if (!LocalizedText.isNullOrEmpty(this.districtNames)) {
            addrHere.setDistrict(districtNames.toString());
        }
        if (!LocalizedText.isNullOrEmpty(this.houseNumbers)) {
            addrHere.setHouseNumber(houseNumbers.toString());
        }
        if (!LocalizedText.isNullOrEmpty(this.postalCodes)) {
            addrHere.setPostalCode(postalCodes.toString());
        }
        if (!LocalizedText.isNullOrEmpty(this.streetNames)) {
            addrHere.setStreet(streetNames.toString());
        }

        return addrHere;
    }

    LocalizedText getCountryCodes() {
        return countryCodes;
    }

    LocalizedText getCountryNames() {
        return countryNames;
    }

    LocalizedText getStateNames() {
        return stateNames;
    }

    LocalizedText getCountyNames() {
        return countyNames;
    }

    LocalizedText getDistrictNames() {
        return districtNames;
    }

    LocalizedText getCityNames() {
        return cityNames;
    }

    LocalizedText getPostalCodes() {
        return postalCodes;
    }

    LocalizedText getStreetNames() {
        return streetNames;
    }

    LocalizedText getHouseNumbers() {
        return houseNumbers;
    }

    void setPhone(String aCountryCode, String anAreaCode, String aPhoneNumber) {
        this.phoneCountryCode = aCountryCode;
        this.phoneAreaCode = anAreaCode;
        this.phoneNumber = aPhoneNumber;
    }

    /**
     * lang is not used. Country "49", area "30" and number "123" give "+49 (30) 123".
     */
    String formatPhone(String lang) {
        String phonebook = "";
        // TODO incomplete - deal with language for separator and punctuation
        if (phoneCountryCode != null && !phoneCountryCode.isEmpty()) {
            phonebook += "+" + phoneCountryCode;
        }
        if (phoneAreaCode != null && !phoneAreaCode.isEmpty()) {
            phonebook += " (" + phoneAreaCode + ") ";
        }
        phonebook += (phoneNumber == null ? "" : phoneNumber);
        return phonebook;
    }

    void setWebsite(String aWebsiteUrl) {
        this.website = aWebsiteUrl;
    }

    String websiteOrEmpty() {
        return website != null ? website : "";
    }

    void setEmail(String email) {
        this.email = email;
    }

    /**
     * Retrieve the unique identifier for a Place.
     *
     * @return always null.
     */
    public String getPlaceId() {
        return null;
    }

    /**
     * Gets the website assigned to a Venue.
     *
     * @return a String with the website, or an empty String if none is set.
     */
    public String getWebsite() {
        return websiteOrEmpty();
    }

    /**
     * Retrieve the list of opening times.
     *
     * @return always null.
     */
    public List<String> getOpeningTimes() {
        return null;
    }


    /**
     * Retrieve the phone number.
     *
     * @return the formatted phone number, or an empty string if none is set.
     */
    public String getPhoneNumber() {
        return formatPhone(null);
    }

    /**
     * Get the localized name based on a language that is supported by this Venue.
     *
     * @return the proper localized name based on the Venue language.
     */
    public String getName() {
        return name.toString();
    }
}
