/*
 * Collects feedback text and contact details, checks that both are non-empty after trimming, and
 * posts them with deviceType "2" to the Feedback endpoint. The integer "status" in the reply
 * decides the outcome. A status of 1 shows a success toast and closes the screen; any other value,
 * including a body that fails to parse, shows a failure toast and keeps the input for another try.
 * A network failure has its own toast, and the header back button simply finishes the activity.
 */
package com.alvatec.chinagrassland.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvatec.chinagrassland.R;
import com.alvatec.chinagrassland.utils.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * description：反馈类
 */

public class FeedBackActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mImgBack;
    private TextView Title;
    private TextView mTxtSend;
    private EditText mEdtContent;
    private EditText mEdtNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        initView();
    }

    private void initView() {
        Title = (TextView) findViewById(R.id.img_common_title);
        Title.setText("我要反馈");
        mImgBack = (ImageView) findViewById(R.id.img_common_back);
        mImgBack.setOnClickListener(this);

        mTxtSend = (TextView) findViewById(R.id.tv_send);
        mTxtSend.setVisibility(View.VISIBLE);
        mEdtContent = (EditText) findViewById(R.id.edt_feed_contet);
        mEdtNum = (EditText) findViewById(R.id.edt_feed_num);

        mTxtSend.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Content is checked before contact, so when both are empty only the content warning
        // appears.
        if (v == mTxtSend) {
            String msg = mEdtContent.getText().toString().trim();
            String num = mEdtNum.getText().toString().trim();
            if (TextUtils.isEmpty(msg)) {
                ToastUtils.showShort(FeedBackActivity.this, "反馈内容不能为空");
            } else if (TextUtils.isEmpty(num)) {
                ToastUtils.showShort(FeedBackActivity.this, "反馈联系人信息不能为空");
            } else {
                feedBackMsg(msg, num);
            }
        } else if (v == mImgBack) {
            finish();
        }
    }

    /**
     * Both values arrive already trimmed and non-empty from onClick; the waiting dialog opened
     * here is closed in both callbacks.
     */
    private void feedBackMsg(String msg, String num) {
        RequestParams mParams = new RequestParams();
        HttpUtils mHttp = new HttpUtils();
        mParams.addQueryStringParameter("content", msg);
        mParams.addQueryStringParameter("deviceType", "2");
        mParams.addQueryStringParameter("contact", num);
        showWaitingDialog();
        mHttp.send(HttpRequest.HttpMethod.POST, "http://api.portal.example/api/Feedback", mParams, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                stopWaitingDialog();
                String json = responseInfo.result;
                Log.e("tag==", json);
                // Defaults to -1 so that a malformed body or a missing "status" key falls into the
                // failure branch.
                int status = -1;
                try {
                    JSONObject obj = new JSONObject(json);
                   status = obj.getInt("status");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (status == 1) {
                    ToastUtils.showShort(FeedBackActivity.this, "反馈成功");
                    finish();
                }else{
                    ToastUtils.showShort(FeedBackActivity.this, "反馈失败");
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                stopWaitingDialog();
                ToastUtils.showShort(FeedBackActivity.this, "网络异常，反馈失败");

            }
        });

    }
}
