/*
 * Loads either a statement text or a privacy policy from the server and renders it as HTML in a
 * WebBrowser, choosing between them by the int stored in the fragment's arguments. getInstance
 * stores that type. onCreateView binds the browser and loading layout and then calls initData,
 * which starts the request; its callbacks hide the loading layout and fill the browser. Type 0
 * reads data.statement through a callback API, and type 1 reads data.meta.privacy through an Rx
 * stream. Any other type sends no request and leaves the loading layout showing.
 */
package com.fenralia.app.appfactory.fragment.user.agreement;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.fenralia.app.appfactory.R;
import com.fenralia.app.assembly.interfaces.LoadNetworkBack;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.model.view.WebBrowser;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.user.utils.RxUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.json.JSONObject;

public class UserAgreementFragment extends Fragment {
    WebBrowser webBrowser;
    RelativeLayout rlLoading;

    /**
     * Create the fragment through this factory rather than the constructor, since initData reads
     * the type from the arguments and a missing bundle ends in the exception caught there.
     */
    public static UserAgreementFragment getInstance(int type) {
        UserAgreementFragment fragment = new UserAgreementFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_agreement_detail, container, false);
        webBrowser = view.findViewById(R.id.wb_user_agreement_content);
        rlLoading = view.findViewById(R.id.loadingLayout);
        // Runs only after both views are bound, because every callback in initData writes to them.
        initData();
        return view;
    }

    private void initData() {
        try {
            int type = getArguments().getInt("type");
            switch (type) {
                case 0:
                    DataInvokeUtil.getDeclared(new LoadNetworkBack<BaseMessageReciver>() {
                        @Override
                        public void Suceess(BaseMessageReciver arg) {
                            rlLoading.setVisibility(View.GONE);
                            // A false state only hides the loading layout and leaves the browser
                            // blank.
                            if (arg.state) {
                                JSONObject data = arg.orginData.optJSONObject("data");
                                if (data != null) {
                                    try {
                                        // A missing statement key yields an empty string, so an
                                        // empty page loads rather than an error being raised.
                                        String content = data.optString("statement", "");
                                        // The HTML string is loaded directly with an about:blank
                                        // base URL, so relative links inside it resolve against no
                                        // server.
                                        webBrowser.loadDataWithBaseURL("about:blank", content, "text/html", "UTF-8", null);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }

                        @Override
                        public void Failure(Object arg) {
                            rlLoading.setVisibility(View.GONE);
                        }

                        @Override
                        public void otherData(String md5) {
                            rlLoading.setVisibility(View.GONE);
                        }
                    }, new BaseMessageReciver());
                    break;
                case 1:
                    DataInvokeUtil.getLanmeLorApi().getPrivacyPolicy().compose(RxUtils.schedulersTransformer()).subscribe(new Observer<JSONObject>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(JSONObject jsonObject) {
                            rlLoading.setVisibility(View.GONE);
                            // As in case 0, a false state or missing data only hides the loading
                            // layout.
                            if (jsonObject.optBoolean("state")){
                                try {
                                    JSONObject data = jsonObject.optJSONObject("data");
                                    if (data != null) {
                                        // If meta is absent, the chained call throws and the catch
                                        // below leaves the browser empty.
                                        String contents = data.optJSONObject("meta").optString("privacy");
                                        webBrowser.loadDataWithBaseURL("about:blank", contents, "text/html", "UTF-8", null);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            rlLoading.setVisibility(View.GONE);
                        }

                        @Override
                        public void onComplete() {
                            // Hides the loading layout again after onNext, which also covers a
                            // stream that completes without emitting any item.
                            rlLoading.setVisibility(View.GONE);
                        }
                    });
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
