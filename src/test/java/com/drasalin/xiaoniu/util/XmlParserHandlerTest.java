package com.drasalin.xiaoniu.util;

import static org.junit.Assert.assertEquals;

import com.drasalin.xiaoniu.model.chooseAddress.CityModel;
import com.drasalin.xiaoniu.model.chooseAddress.DistrictModel;
import com.drasalin.xiaoniu.model.chooseAddress.ProvinceModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

@RunWith(RobolectricTestRunner.class)
public class XmlParserHandlerTest {

    @Test
    public void readsTheProvincesCitiesAndDistrictsOfTheAssetsFile() throws Exception {
        // Read as RegisterDetailsActivity reads it: the app's assets through a SAX parser.
        InputStream input = RuntimeEnvironment.getApplication().getAssets().open("province_data.xml");
        XmlParserHandler handler = new XmlParserHandler();
        SAXParserFactory.newInstance().newSAXParser().parse(input, handler);
        input.close();

        List<ProvinceModel> provinces = handler.getDataList();
        assertEquals(3, provinces.size());
        assertEquals("北京市", provinces.get(0).getName());
        ProvinceModel henan = provinces.get(1);
        assertEquals(2, henan.getCityList().size());
        CityModel zhengzhou = henan.getCityList().get(0);
        assertEquals("郑州市", zhengzhou.getName());
        assertEquals(3, zhengzhou.getDistrictList().size());
        DistrictModel district = zhengzhou.getDistrictList().get(0);
        assertEquals("中原区", district.getName());
        assertEquals("450007", district.getZipcode());
        assertEquals("南山区", provinces.get(2).getCityList().get(1).getDistrictList().get(1).getName());
    }
}
