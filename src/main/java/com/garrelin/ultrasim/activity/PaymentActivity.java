/*
 * Shows the good held in CurrentPurchaseInfoHolder and lets the user pay for it either with a card
 * typed into a Stripe card widget or through Google Pay. Both paths end in a Stripe token id: the
 * card path gets it from Stripe.createCardToken, and the Google Pay path parses it from the
 * PaymentData that comes back to onActivityResult. apiGetPaymentInfo wraps that id with the price,
 * the coupon and either an ICCID or the SIM delivery details into an "F007" request and runs
 * GetPaymentInfoTask with this activity as its callback. onApiSuccess then shows the success
 * dialog and onApiError shows an error dialog.
 */
package com.garrelin.ultrasim.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.wallet.AutoResolveHelper;
import com.google.android.gms.wallet.CardInfo;
import com.google.android.gms.wallet.CardRequirements;
import com.google.android.gms.wallet.IsReadyToPayRequest;
import com.google.android.gms.wallet.PaymentData;
import com.google.android.gms.wallet.PaymentDataRequest;
import com.google.android.gms.wallet.PaymentMethodTokenizationParameters;
import com.google.android.gms.wallet.PaymentsClient;
import com.google.android.gms.wallet.TransactionInfo;
import com.google.android.gms.wallet.Wallet;
import com.google.android.gms.wallet.WalletConstants;
import com.stripe.android.ApiResultCallback;
import com.stripe.android.Stripe;
import com.stripe.android.model.Card;
import com.stripe.android.model.Token;
import com.stripe.android.view.CardMultilineWidget;
import com.garrelin.ultrasim.R;
import com.garrelin.ultrasim.api.ApiCallBack;
import com.garrelin.ultrasim.api.request.BaseRequest;
import com.garrelin.ultrasim.api.request.TradeData;
import com.garrelin.ultrasim.api.response.goods.GetGoodDetailResponse;
import com.garrelin.ultrasim.asynctask.GetPaymentInfoTask;
import com.garrelin.ultrasim.controller.ErrorSimController;
import com.garrelin.ultrasim.controller.SuccessSimController;
import com.garrelin.ultrasim.model.PaymentOrderContent;
import com.garrelin.ultrasim.model.PurchaseBySimInfo;
import com.garrelin.ultrasim.utils.CurrentPurchaseInfoHolder;
import com.garrelin.ultrasim.utils.DateUtil;
import com.garrelin.ultrasim.utils.RegionCheckerUtil;
import com.garrelin.ultrasim.utils.SharedPreferenceUtil;
import com.garrelin.ultrasim.utils.StringUtil;
import com.garrelin.ultrasim.utils.Util;
import com.zqc.opencc.android.lib.ChineseConverter;
import com.zqc.opencc.android.lib.ConversionType;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class PaymentActivity extends BaseActivity implements View.OnClickListener, ApiCallBack {


    /**
     * Log tag for every Log call in this activity, including those in the anonymous callbacks.
     */
    static final String TAG = PaymentActivity.class.getSimpleName();

    /**
     * Server error code checked in onApiError: when the server returns it, the server's own
     * message is shown instead of the generic error dialog.
     */
    public static final int RESULT_CODE_NEED_UPDATE = 5009;
    /**
     * One key serves both paths, the Stripe instance for typed cards and the Google Pay gateway
     * parameters, so both produce tokens for the same Stripe account.
     */
    private static final String PUBLISH_KEY = "YOUR_STRIPE_PUBLISHABLE_KEY";

    private CardMultilineWidget mCardWidget;
    private Button mButtonPayment;
    private Button mButtonGooglePay;
    private TextView mTxtPaymentNotice;

    private TextView mTxtName;
    private TextView mTxtDayTitle;
    private TextView mTxtDay;
    private TextView mTxtOriginPrice;
    private TextView mTxtCouponAmount;
    private TextView mTxtRealPrice;
    private TextView mTxtOr;
    /**
     * True only when the extra "bundle_key_type_purchase" is 1; it shows the delivery section,
     * sets order_type 1, sends the delivery fields instead of an ICCID and picks the email variant
     * of the success dialog.
     */
    private boolean isPurchaseByNewSim;

    /**
     * Copied from currentPurchaseGood in initData; the prices are kept as strings because they go
     * straight into formatCurrencyWithRegion, TradeData and the Google Pay total price.
     */
    private int iCopies;
    private String strProductName;
    private String strProductId;
    private String strOriginPrice, strCouponAmount, strRealPrice;
    private GetGoodDetailResponse.GoodDetailBean currentPurchaseGood;

    private PaymentsClient paymentsClient;
    private HashMap<String, Object> data;
    /**
     * Delivery details for a new SIM; they are read only when isPurchaseByNewSim is true.
     */
    private PurchaseBySimInfo simInfo;
    /**
     * A new error controller is built for each error and replaces this field.
     */
    ErrorSimController errorSimController;
    /**
     * Created on the first success and reused; onBackPressed checks whether it is showing.
     */
    SuccessSimController successSimController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        // The order matters: initView reads the fields set by initData, and isReadyToPay needs the
        // client built by initGooglePay.
        initData();
        initView();
        initGooglePay();
        isReadyToPay();
    }

    private void initData() {
        // With no extras the flag keeps its default of false, so the screen is treated as a
        // purchase for an existing SIM.
        if (getIntent().getExtras() != null) {
            isPurchaseByNewSim = getIntent().getExtras().getInt("bundle_key_type_purchase") == 1;
        }
        currentPurchaseGood = CurrentPurchaseInfoHolder.getCurrentPurchaseGood();
        simInfo = CurrentPurchaseInfoHolder.getSimInfo();

        // Needs the holder to hold a good already, because every field below is read from it.
        iCopies = currentPurchaseGood.getNum();
        strProductId = currentPurchaseGood.getSku_id();
        strProductName = currentPurchaseGood.getName();
        strOriginPrice = String.valueOf(currentPurchaseGood.getOriginPrice());
        strCouponAmount = String.valueOf(currentPurchaseGood.getCouponAmount());
        strRealPrice = String.valueOf(currentPurchaseGood.getRealPrice());
    }


    @Override
    protected void initView() {
        setBtnBack();
        setHeaderTitle(R.string.purchase_info);

        mCardWidget = findViewById(R.id.stripe_card);
        mButtonPayment = findViewById(R.id.btn_check_out);
        mButtonPayment.setOnClickListener(this);
        mButtonGooglePay = findViewById(R.id.btn_google_pay);
        mButtonGooglePay.setOnClickListener(this);
        mTxtOr = findViewById(R.id.txt_or);
        mTxtPaymentNotice = findViewById(R.id.txtPaymentNotice);
        mTxtName = findViewById(R.id.txtName);
        mTxtDayTitle = findViewById(R.id.txtDayTitle);
        mTxtDay = findViewById(R.id.txtDay);
        mTxtOriginPrice = findViewById(R.id.txtOriginPrice);
        mTxtCouponAmount = findViewById(R.id.txtCouponAmount);
        mTxtRealPrice = findViewById(R.id.txtRealPrice);


        // The payment notice is shown only when RegionCheckerUtil reports a build that is not the
        // HK one; otherwise the layout's own visibility stays.
        if (!RegionCheckerUtil.checkIsVersionHK()) {
            mTxtPaymentNotice.setVisibility(View.VISIBLE);
        }

        // Goods of category "111" have no day count to show
        if (currentPurchaseGood.getGood_category().equals("111")) {
            mTxtDayTitle.setVisibility(View.GONE);
            mTxtDay.setVisibility(View.GONE);
        }
        // The delivery section is filled only for a new SIM, but the price summary is filled in
        // both cases.
        if (isPurchaseByNewSim) initGetSimInfoView();
        initPurchaseInfo();
    }

    /**
     * Reveals the hidden delivery section and fills it from simInfo; the pickup date row appears
     * only when the user collects the SIM in person.
     */
    private void initGetSimInfoView() {
        View layoutGetSimInfo = findViewById(R.id.layoutGetSimInfo);
        TextView txtGetSimInfo = findViewById(R.id.txtGetSimInfo);
        TextView txtRecipientMethod = findViewById(R.id.txtRecipientMethod);
        TextView txtRecipientAddress = findViewById(R.id.txtRecipientAddress);
        TextView txtRecipientName = findViewById(R.id.txtRecipientName);
        TextView txtRecipientMobile = findViewById(R.id.txtRecipientMobile);
        TextView txtRecipientEmail = findViewById(R.id.txtRecipientEmail);
        TextView txtSimAmountTitle = findViewById(R.id.txtSimAmountTitle);
        TextView txtSimAmount = findViewById(R.id.txtSimAmount);

        layoutGetSimInfo.setVisibility(View.VISIBLE);
        txtGetSimInfo.setVisibility(View.VISIBLE);
        txtSimAmountTitle.setVisibility(View.VISIBLE);
        txtSimAmount.setVisibility(View.VISIBLE);


        if (simInfo.isGetSimBySelf()) {
            TextView txtRecipientDateTitle = findViewById(R.id.txtRecipientDateTitle);
            TextView txtRecipientDate = findViewById(R.id.txtRecipientDate);
            txtRecipientDateTitle.setVisibility(View.VISIBLE);
            txtRecipientDate.setVisibility(View.VISIBLE);
            txtRecipientDate.setText(simInfo.getRecipientDate());
        }

        txtRecipientMethod.setText(simInfo.getRecipientMethod());
        txtRecipientAddress.setText(simInfo.getRecipientAddress());
        txtRecipientName.setText(simInfo.getRecipientName());
        txtRecipientMobile.setText(simInfo.getRecipientMobile());
        txtRecipientEmail.setText(simInfo.getRecipientEmail());
        // The purchase_sim_amount format string receives the number of SIM cards ordered.
        txtSimAmount.setText(getString(R.string.purchase_sim_amount, simInfo.getSimAmount()));
    }


    private void initPurchaseInfo() {
        // The product name is converted from Simplified to Traditional Chinese with OpenCC (S2T)
        // before it is shown.
        mTxtName.setText(ChineseConverter.convert(strProductName, ConversionType.S2T, this));
        // The copy count is turned into a string by concatenation so that it fills the day-count
        // format.
        mTxtDay.setText(getString(R.string.sim_detail_day_format, "" + iCopies));
        // All three amounts go through the same regional currency formatter.
        mTxtOriginPrice.setText(StringUtil.formatCurrencyWithRegion(strOriginPrice));
        mTxtCouponAmount.setText(StringUtil.formatCurrencyWithRegion(strCouponAmount));
        mTxtRealPrice.setText(StringUtil.formatCurrencyWithRegion(strRealPrice));
    }

    private void initGooglePay() {
        // Uses the production environment, so Google Pay returns real payment data; isReadyToPay
        // and loadPaymentData both go through this one client.
        paymentsClient =
                Wallet.getPaymentsClient(
                        this,
                        new Wallet.WalletOptions.Builder().setEnvironment(WalletConstants.ENVIRONMENT_PRODUCTION).build());
    }

    /**
     * Called by both payment paths once a Stripe token id exists; the caller has already shown
     * progress, which onApiSuccess or onApiError hides again.
     */
    final void apiGetPaymentInfo(String strToken) {
        List<PaymentOrderContent> contentList = new ArrayList<>();
        // The order always carries exactly one content item, built from the current good.
        contentList.add(getPaymentOrderContent());
        String strNum = iCopies + "";
        // The remark joins the name and the copy count; for example, a product "Data Pack" with
        // iCopies 3 gives "Data Pack X 3".
        String remark = strProductName + " X " + strNum;
        // The amount charged is strRealPrice, the price after any coupon, and the region comes
        // from RegionCheckerUtil.
        TradeData tradeData = new TradeData("1", RegionCheckerUtil.getRegion(), strToken, strRealPrice, remark, contentList);
        // A missing coupon code is sent as an empty string instead of null.
        tradeData.setCoupon_code(currentPurchaseGood.getCouponCode() != null ? currentPurchaseGood.getCouponCode() : "");
        tradeData.setOrigin_price(currentPurchaseGood.getOriginPrice());
        // The order type is 1 for a new SIM and 0 for a purchase on an existing SIM.
        tradeData.setOrder_type(isPurchaseByNewSim ? 1 : 0);

        if (isPurchaseByNewSim) {
            tradeData.setSim_card_nums(simInfo.getSimAmount());
            tradeData.setCustomer_name(simInfo.getRecipientName());
            tradeData.setCustomer_phone(simInfo.getRecipientMobile());
            tradeData.setCustomer_email(simInfo.getRecipientEmail());
            tradeData.setGet_card_method(simInfo.getRecipientMethod());
            tradeData.setShip_memo(simInfo.getRecipientAddress());

            // A pickup time is sent only for self-pickup; for other methods it is set to null
            // explicitly.
            if (simInfo.isGetSimBySelf()) {
                tradeData.setGet_card_time(simInfo.getRecipientDate());
            } else {
                tradeData.setGet_card_time(null);
            }
        }

        BaseRequest request = new BaseRequest();
        // The trade type "F007" marks this request, and the trade time is the current time from
        // DateUtil.
        request.setTradeType("F007");
        request.setTradeTime(DateUtil.getNowDateString());
        request.setTradeData(tradeData);
        // The task runs asynchronously and reports back through onApiSuccess or onApiError on this
        // activity.
        new GetPaymentInfoTask(this).execute(request);
    }

    /**
     * For a purchase on an existing SIM, one stored ICCID is chosen: index 0 when the good's
     * typeIccId is 1001 and index 1 otherwise. That stored list must hold an entry at the chosen
     * index. For a new SIM the list stays empty.
     */
    private PaymentOrderContent getPaymentOrderContent(){
        List<String> simIccIDList = new ArrayList<>();
        if (!isPurchaseByNewSim) {
            String iccId = (currentPurchaseGood.getTypeIccId() == 1001) ? SharedPreferenceUtil.getInstance(this).getSimIccId().get(0) : SharedPreferenceUtil.getInstance(this).getSimIccId().get(1);
            simIccIDList.add(iccId);
        }

        PaymentOrderContent content = new PaymentOrderContent();
        content.setIccIdList(simIccIDList);
        // The copy count is sent as a string, for example "3" for three copies.
        content.setCopies(String.valueOf(iCopies));
        content.setSkuId(strProductId);
        return content;
    }

    /**
     * Asks Google Pay whether a card or tokenized card can be used, and shows or hides the Google
     * Pay button and the "or" label to match.
     */
    private void isReadyToPay() {
        IsReadyToPayRequest request = IsReadyToPayRequest.newBuilder()
                .addAllowedPaymentMethod(WalletConstants.PAYMENT_METHOD_CARD)
                .addAllowedPaymentMethod(WalletConstants.PAYMENT_METHOD_TOKENIZED_CARD)
                .build();
        Task<Boolean> task = paymentsClient.isReadyToPay(request);
        task.addOnCompleteListener(new OnCompleteListener<Boolean>() {
            public void onComplete(Task<Boolean> task) {
                try {
                    // getResult rethrows the task's ApiException; in that case only a log line is
                    // written and both views keep their layout visibility.
                    boolean result = task.getResult(ApiException.class);
                    if (result) {
                        mButtonGooglePay.setVisibility(View.VISIBLE);
                        mTxtOr.setVisibility(View.VISIBLE);
                    } else {
                        mButtonGooglePay.setVisibility(View.GONE);
                        mTxtOr.setVisibility(View.GONE);
                    }
                } catch (ApiException exception) {
                    Log.e(TAG, "onComplete: " + exception.getMessage());
                }
            }
        });
    }

    /**
     * Google Pay
     */
    private PaymentMethodTokenizationParameters createTokenizationParameters() {
        // Uses gateway tokenization, so Google Pay hands the card to Stripe under PUBLISH_KEY and
        // PaymentData carries a Stripe token JSON that onActivityResult parses with
        // Token.fromString.
        return PaymentMethodTokenizationParameters.newBuilder()
                .setPaymentMethodTokenizationType(WalletConstants.PAYMENT_METHOD_TOKENIZATION_TYPE_PAYMENT_GATEWAY)
                .addParameter("gateway", "stripe")
                .addParameter("stripe:publishableKey", PUBLISH_KEY)
                .addParameter("stripe:version", "8.7.0")
                .build();
    }

    private PaymentDataRequest createPaymentDataRequest() {

        // Asks for a final total of strRealPrice in the region's currency, allows the same two
        // payment methods as isReadyToPay and limits cards to Amex, Discover, Visa and Mastercard.
        PaymentDataRequest.Builder request = PaymentDataRequest.newBuilder()
                .setTransactionInfo(TransactionInfo.newBuilder()
                        .setTotalPriceStatus(WalletConstants.TOTAL_PRICE_STATUS_FINAL)
                        .setTotalPrice(strRealPrice)
                        .setCurrencyCode(RegionCheckerUtil.getCurrencyCode())
                        .build())
                .addAllowedPaymentMethod(WalletConstants.PAYMENT_METHOD_CARD)
                .addAllowedPaymentMethod(WalletConstants.PAYMENT_METHOD_TOKENIZED_CARD)
                .setCardRequirements(
                        CardRequirements.newBuilder()
                                .addAllowedCardNetworks(Arrays.asList(
                                        WalletConstants.CARD_NETWORK_AMEX,
                                        WalletConstants.CARD_NETWORK_DISCOVER,
                                        WalletConstants.CARD_NETWORK_VISA,
                                        WalletConstants.CARD_NETWORK_MASTERCARD))
                                .build());


        // Without these tokenization parameters, the returned PaymentData would have no Stripe
        // token to parse.
        request.setPaymentMethodTokenizationParameters(createTokenizationParameters());
        return request.build();
    }

    @Override
    public void onClick(View v) {
        // Both buttons first show the payment notice dialog; payment starts only in the lambda,
        // which runs when the user confirms it.
        switch (v.getId()) {
            case R.id.btn_check_out:
                onShowDialog(getString(R.string.remind), getString(R.string.pay_notice_content), () -> {
                    // A null card means the widget did not produce a card, and the flow ends
                    // without a request or a message.
                    Card card = mCardWidget.getCard();
                    if (card != null) {
                        Stripe stripe = new Stripe(PaymentActivity.this, PUBLISH_KEY);
                        PaymentActivity.this.showProgress();
                        stripe.createCardToken(card, new ApiResultCallback<Token>() {
                            @Override
                            public void onSuccess(@NonNull Token result) {
                                // The progress for tokenizing is hidden and then shown again for
                                // the server call; the API callbacks hide it later.
                                PaymentActivity.this.hideProgress();
                                Log.d(TAG, "onSuccess");
                                showProgress();
                                apiGetPaymentInfo(result.getId());
                            }

                            @Override
                            public void onError(@NotNull Exception e) {
                                PaymentActivity.this.hideProgress();
                                Log.e(TAG, "onError: " + e.getMessage());
                                // Only this exact Stripe message leads to the card-not-supported
                                // dialog; any other error leads to the generic one.
                                if ("Your card is not supported.".equals(e.getMessage())) {
                                    showErrorCustomStringController();
                                } else {
                                    showErrorController();
                                }
                            }
                        });
                    }
                });
                break;
            case R.id.btn_google_pay:
                onShowDialog(getString(R.string.remind), getString(R.string.pay_notice_content), () -> {
                    PaymentDataRequest request = createPaymentDataRequest();
                    if (request != null) {
                        // Opens the Google Pay sheet; the outcome comes back to onActivityResult
                        // under request code 10105.
                        AutoResolveHelper.resolveTask(paymentsClient.loadPaymentData(request), PaymentActivity.this, 10105);
                    }
                });
                break;
        }
    }

    @Override
    public void onApiSuccess(Object result, int tag) {
        hideProgress();
        // A successful payment call shows the success dialog, whose variant depends on the
        // purchase type.
        showSuccessController();
    }

    @Override
    public void onApiError(String strErrorCode, String strErrorMessage, int tag) {
        // The UI work is posted to the main thread before the dialogs are touched.
        runOnUiThread(() -> {
            PaymentActivity.this.hideProgress();
            Log.d(TAG, "onApiError: ");
            // The code string is parsed as an integer, and only 5009 shows the server's message.
            if (Integer.valueOf(strErrorCode) == RESULT_CODE_NEED_UPDATE) {
                showErrorCustomMsg(strErrorMessage, false);
            } else {
                showErrorController();
            }

        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for the Google Pay request code 10105 are handled here; all others are left
        // to the superclass.
        if (requestCode == 10105) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    // The token JSON is taken from the returned PaymentData and parsed into a
                    // Stripe Token, so its id goes to the server exactly as in the card path.
                    PaymentData paymentData = PaymentData.getFromIntent(data);
                    CardInfo info = paymentData.getCardInfo();
                    String rawToken = paymentData.getPaymentMethodToken().getToken();
                    Token token = Token.fromString(rawToken);
                    Log.e(TAG, "onActivityResult: cardDeatils:" + info.getCardDetails());
                    // If the JSON does not parse into a token, no request is sent.
                    if (token != null) {
                        showProgress();
                        apiGetPaymentInfo(token.getId());
                    }
                    break;
                // Cancelling the sheet only shows a toast; nothing is sent.
                case Activity.RESULT_CANCELED:
                    Toast.makeText(PaymentActivity.this, "\u60a8\u53d6\u6d88\u4e86googlePay\u6d41\u7a0b", Toast.LENGTH_LONG).show();
                    break;
                case AutoResolveHelper.RESULT_ERROR:
                    // A Google Pay failure logs its Status and shows a toast.
                    Status status = AutoResolveHelper.getStatusFromIntent(data);
                    Log.e(TAG, "onActivityResult: " + status);
                    Toast.makeText(PaymentActivity.this, "googlePay\u7d50\u5e33\u5931\u6557", Toast.LENGTH_LONG).show();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * A generic error dialog with a null title and message; a new controller is built for each
     * call.
     */
    final void showErrorController() {
        errorSimController = new ErrorSimController(this, null, null);
        errorSimController.show();
    }

    /**
     * The error dialog used when Stripe rejects the card as unsupported.
     */
    final void showErrorCustomStringController() {
        errorSimController = new ErrorSimController(this, getString(R.string.error), getString(R.string.payment_card_not_supported));
        errorSimController.show();
    }

    /**
     * The one call in this class passes false, which gives a plain error dialog with the server's
     * message; true would build the variant with a cancel label and a flag.
     */
    private void showErrorCustomMsg(String strMsg, boolean isRecharge) {
        if (!isRecharge) {
            errorSimController = new ErrorSimController(this, getString(R.string.error), strMsg);
        } else {
            errorSimController = new ErrorSimController(this, getString(R.string.error), strMsg, getString(R.string.cancel_text), true);
        }

        errorSimController.show();
    }

    /**
     * The success controller is reused across calls; a new-SIM order gets showForCaseEmail, and
     * any other purchase gets the plain show.
     */
    private void showSuccessController() {
        if (successSimController == null) {
            successSimController = new SuccessSimController(this);
        }
        if (isPurchaseByNewSim) {
            successSimController.showForCaseEmail();
        } else {
            successSimController.show();
        }
    }

    @Override
    public void onBackPressed() {
        // Pressing back while the success dialog is showing opens HomeActivity instead of
        // returning to the previous screen.
        if (successSimController != null && successSimController.isShowing()) {
            Util.launch(this, HomeActivity.class);
        } else {
            super.onBackPressed();
        }
    }
}
