/*
 * Collects the recipient's name, mobile, email, delivery option and, for some options, a pickup
 * date, writes them onto the sim info object from CurrentPurchaseInfoHolder, and opens
 * PaymentActivity. onCreate builds the date dialog, finds the views, sets up the region-specific
 * delivery options, and then attaches the confirm and date listeners. Choosing an option goes
 * through onHandleRadioButtonSelectedResult, which shows the date row only when the option is not
 * of the edit-text type. checkInfo validates every field in one pass, and only when every error
 * label is hidden does it store the details and launch payment.
 */
package com.garrelin.ultrasim.activity;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.garrelin.ultrasim.R;
import com.garrelin.ultrasim.model.PurchaseBySimInfo;
import com.garrelin.ultrasim.utils.CurrentPurchaseInfoHolder;
import com.garrelin.ultrasim.utils.RegionCheckerUtil;
import com.garrelin.ultrasim.utils.Util;
import com.garrelin.ultrasim.view.MultiTypeRadioButtonView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class PurchaseByNewSimInfoActivity extends BaseActivity {
    /**
     * Order details from CurrentPurchaseInfoHolder; this screen writes the getSimBySelf flag, the
     * date and time, and the recipient fields onto it.
     */
    private PurchaseBySimInfo simInfo;

    private NestedScrollView scrollView;
    private EditText edtName, edtMobile, edtEmail;
    private TextView txtNameError,
            txtMobileError,
            txtEmailError,
            txtDate,
            txtDateTimeTitle,
            txtDateTimeError,
            txtAddressError;
    private MultiTypeRadioButtonView multiTypeRadioButtonView;
    private View layoutDateTime, layoutSelectDate, btnConfirm;

    /**
     * One dialog is reused for every date pick, and onSelectDate resets its minimum date each time
     * it opens.
     */
    private DatePickerDialog datePickerDialog;
    /**
     * Option last chosen; checkInfo reads it again from the view before using it.
     */
    private MultiTypeRadioButtonView.MultiTypeRadioButtonObject selectedMultiTypedRadioButtonObject;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase_by_sim_info);
        initData();
        initDateTimePicker();
        initView();
        initListener();
    }

    private void initData() {
        simInfo = CurrentPurchaseInfoHolder.getSimInfo();
    }

    /**
     * The dialog starts at 1 January 1980, with month 0 meaning January as in Calendar; the chosen
     * date reaches onSelectDateResult.
     */
    private void initDateTimePicker() {
        datePickerDialog = new DatePickerDialog(this,
                R.style.DatePickerDialogTheme,
                (datePicker, y, m, d) -> {
                    onSelectDateResult(y, m, d);
                }, 1980, 0, 1);
    }

    @Override
    protected void initView() {
        setBtnBack();
        showServiceButton(Util.dp2px(120.0F));
        setHeaderTitle(R.string.order_info);
        scrollView = findViewById(R.id.scroll_view);

        edtName = findViewById(R.id.edt_name);
        txtNameError = findViewById(R.id.txt_name_error);
        edtMobile = findViewById(R.id.edt_mobile);
        txtMobileError = findViewById(R.id.txt_mobile_error);
        edtEmail = findViewById(R.id.edt_email);
        txtEmailError = findViewById(R.id.txt_email_error);
        txtAddressError = findViewById(R.id.txt_address_error);
        txtDateTimeTitle = findViewById(R.id.txtDateTimeTitle);
        txtDate = findViewById(R.id.txtDate);
        txtDateTimeError = findViewById(R.id.txt_date_error);
        layoutDateTime = findViewById(R.id.layoutDateTime);
        layoutSelectDate = findViewById(R.id.layout_select_date);
        btnConfirm = findViewById(R.id.btn_confirm);
        // The radio view is set up after the date title and row are found, because its default
        // selection already shows or hides them.
        initMultiTypeRadioButtonView();
        initStorePickupText();
    }

    private void initMultiTypeRadioButtonView() {
        List<MultiTypeRadioButtonView.MultiTypeRadioButtonObject> list = initRadioButtonShowingData();
        multiTypeRadioButtonView = findViewById(R.id.multiTypeRadioButtonView);
        multiTypeRadioButtonView.setData(list);
        multiTypeRadioButtonView.setCallback(selectedMultiTypedRadioButtonObject -> {
            onHandleRadioButtonSelectedResult(selectedMultiTypedRadioButtonObject);
        });
        // The default selection shows or hides the pickup date as a tap on it would.
        onHandleRadioButtonSelectedResult(multiTypeRadioButtonView.getSelectedButtonObject());
    }

    /**
     * Sets region-specific link text, shows the extra notice only on HK, and on tap opens the URL
     * string for the same region.
     */
    private void initStorePickupText() {
        TextView txtStorePickup = findViewById(R.id.txtStorePickup);
        TextView txtStorePickupNotice = findViewById(R.id.txtStorePickupNotice);
        if (!RegionCheckerUtil.checkIsVersionHK()) {
            txtStorePickup.setText(R.string.purchase_store_pickup_url_text_tw);
        } else {
            txtStorePickup.setText(R.string.purchase_store_pickup_url_text_hk);
            txtStorePickupNotice.setText(R.string.purchase_store_pickup_notice_hk);
            txtStorePickupNotice.setVisibility(View.VISIBLE);
        }

        txtStorePickup.setOnClickListener(v -> {
            Util.openWeb(
                    this,
                    getString(!RegionCheckerUtil.checkIsVersionHK() ?
                            R.string.purchase_store_pickup_url_tw :
                            R.string.purchase_store_pickup_url_hk)
            );
        });
    }

    /**
     * Options of the edit-text type hide the date title and row and set getSimBySelf false; any
     * other type shows them and sets it true, and checkInfo then requires a date.
     */
    private void onHandleRadioButtonSelectedResult(MultiTypeRadioButtonView.MultiTypeRadioButtonObject selectedMultiTypedRadioButtonObject) {
        this.selectedMultiTypedRadioButtonObject = selectedMultiTypedRadioButtonObject;
        if (this.selectedMultiTypedRadioButtonObject.getType() == MultiTypeRadioButtonView.TYPE_MULTI_TYPE_RADIO_BUTTON_WITH_EDITTEXT) {
            txtDateTimeTitle.setVisibility(View.GONE);
            layoutDateTime.setVisibility(View.GONE);
            simInfo.setGetSimBySelf(false);
        } else {
            txtDateTimeTitle.setVisibility(View.VISIBLE);
            layoutDateTime.setVisibility(View.VISIBLE);
            simInfo.setGetSimBySelf(true);
        }
    }

    private void initListener() {
        btnConfirm.setOnClickListener(v -> {
            checkInfo();
        });
        layoutSelectDate.setOnClickListener(v -> {
            onSelectDate();
        });
    }

    private void checkInfo() {
        String name = edtName.getText().toString();
        String mobile = edtMobile.getText().toString();
        String email = edtEmail.getText().toString();
        // Reads the selection again so validation uses what the view holds now.
        selectedMultiTypedRadioButtonObject = multiTypeRadioButtonView.getSelectedButtonObject();

        // Every error label is updated before any early return, so all problems show together;
        // name and mobile only need to be non-empty, and the email must match Android's
        // EMAIL_ADDRESS pattern.
        txtNameError.setVisibility(TextUtils.isEmpty(name) ? View.VISIBLE : View.INVISIBLE);
        txtMobileError.setVisibility(TextUtils.isEmpty(mobile) ? View.VISIBLE : View.INVISIBLE);
        txtEmailError.setVisibility(!Patterns.EMAIL_ADDRESS.matcher(email).matches() ? View.VISIBLE : View.INVISIBLE);
        // Empty content on the selected option shows the address error.
        txtAddressError.setVisibility(TextUtils.isEmpty(selectedMultiTypedRadioButtonObject.getContent()) ? View.VISIBLE : View.GONE);
        // A date is required only while the date row is visible; onSelectDateResult always sets
        // the date and time together.
        boolean isDateAndTimeEmpty = layoutDateTime.getVisibility() == View.VISIBLE
                && (simInfo.getRecipientDate() == null || simInfo.getRecipientTime() == null);
        txtDateTimeError.setVisibility(isDateAndTimeEmpty ? View.VISIBLE : View.GONE);

        // scroll to top if there have error
        if (txtNameError.getVisibility() == View.VISIBLE
                || txtMobileError.getVisibility() == View.VISIBLE
                || txtEmailError.getVisibility() == View.VISIBLE) {
            // The view scrolls to the top for name, mobile or email errors.
            scrollView.smoothScrollTo(0, 0);
            return;
        }

        // Address and date errors stop the flow without scrolling.
        if (txtAddressError.getVisibility() == View.VISIBLE
                || txtDateTimeError.getVisibility() == View.VISIBLE) {
            return;
        }

        // Details are written to simInfo only after every check passes, so a rejected attempt
        // leaves any earlier values in place.
        simInfo.setRecipientName(name);
        simInfo.setRecipientMobile(mobile);
        simInfo.setRecipientEmail(email);
        // The delivery method is stored as the option's title and the address as its content.
        simInfo.setRecipientMethod(selectedMultiTypedRadioButtonObject.getTitle());
        simInfo.setRecipientAddress(selectedMultiTypedRadioButtonObject.getContent());

        Bundle bundle = new Bundle();
        // Type 1 is passed under "bundle_key_type_purchase" for PaymentActivity.
        bundle.putInt("bundle_key_type_purchase", 1);
        Util.launch(this, PaymentActivity.class, bundle);
    }

    /**
     * The earliest selectable date is one day ahead on HK and two days ahead elsewhere, counted
     * from the current moment.
     */
    private void onSelectDate() {
        Calendar calendar = Calendar.getInstance();
        if (RegionCheckerUtil.checkIsVersionHK()) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        } else {
            calendar.add(Calendar.DAY_OF_MONTH, 2);
        }
        datePickerDialog.getDatePicker().setMinDate(calendar.getTimeInMillis());
        datePickerDialog.setTitle("");
        datePickerDialog.show();
    }

    private void onSelectDateResult(int y, int m, int d) {
        // DatePicker months start at 0, hence m + 1, so month 0 is written as 01; Locale.US keeps
        // the digits ASCII. Only a date is picked, so the time is always stored as 00:00.
        String date = String.format(Locale.US, "%04d-%02d-%02d", y, m + 1, d);
        simInfo.setRecipientDate(date);
        txtDate.setText(date);
        String time = String.format(Locale.US, "%02d:%02d", 0, 0);
        simInfo.setRecipientTime(time);
    }

    /**
     * HK gets a plain-text option followed by an edit-text option; other regions get two edit-text
     * options that share the address hint. The field starts at the first entry, and
     * initMultiTypeRadioButtonView then replaces it with the view's own selection.
     */
    private List<MultiTypeRadioButtonView.MultiTypeRadioButtonObject> initRadioButtonShowingData() {
        List<MultiTypeRadioButtonView.MultiTypeRadioButtonObject> dataList = new ArrayList<>();
        if (RegionCheckerUtil.checkIsVersionHK()) {
            MultiTypeRadioButtonView.MultiTypeRadioButtonObject bean1 = new MultiTypeRadioButtonView.MultiTypeRadioButtonObject();
            bean1.setType(MultiTypeRadioButtonView.TYPE_MULTI_TYPE_RADIO_BUTTON_PURE_TEXT);
            bean1.setTitle(getString(R.string.purchase_delivery_method_5_title_hk));
            bean1.setContent(getString(R.string.purchase_delivery_method_5_content_hk));

            MultiTypeRadioButtonView.MultiTypeRadioButtonObject bean2 = new MultiTypeRadioButtonView.MultiTypeRadioButtonObject();
            bean2.setType(MultiTypeRadioButtonView.TYPE_MULTI_TYPE_RADIO_BUTTON_WITH_EDITTEXT);
            bean2.setTitle(getString(R.string.purchase_delivery_method_4_title_hk));
            bean2.setAnnotation(getString(R.string.purchase_delivery_method_4_annotation_hk));
            bean2.setHint(getString(R.string.purchase_delivery_method_4_annotation_hk_prompt));

            dataList.add(bean1);
            dataList.add(bean2);
        } else {
            MultiTypeRadioButtonView.MultiTypeRadioButtonObject bean1 = new MultiTypeRadioButtonView.MultiTypeRadioButtonObject();
            bean1.setType(MultiTypeRadioButtonView.TYPE_MULTI_TYPE_RADIO_BUTTON_WITH_EDITTEXT);
            bean1.setTitle(getString(R.string.purchase_delivery_method_4_title_tw));
            bean1.setAnnotation(getString(R.string.purchase_delivery_method_4_annotation_tw));
            bean1.setHint(getString(R.string.purchase_input_address_prompt));

            MultiTypeRadioButtonView.MultiTypeRadioButtonObject bean2 = new MultiTypeRadioButtonView.MultiTypeRadioButtonObject();
            bean2.setType(MultiTypeRadioButtonView.TYPE_MULTI_TYPE_RADIO_BUTTON_WITH_EDITTEXT);
            bean2.setTitle(getString(R.string.purchase_delivery_method_5_title_tw));
            bean2.setAnnotation(getString(R.string.purchase_delivery_method_5_annotation_tw));
            bean2.setHint(getString(R.string.purchase_input_address_prompt));

            dataList.add(bean1);
            dataList.add(bean2);
        }
        selectedMultiTypedRadioButtonObject = dataList.get(0);
        return dataList;
    }
}
