/*
 * Runs the final step of account removal: tapping the confirm button calls logoff, which shows a
 * success toast and then clears the user's session across several modules. The removal steps run
 * in a fixed order. The live module is notified first, then local user data is cleared and the
 * toolbar switches to its logged-out look. Next come the SDK and tenant sign-outs, a logged-out
 * broadcast and an EventBus event. Finally the home activity is started.
 */
package com.fenralia.app.appfactory.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.fenralia.app.appfactory.R;
import com.fenralia.app.model.activity.BaseBackActivity;
import com.fenralia.app.model.eventbus.event.LoginEvent;
import com.fenralia.app.model.utils.JiNanLiveSDKRefelect;
import com.fenralia.app.nav2.AppHome21Style;
import com.fenralia.app.nav2.ToolBarIconUtilsKt;
import com.fenralia.app.reslib.util.JiNanTenant;
import com.fenralia.app.sb.live.sdk.AppFacLiveModule;
import com.fenralia.app.sdk.model.sdk_activity.SDKUserTransfer;
import com.fenralia.app.user.broad.LoginBroadcast;
import com.fenralia.app.user.model.UserInfo;

import org.greenrobot.eventbus.EventBus;

public class LogoutConfirmActivity extends BaseBackActivity {

    @Override
    public int getLayoutResID() {
        return R.layout.activity_logout_confirm;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("确认注销");

        findViewById(R.id.logout_confirm_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logoff();
            }
        });
    }

    private void logoff(){
        Toast.makeText(this,"注销成功！",Toast.LENGTH_SHORT).show();

        // The user info is read here, before UserInfo.loginOut runs, so this call gets the session
        // as it was before clearing.
        AppFacLiveModule.loginOutReLogin(UserInfo.getUserInfo(this),false);

        UserInfo.loginOut(this);
        ToolBarIconUtilsKt.noLoginUI();
        SDKUserTransfer.mofunLoginOut();
        // The extra sign-out runs only for the tenant that isJiNanQunCheng detects.
        if (JiNanTenant.isJiNanQunCheng(this)) {
            JiNanLiveSDKRefelect.signOut();
        }
        // A freshly built, empty UserInfo is broadcast instead of the departing user's data.
        LoginBroadcast.sendLoginStatusBorad(new UserInfo(), this, true);
        EventBus.getDefault().post(new LoginEvent());

        // The home screen is started with the "page" extra set to 3.
        Intent intent = new Intent(this, AppHome21Style.class);
        intent.putExtra("page", 3);
        startActivity(intent);
    }

}
