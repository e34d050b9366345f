package com.jalnovia.business.operation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.jalnovia.business.data.model.LinliquanProperty;
import com.jalnovia.business.request.factory.MyRequestFactory;
import com.jalnovia.business.requst.ReviewReq;
import com.jalnovia.business.response.BaseResponse;
import com.jalnovia.business.response.BusinessDetailInfoResp;
import com.jalnovia.business.response.LinlqDetailResp;
import com.jalnovia.business.response.MyBusinessResp;
import com.jalnovia.business.response.PhoneNumberResp;
import com.jalnovia.stubserver.StubServer;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Collections;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The convenience directory and the neighbour circle through the app's own operations, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MerchantAndCircleOperationsTest {

    @BeforeClass
    public static void startServer() {
        StubServer.shared();
    }

    private final Context context = RuntimeEnvironment.getApplication();

    private static String resultCode(Bundle answer) {
        return ((BaseResponse) answer.getSerializable("data")).getResultCode();
    }

    @Test
    public void merchantAddedIsListedAndItsReviewShowsOnItsDetail() throws Exception {
        File picture = new File(context.getCacheDir(), "shop.png");
        FileOutputStream out = new FileOutputStream(picture);
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        assertEquals("0000", resultCode(new BaseMutiPostOperation().execute(context, MyRequestFactory.addBusinessRequest(
                "u1", "好运来水站", "1", "102", "阳光路5号", 39.9215, 116.4805, "13911112222", "08:00-20:00", "桶装水",
                "110100", picture.getPath()))));

        PhoneNumberResp category = (PhoneNumberResp) new SearchBusinessListOperation().execute(context,
                MyRequestFactory.getConvenienceListRequest("u2", "imei", "102", null, "1001", 1, "110100")).getSerializable("data");
        PhoneNumberResp.CompanyInfo shop = category.getCompanyList().get(0);
        assertEquals(1, category.getCompanyList().size());
        assertEquals("好运来水站", shop.getbName());
        assertEquals("48m", shop.getDistance());
        assertTrue(shop.getPicUrl().startsWith("upload/"));
        MyBusinessResp mine = (MyBusinessResp) new ConvenienceMyBusinessOperation().execute(context,
                MyRequestFactory.getMyBusiness("u1", 1)).getSerializable("data");
        assertEquals(Collections.singletonList(shop), mine.getCompanyInfos());

        ReviewReq review = new ReviewReq();
        review.setUserId("u2");
        review.setUdid("imei");
        review.setScore("4");
        ReviewReq.AppraiseId cheap = new ReviewReq.AppraiseId();
        cheap.setAppraiseId("2");
        review.setAppraiseList(Arrays.asList(cheap));
        ReviewReq.SendReviewInfo info = new ReviewReq.SendReviewInfo();
        info.setbId(shop.getbId());
        info.setReview("送水很快");
        info.setReviewType("2");
        review.setReview(info);
        assertEquals("0000", resultCode(new ConvenienceCommentOperation().execute(context,
                MyRequestFactory.sendCommentToBusiness(review))));
        BusinessDetailInfoResp detail = (BusinessDetailInfoResp) new BusinessInfoOperation().execute(context,
                MyRequestFactory.getBusinessDetailInfoRequest("u3", "imei", shop.getbId(), "1001", "110100")).getSerializable("data");
        assertEquals("送水很快", detail.getReviewList().get(0).getReview());
        assertEquals("李经理", detail.getReviewList().get(0).getUser().getUserName());
        assertEquals(4f, detail.getCommpany().getScore(), 0f);
        assertEquals("1", detail.getCommpany().getReviewCount());
        assertEquals("价格实惠", detail.getAppraiseCount().get(1).getContent());
        assertEquals(1, detail.getAppraiseCount().get(1).getTotal());
    }

    @Test
    public void postAddedToCircleIsListedAndItsReplyShowsUnderIt() throws Exception {
        assertEquals("0000", resultCode(new BaseMutiPostOperation().execute(context, MyRequestFactory.secondMarketSale(
                "u1", "张业主", "1101", "2", "12", "求购二手相机", "预算1000元", "imei",
                Arrays.asList(new LinliquanProperty("价格", "1000元")), null, "1001"))));

        String json = new LinliquanListOperation().execute(context,
                MyRequestFactory.getLinliquanList("1101", "2", "", "u2", "imei", 1, "1001")).getString("data");
        LinlqDetailResp.DetailListInfo post = new Gson().fromJson(json, LinlqDetailResp.class).getDetailList().get(0);
        assertEquals("求购二手相机", post.getTitle());
        assertEquals("求二手", post.getTypeInfo().getTypeName());
        assertEquals("1000元", post.getPropertyList().get(0).getPropertyValue());
        assertEquals("0", post.getReviewCount());

        assertEquals("0000", resultCode(new ReplyOperation().execute(context,
                MyRequestFactory.replyRequest("u2", "imei", post.getCircleId(), null, "我有一台", "3", "110100"))));
        LinlqDetailResp detail = (LinlqDetailResp) new LinLiDetailInfoOperation().execute(context,
                MyRequestFactory.getLinLiDetailInfo("u1", "imei", post.getCircleId())).getSerializable("data");
        LinlqDetailResp.DetailListInfo shown = detail.getDetailList().get(0);
        assertEquals("预算1000元", shown.getContent());
        assertEquals("1", shown.getReviewCount());
        assertEquals("我有一台", shown.getReviewList().get(0).getReview());
        assertEquals("李经理", shown.getReviewList().get(0).getUser().getUserName());
    }
}
