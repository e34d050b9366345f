package com.jalnovia.business.operation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.jalnovia.business.response.PhoneNumberResp;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The merchant search reads the server's flat answer: a page of merchants, or an error code. */
@RunWith(RobolectricTestRunner.class)
public class SearchBusinessListOperationTest {

    private static final String PAGE = "{\"resultCode\":\"0000\",\"resultDesc\":\"成功\",\"page\":1,"
            + "\"total\":12,\"companyList\":[{\"bId\":\"b7\",\"bName\":\"便民超市\","
            + "\"phone\":\"010-6000\",\"score\":4.5,\"callSum\":3,\"reviewCount\":\"2\","
            + "\"groupon\":true,\"coupon\":false,\"longitude\":116.3,\"latitude\":39.9}]}";

    private static PhoneNumberResp parse(String json) {
        Bundle bundle = new SearchBusinessListOperation().parserResp(json);
        return (PhoneNumberResp) bundle.getSerializable("data");
    }

    @Test
    public void pageOfMerchantsAndErrorAnswer() {
        PhoneNumberResp resp = parse(PAGE);
        assertEquals("0000", resp.getResultCode());
        assertEquals(1, resp.getPage());
        assertEquals(12, resp.getTotal());
        PhoneNumberResp.CompanyInfo shop = resp.getCompanyList().get(0);
        assertEquals("便民超市", shop.getbName());
        assertEquals("010-6000", shop.getPhone());
        assertEquals(4.5f, shop.getScore(), 0f);
        assertEquals(3, shop.getCallSum());
        assertTrue(shop.isGroupon() && !shop.isCoupon());
        assertEquals(39.9, shop.getLatitude(), 0);

        // A merchant returned by another screen is matched to the one shown by its id.
        Set<PhoneNumberResp.CompanyInfo> shown = new HashSet<PhoneNumberResp.CompanyInfo>();
        shown.add(shop);
        assertTrue(shown.contains(parse(PAGE).getCompanyList().get(0)));

        PhoneNumberResp error = parse("{\"resultCode\":\"1001\",\"resultDesc\":\"参数错误\"}");
        assertEquals("1001", error.getResultCode());
        assertEquals("参数错误", error.getResultDesc());
        assertNull(error.getCompanyList());
    }
}
