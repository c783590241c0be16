package com.drasalin.xiaoniu.util;

import com.drasalin.xiaoniu.model.chooseAddress.CityModel;
import com.drasalin.xiaoniu.model.chooseAddress.DistrictModel;
import com.drasalin.xiaoniu.model.chooseAddress.ProvinceModel;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * SAX handler for the address data (assets/province_data.xml): province elements hold city
 * elements, which hold district elements; each has a name attribute, a district also a zipcode.
 */
public class XmlParserHandler extends DefaultHandler {

    /**
     * endElement is not handled, so nesting follows only the most recently opened province or
     * city.
     */
    private final List<ProvinceModel> provinceList = new ArrayList<>();
    private List<CityModel> cityList;
    private List<DistrictModel> districtList;

    /** The provinces read, in the file's order. */
    public List<ProvinceModel> getDataList() {
        return provinceList;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        // Depending on the parser's namespace settings, either the qualified name or the local
        // name may be empty; the one that is set is used.
        String tag = qName.isEmpty() ? localName : qName;
        if (tag.equals("province")) {
            // The province receives the list first, and the city elements that follow fill it.
            cityList = new ArrayList<>();
            provinceList.add(new ProvinceModel(attributes.getValue("name"), cityList));
        } else if (tag.equals("city")) {
            districtList = new ArrayList<>();
            // Each city must come after a province, and each district after a city; otherwise the
            // list is still null here.
            cityList.add(new CityModel(attributes.getValue("name"), districtList));
        } else if (tag.equals("district")) {
            // A missing zipcode attribute gives null.
            districtList.add(new DistrictModel(attributes.getValue("name"), attributes.getValue("zipcode")));
        }
    }
}
