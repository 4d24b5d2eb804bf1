/*
 * Adds a SIM to the stored list after two carrier calls. handleConfirm rejects empty input and
 * SIMs already stored in SharedPreferenceUtil, then sends trade F010. onApiSuccess answers the
 * verification by sending F011 for the same ICCID. When the expiry answer arrives, it stores the
 * pair and closes. The iccId field is the state both steps share, so it must keep the value typed
 * at confirm until the second answer comes back. One progress overlay spans both requests.
 */
package com.garrelin.ultrasim.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.garrelin.ultrasim.R;
import com.garrelin.ultrasim.api.ApiCallBack;
import com.garrelin.ultrasim.api.request.BaseRequest;
import com.garrelin.ultrasim.api.request.TradeData;
import com.garrelin.ultrasim.api.request.TradeDataIccIdString;
import com.garrelin.ultrasim.api.response.order.GetSimExpirationDateResponse;
import com.garrelin.ultrasim.asynctask.GetSimExpirationDateTask;
import com.garrelin.ultrasim.asynctask.VerifySimIdTask;
import com.garrelin.ultrasim.controller.AddSimController;
import com.garrelin.ultrasim.controller.ErrorSimController;
import com.garrelin.ultrasim.model.SimExpirationDateModel;
import com.garrelin.ultrasim.utils.DateUtil;
import com.garrelin.ultrasim.utils.SharedPreferenceUtil;

import java.util.Collections;

/**
 * Adds a SIM by its ICCID: the carrier verifies it (tag 2), then gives its expiry date (tag 3),
 * and both are stored together before the screen closes.
 */
public class AddSimActivity extends BaseActivity implements ApiCallBack {

    private EditText edtIccId;
    private View txtIccIdError;
    /**
     * Set on each confirm and read again when the expiry answer arrives, to pick this SIM's date
     * out of the returned list.
     */
    private String iccId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_sim);
        initView();
    }

    @Override
    protected void initView() {
        setBtnBack();
        setHeaderTitle(R.string.add_sim_title);
        showServiceButton();
        edtIccId = findViewById(R.id.edt_icc_id);
        txtIccIdError = findViewById(R.id.txt_icc_id_error);
        findViewById(R.id.txt_help).setOnClickListener(this);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.txt_help:
                new AddSimController(this).show();
                break;
            case R.id.btn_confirm:
                handleConfirm();
                break;
        }
    }

    private void handleConfirm() {
        // Trimmed, so "  8988 " counts as "8988" for the empty check, the duplicate check and both
        // requests.
        iccId = edtIccId.getText().toString().trim();
        if (TextUtils.isEmpty(iccId)) {
            txtIccIdError.setVisibility(View.VISIBLE);
            return;
        }
        txtIccIdError.setVisibility(View.GONE);
        // Checked before any request, so a SIM that is already stored costs no network call.
        if (SharedPreferenceUtil.getInstance(this).checkIsDuplicate(iccId)) {
            new ErrorSimController(this, getString(R.string.error), getString(R.string.add_sim_duplicate),
                    getString(R.string.confirm_text), true).show();
            return;
        }
        BaseRequest request = new BaseRequest();
        request.setTradeType("F010");
        request.setTradeTime(DateUtil.getNowDateString());
        request.setTradeDataIccIdString(new TradeDataIccIdString(iccId));
        // Shown once here and hidden once, at the end or on error. The F011 step does not show it
        // again, so the overlay count stays at one for the whole flow.
        showProgress();
        new VerifySimIdTask(this).execute(request);
    }

    @Override
    public void onApiSuccess(Object result, int tag) {
        // Any tag other than 2 is taken as the expiry answer, and its result is cast to
        // GetSimExpirationDateResponse below.
        if (tag == 2) {
            BaseRequest request = new BaseRequest();
            request.setTradeType("F011");
            request.setTradeTime(DateUtil.getNowDateString());
            // F011 takes a list of ICCIDs; here it holds just the one being added.
            request.setTradeData(new TradeData(Collections.singletonList(iccId)));
            new GetSimExpirationDateTask(this).execute(request);
            return;
        }
        hideProgress();
        // If no entry matches the ICCID, nothing is stored and the screen stays open with the
        // overlay gone.
        for (SimExpirationDateModel model : ((GetSimExpirationDateResponse) result).getSimExpirationDateModels()) {
            if (iccId.equals(model.getIccid())) {
                // ICCID and expiry date are stored as a pair, so their indexes stay aligned.
                SharedPreferenceUtil.getInstance(this).setSimIccId(iccId);
                SharedPreferenceUtil.getInstance(this).setSimExpirationDate(model.getExpirationDate());
                finish();
            }
        }
    }

    @Override
    public void onApiError(String errorCode, String errorMessage, int tag) {
        // A failure in either request ends the flow, and the overlay count drops back to zero.
        hideProgress();
        runOnUiThread(() -> new ErrorSimController(this, getString(R.string.error), errorMessage,
                getString(R.string.confirm_text), true).show());
    }
}
