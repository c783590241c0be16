/*
 * Immutable top level of the address-choice tree: a province name with its cities. The list
 * reference is stored exactly as passed.
 */
package com.drasalin.xiaoniu.model.chooseAddress;

import java.util.List;

public class ProvinceModel {
    private final String name;
    private final List<CityModel> cityList;

    public ProvinceModel(String name, List<CityModel> cityList) {
        this.name = name;
        this.cityList = cityList;
    }

    public String getName() {
        return name;
    }

    public List<CityModel> getCityList() {
        return cityList;
    }
}
