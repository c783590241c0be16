/*
 * Immutable city level of the address-choice tree: a name plus its districts. Both are set by the
 * constructor, which stores the list reference as passed.
 */
package com.drasalin.xiaoniu.model.chooseAddress;

import java.util.List;

public class CityModel {
    private final String name;
    private final List<DistrictModel> districtList;

    public CityModel(String name, List<DistrictModel> districtList) {
        this.name = name;
        this.districtList = districtList;
    }

    public String getName() {
        return name;
    }

    public List<DistrictModel> getDistrictList() {
        return districtList;
    }
}
