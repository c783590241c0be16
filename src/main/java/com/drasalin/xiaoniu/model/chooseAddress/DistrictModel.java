/*
 * Immutable leaf of the address-choice tree: a district name with its zipcode, both set once by
 * the constructor.
 */
package com.drasalin.xiaoniu.model.chooseAddress;

public class DistrictModel {
    private final String name;
    private final String zipcode;

    public DistrictModel(String name, String zipcode) {
        this.name = name;
        this.zipcode = zipcode;
    }

    public String getName() {
        return name;
    }

    public String getZipcode() {
        return zipcode;
    }
}
