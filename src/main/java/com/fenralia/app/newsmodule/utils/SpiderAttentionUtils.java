/*
 * Asks the follow-list API for the user's followed accounts, with arguments 1 and 100 and the
 * user's CMS access token, and parses the JSON reply into GuanZhuModel with Gson. It then checks
 * every pair of followed account and given record by spider id. Any failure, whether in the
 * request or in the parsing, only prints its stack trace, and nothing is posted.
 */
package com.fenralia.app.newsmodule.utils;

import com.fenralia.app.newsmodule.guanzhu.GuanZhuModel;
import com.fenralia.app.newsmodule.guanzhu.PageRecords;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.user.model.UserInfo;
import com.fenralia.app.user.utils.RxUtils;
import com.google.gson.Gson;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.List;

/** Brings the follow state of listed accounts up to the user's: each is posted as a SpiderAttention on its LiveEventBus key. */
public class SpiderAttentionUtils {
    public static void handleAttentionList(UserInfo user, List<PageRecords> records) {
        DataInvokeUtil.getLanmeLorApi().getFollowList(1, 100, user.getCmsAccessToken())
                .map(json -> new Gson().fromJson(json.toString(), GuanZhuModel.class))
                .compose(RxUtils.schedulersTransformer())
                .subscribe(model -> {
                    // Each followed account is compared with every record, so an account listed
                    // twice posts twice for the same id.
                    for (PageRecords account : model.getData().getPageRecords()) {
                        for (PageRecords record : records) {
                            if (account.getSpiderId().equals(record.getSpiderId())) {
                                // The key ends in the spider id, so only observers of that one
                                // account receive the post.
                                LiveEventBus.get(SpiderAttention.KEY + record.getSpiderId())
                                        .post(new SpiderAttention(record.getSpiderId(), account.getSpiderStatus()));
                            }
                        }
                    }
                }, Throwable::printStackTrace);
    }
}
