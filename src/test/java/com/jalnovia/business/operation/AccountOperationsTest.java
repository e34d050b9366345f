package com.jalnovia.business.operation;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import android.content.Context;
import android.os.Bundle;

import com.foxykeep.datadroid.exception.DataException;
import com.jalnovia.business.config.WSConfig;
import com.jalnovia.business.data.model.CommunitiesData;
import com.jalnovia.business.data.model.LoginResultData;
import com.jalnovia.business.data.model.UserInfoData;
import com.jalnovia.business.request.factory.MyRequestFactory;
import com.jalnovia.business.utils.Utils;
import com.jalnovia.stubserver.AccountActions;
import com.jalnovia.stubserver.StubServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The account jobs through the app's own operations, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountOperationsTest {

    @BeforeClass
    public static void startServer() {
        StubServer.shared();
    }

    private final Context context = RuntimeEnvironment.getApplication();

    private String smsCode(String teleno) {
        return StubServer.shared().part(AccountActions.class).smsCode(teleno);
    }

    @Test
    public void registerWithSmsCodeThenLogIn() throws Exception {
        Utils.saveCurrentCommunity(context, "阳光花园", "1001");
        String tel = "13911110001";
        Bundle sent = new IdentifyOperation().execute(context, MyRequestFactory.getIdentityRequest(tel, "1"));
        assertEquals(0, sent.getInt("bundle_extra_authresult"));

        // A wrong code is refused; the code the phone received registers the number.
        Bundle refused = new RegisterOperation().execute(context,
                MyRequestFactory.getRegisterDataRequest(tel, "secret1", "000000x", ""));
        assertEquals(1, refused.getInt("bundle_extra_regist"));
        assertEquals("验证码错误", refused.getString("response_error_message"));
        Bundle registered = new RegisterOperation().execute(context,
                MyRequestFactory.getRegisterDataRequest(tel, "secret1", smsCode(tel), ""));
        assertEquals(0, registered.getInt("bundle_extra_regist"));
        LoginResultData user = registered.getParcelable("response_login_data");
        assertEquals(tel, user.teleno);

        // The number is taken now: no second code is sent for registering it.
        Bundle again = new IdentifyOperation().execute(context, MyRequestFactory.getIdentityRequest(tel, "1"));
        assertEquals(1, again.getInt("bundle_extra_authresult"));
        assertEquals("该手机号已注册", again.getString("response_error_message"));

        Bundle login = new LoginOperation().execute(context,
                MyRequestFactory.getLoginDataRequest(tel, "secret1", "imei", "1"));
        assertEquals(0, login.getInt("bundle_extra_login"));
        assertEquals(user.userid, ((LoginResultData) login.getParcelable("response_login_data")).userid);

        Bundle wrong = new LoginOperation().execute(context,
                MyRequestFactory.getLoginDataRequest(tel, "secret2", "imei", "1"));
        assertEquals(1, wrong.getInt("bundle_extra_login"));
        assertEquals("密码错误", wrong.getString("response_error_message"));
    }

    @Test
    public void forgottenPasswordIsResetWithSmsCode() throws Exception {
        String tel = "13800000006";
        Bundle sent = new IdentifyOperation().execute(context, MyRequestFactory.getIdentityRequest(tel, "2"));
        assertEquals(0, sent.getInt("bundle_extra_authresult"));
        Bundle reset = new RegisterPassOperation().execute(context,
                MyRequestFactory.getUpdatePassRequest(tel, "newpass9", smsCode(tel)));
        assertEquals(0, reset.getInt("bundle_extra_regist"));

        Bundle login = new LoginOperation().execute(context,
                MyRequestFactory.getLoginDataRequest(tel, "newpass9", "imei", "1"));
        assertEquals(0, login.getInt("bundle_extra_login"));
        assertEquals("u6", ((LoginResultData) login.getParcelable("response_login_data")).userid);
    }

    @Test
    public void communityChosenByNameOrNearestAndItsRoles() throws Exception {
        Bundle byName = new QueryCommunitiesByNameOperation().execute(context,
                MyRequestFactory.getChoseCommunityRequest("110100", "翠湖", "1"));
        ArrayList<CommunitiesData> named = byName.getParcelableArrayList("response_query_communities_by_name");
        assertEquals(1, named.size());
        assertEquals("1002", named.get(0).cellid);

        // Nearest first, within the chosen city only.
        Bundle near = new QueryCommunitiesByCoordinateOperation().execute(context,
                MyRequestFactory.getCommunitiesByCoordinate("110100", 116.418, 39.929));
        ArrayList<CommunitiesData> nearest = near.getParcelableArrayList("response_query_communities_by_coordinate");
        assertEquals(3, nearest.size());
        assertEquals("1003", nearest.get(0).cellid);
        assertEquals(39.9288, nearest.get(0).latitude, 1e-9);

        Bundle roles = new RolesOperation().execute(context, MyRequestFactory.getRolesRequest("u2", "1001"));
        assertEquals("0", roles.getString("role"));
        Bundle none = new RolesOperation().execute(context, MyRequestFactory.getRolesRequest("u2", "1002"));
        assertEquals("", none.getString("role"));
    }

    @Test
    public void savedProfileIsReadBack() throws Exception {
        // The head picture is uploaded first; the profile keeps the path the server gave it.
        File picture = File.createTempFile("head", ".jpg");
        byte[] content = "head picture".getBytes("UTF-8");
        FileOutputStream out = new FileOutputStream(picture);
        out.write(content);
        out.close();
        String headimg = new FileUpLoadSinglePicOperation().execute(context,
                MyRequestFactory.getUploadSinglePicRequest(picture.getPath())).getString("response_file_upload_single_pic");

        Bundle saved = new UserInfoModifyOperation().execute(context, MyRequestFactory.userdatamodifyRequest(
                "u6", "钱多多", "1", "工程师", "摄影", headimg, "2", "5", "h2", "1001"));
        assertEquals(0, saved.getInt("bundle_extra_getroles"));

        Bundle read = new ShowPersonInfoOperation().execute(context, MyRequestFactory.getUserInfo("u6"));
        UserInfoData info = read.getParcelable("response_userinfo_data");
        assertNotNull(info);
        assertEquals("钱多多", info.username);
        assertEquals("工程师", info.job);
        assertEquals("摄影", info.interest);
        assertEquals("h2", info.housecode);
        assertEquals(1001L, info.cellid);
        assertEquals("13800000006", info.teleno);
        assertEquals(headimg, info.headimg);
        InputStream in = new URL(WSConfig.IMAGE_URL + info.headimg).openStream();
        ByteArrayOutputStream shown = new ByteArrayOutputStream();
        for (int b; (b = in.read()) != -1; ) {
            shown.write(b);
        }
        in.close();
        assertArrayEquals(content, shown.toByteArray());

        // A picture that is gone uploads nothing: the operation fails instead of answering.
        try {
            new FileUpLoadSinglePicOperation().execute(context,
                    MyRequestFactory.getUploadSinglePicRequest(picture.getPath() + ".gone"));
            fail("no upload failure");
        } catch (DataException expected) {
        }
    }
}
