/*
 * Shows the account-removal notice and gates the next step behind an agreement checkbox. init
 * wires a single click handler to both the checkbox and the confirm button, then loads the notice
 * text as inline HTML into a WebView. Ticking the checkbox only changes the button's background,
 * which acts as a visual cue. A tap on confirm opens LogoutConfirmActivity only when the box is
 * ticked at that moment, so the checkbox state is the only gate on going forward.
 */
package com.fenralia.app.appfactory.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;

import com.fenralia.app.appfactory.R;
import com.fenralia.app.model.activity.BaseBackActivity;

public class RemoverAccountHintActivity extends BaseBackActivity implements View.OnClickListener{
    private CheckBox check;
    private Button confirm;
    private WebView contentView;
    private boolean isLoad = false;


    @Override
    public int getLayoutResID() {
        return R.layout.activity_remover_account_hint;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);



        init();
    }

    /**
     * Views must be looked up before the listeners are set and before loadData runs, because
     * loadData uses contentView directly.
     */
    private void init(){
        setTitle("注销须知");
        check = findViewById(R.id.remover_account_checkbox);
        confirm = findViewById(R.id.remover_account_confirm);

        check.setOnClickListener(this);
        confirm.setOnClickListener(this);

        contentView =  findViewById(R.id.remover_account_content);

        loadData();
    }

    @Override
    public void onClick(View v) {
        // This activity is the listener for both views, so the clicked view's id decides the
        // branch.
        switch (v.getId()){
            case R.id.remover_account_checkbox:
                // CheckBox toggles its state before the click listener runs, so isChecked already
                // reflects the new state. For example, ticking an empty box gives true and
                // switches to the login_button_bg background.
                if(check.isChecked()){
                    confirm.setBackgroundResource(R.drawable.login_button_bg);
                }else {
                    confirm.setBackgroundResource(R.drawable.shape_gray);
                }
                break;
            case R.id.remover_account_confirm:
                // The button stays clickable while the box is unticked, and those taps simply do
                // nothing.
                if(check.isChecked()){
                    startActivity(new Intent(this, LogoutConfirmActivity.class));
                }
                break;
        }
    }

    private void loadData() {
        // The style block declares a font-face and applies it to every element inside body. It
        // also sets break-word wrapping so long lines wrap inside the view's width.
        String content = "<html><head><style>@font-face{font-family: appfactoryClientFont;src: url(\"APPFACTORY_CLIENT_LOCAL_FONT_SRC\");}body * {font-family: appfactoryClientFont;word-wrap: break-word;}</style></head><body ><div id=\"editWrap\"><p style=\"text-align:center;text-indent:2em;\" align=\"center\"><strong>星河新闻App用户注销须知</strong></p><p style=\"text-align:justify;text-indent:2em;\">您在申请注销星河新闻App账号流程中点击同意前,应当认真阅读、充分理解《注销须知》中相关条款内容,其中包括:</p><p style=\"text-align:justify;text-indent:2em;\">1、与您约定免除或限制责任的条款;</p><p style=\"text-align:justify;text-indent:2em;\">2、其他以粗体下划线标识的重要条款。</p><p style=\"text-align:justify;text-indent:2em;\"></p><p style=\"text-align:justify;text-indent:2em;\">【<strong>特别提示</strong>】当您按照注销页面提示填写信息</p><p style=\"text-align:justify;text-indent:2em;\">阅读并同意本《注销须知》及相关条款与条件且完成全部注销流程后,即表示您已充分阅读、理解并接受本《注销须知》 的全部内容。阅读本《注销须知》 的过程中,如果您不同意相关任何条款和条件约定,请您立即停止星河新闻App账号注销流程。</p><p style=\"text-align:justify;text-indent:2em;\"><strong>重要提醒:</strong></p><p style=\"text-align:justify;text-indent:2em;\">注销星河新闻App账号是不可恢复的操作,注销后您将无法再使用本星河新闻App账号登录星河新闻App, 无法找回您在星河新闻App留下的浏览历史、收藏、评论、积分等信息。即使您使用相同的手机号再次注册并使用星河新闻App,原账号信息也无法找回。建议您在注销前,自行备份在星河新闻App的所有相关信息,确认与账号相关的所有服务均已妥善处理。</p><p style=\"text-align:justify;text-indent:2em;\"><strong>1.为保证您的账号安全,在提交注销申请前,您的账号需要满足以下条件:</strong></p><p style=\"text-align:justify;text-indent:2em;\">1.1账号处于安全状态为了保证您的账号不存在被盗、被封或其他丢失风险,我们将在您提交注销流程时对您账号绑定的手机号进行短信验证,请确认您绑定的手机号能正常接收验证短信</p><p style=\"text-align:justify;text-indent:2em;\">1.2账号内财产已结清账号中没有资产、欠款、未结清的资金和虚拟权益。</p><p style=\"text-align:justify;text-indent:2em;\">1.3账号无任何纠纷,包括投诉举报或被投诉举报</p><p style=\"text-align:justify;text-indent:2em;\"><strong>2.注销账号后,您将无法再使用本账号,也无法找回本账号相关的任何内容或信息,包括但不限于：</strong></p><p style=\"text-align:justify;text-indent:2em;\">2.1 本星河新闻App的个人资料和历史信息(包括但不限于头像、用户名、发布内容、浏览记录、关注、收藏等)都将无法找回;您将无法登录、使用本星河新闻App账号,</p><p style=\"text-align:justify;text-indent:2em;\">2.2您的粉丝将无法继续关注您或通过本账号与您互动;</p><p style=\"text-align:justify;text-indent:2em;\">2.3您通过本星河新闻App账号使用、授权登录或绑定本星河新闻App账号后使用的黄客户端或第三方服务的相关信息将无法找回。您将无法再登录、使用上述服务,您曾获得的虚拟权益等财产性利益视为您自动放弃,将无法继续使用。</p><p style=\"text-align:justify;text-indent:2em;\"><strong>3.在您账号注销期间,如您的账号被他人投诉、被国家机关调查或者正处于诉讼、仲裁程序中,星河新闻App有权自行终止您账号的注销而无需另行得到您的同意。</strong></p><p style=\"text-align:justify;text-indent:2em;\"><strong>4.注销本星河新闻App账号并不代表注销前账号中的行为和相关责任得到豁免或减轻。</strong></p><p class=\"MsoNormal\"> </p></div></body></html>";
        // A null base URL makes WebView use about:blank as the base, so only absolute URLs in the
        // markup can resolve. UTF-8 is declared so the Chinese text decodes correctly.
        contentView.loadDataWithBaseURL(null,
                content, "text/html", "utf-8", null);
    }
}
