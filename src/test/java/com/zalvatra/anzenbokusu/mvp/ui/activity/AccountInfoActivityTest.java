/*
 * Signs up a fresh user whose vip level is MyUser.ACCOUNT_ADVANCED_TIME. It then builds
 * AccountInfoActivity through its full lifecycle and checks that view a4 shows string b_ and that
 * view a2_ is visible.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.zalvatra.anzenbokusu.MainProcess;
import com.zalvatra.anzenbokusu.mvp.entity.MyUser;
import com.zalvatra.anzenbokusufakelite.R;

import cn.bmob.v3.BmobUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountInfoActivityTest {

    @Test
    public void accountPageNamesTheVipLevel() throws Exception {
        MainProcess.attach();
        // Clears any cached current user, so the screen is built from the user signed up below.
        BmobUser.logOut();
        MyUser user = new MyUser();
        user.setUsername("owner@example.com");
        user.setPassword("secret1");
        user.setVipLevel(MyUser.ACCOUNT_ADVANCED_TIME);
        user.signUp(null);

        // setup() runs create, start and resume, so the screen reads the user the way a normal
        // launch would.
        AccountInfoActivity activity = Robolectric.buildActivity(AccountInfoActivity.class).setup().get();

        assertEquals(activity.getString(R.string.b_), ((TextView) activity.findViewById(R.id.a4)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.a2_).getVisibility());
    }
}
