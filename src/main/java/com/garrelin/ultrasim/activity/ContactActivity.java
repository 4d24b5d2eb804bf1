/*
 * Builds a contact page of seven title-and-content rows whose text, styling and tap actions depend
 * on RegionCheckerUtil.checkIsVersionHK(). onCreate inflates layout_contact and then runs three
 * steps in order. initView looks up every row view into fields, initViewContent fills the rows for
 * the chosen region and hides unused ones, and tempClose hides further rows. The row fields are
 * null until initView runs, and tempClose comes last so its hiding is the final state for the rows
 * it touches. Tappable values are underlined and coloured, and open email, dialler, web or chat
 * through Util.
 */
package com.garrelin.ultrasim.activity;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.garrelin.ultrasim.R;
import com.garrelin.ultrasim.utils.RegionCheckerUtil;
import com.garrelin.ultrasim.utils.Util;

public class ContactActivity extends BaseActivity {


    /**
     * Row N is made of layoutRowN as its container, txtTitleRowN as its label and txtContentRowN
     * as its value; the containers are only used to hide whole rows.
     */
    private View layoutRow1, layoutRow2, layoutRow3, layoutRow4, layoutRow5, layoutRow6, layoutRow7;
    private TextView txtTitleRow1, txtTitleRow2, txtTitleRow3, txtTitleRow4, txtTitleRow5, txtTitleRow6, txtTitleRow7;
    private TextView txtContentRow1, txtContentRow2, txtContentRow3, txtContentRow4, txtContentRow5, txtContentRow6, txtContentRow7;

    TextView txtEmail;
    TextView tv_whatsapp;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_contact);
        // Must run before initViewContent, which dereferences the row fields assigned here.
        initView();
        initViewContent();
        // Runs after the content is set, so rows hidden here stay hidden even though
        // initViewContent gave them text.
        tempClose();
    }


    @Override
    protected void initView() {
        setBtnBack();
        showServiceButton();
        setHeaderTitle(R.string.info_contact);

        // Each id must exist in layout_contact; a missing one leaves its field null, and
        // initViewContent then throws a NullPointerException when it sets text.
        layoutRow1 = findViewById(R.id.layoutRow1);
        layoutRow2 = findViewById(R.id.layoutRow2);
        layoutRow3 = findViewById(R.id.layoutRow3);
        layoutRow4 = findViewById(R.id.layoutRow4);
        layoutRow5 = findViewById(R.id.layoutRow5);
        layoutRow6 = findViewById(R.id.layoutRow6);
        layoutRow7 = findViewById(R.id.layoutRow7);

        txtTitleRow1 = findViewById(R.id.txtTitleRow1);
        txtTitleRow2 = findViewById(R.id.txtTitleRow2);
        txtTitleRow3 = findViewById(R.id.txtTitleRow3);
        txtTitleRow4 = findViewById(R.id.txtTitleRow4);
        txtTitleRow5 = findViewById(R.id.txtTitleRow5);
        txtTitleRow6 = findViewById(R.id.txtTitleRow6);
        txtTitleRow7 = findViewById(R.id.txtTitleRow7);

        txtContentRow1 = findViewById(R.id.txtContentRow1);
        txtContentRow2 = findViewById(R.id.txtContentRow2);
        txtContentRow3 = findViewById(R.id.txtContentRow3);
        txtContentRow4 = findViewById(R.id.txtContentRow4);
        txtContentRow5 = findViewById(R.id.txtContentRow5);
        txtContentRow6 = findViewById(R.id.txtContentRow6);
        txtContentRow7 = findViewById(R.id.txtContentRow7);

    }

    /**
     * Chooses one of two row sets: the HK branch fills only rows 1, 2 and 4 and hides rows 3, 5, 6
     * and 7, while the other branch fills all seven rows.
     */
    private void initViewContent() {
        if (RegionCheckerUtil.checkIsVersionHK()) {
            txtTitleRow1.setText(R.string.contact_title_email_hk);
            txtContentRow1.setText(R.string.contact_content_email_hk);
            // OR-ing with the current flags adds underline while keeping any flags already set on
            // the paint.
            txtContentRow1.setPaintFlags(txtContentRow1.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            txtContentRow1.setTextColor(getResources().getColor(R.color.purple));
            // click to send email
            txtContentRow1.setOnClickListener(view -> Util.openEmail(this));

            txtTitleRow2.setText(R.string.contact_title_address_hk);
            txtContentRow2.setText(R.string.contact_content_address_hk);

            txtTitleRow4.setText(R.string.contact_company_info);
            txtContentRow4.setText(R.string.contact_company_web_url_hk);
            // click to open web
            txtContentRow4.setPaintFlags(txtContentRow5.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            // The auto-link mask marks web, email and phone text as link spans, and
            // LinkMovementMethod lets a tap on such a span open it instead of being ignored.
            txtContentRow4.setAutoLinkMask(Linkify.ALL);
            txtContentRow4.setMovementMethod(LinkMovementMethod.getInstance());

            // These rows get no HK content, so GONE removes them and their space from the page.
            layoutRow3.setVisibility(View.GONE);
            layoutRow5.setVisibility(View.GONE);
            layoutRow6.setVisibility(View.GONE);
            layoutRow7.setVisibility(View.GONE);
        } else {
            // Taiwan
            txtTitleRow1.setText(R.string.contact_title_company_name_tw);
            txtContentRow1.setText(R.string.contact_content_company_name_tw);

            txtTitleRow2.setText(R.string.contact_title_address_tw);
            txtContentRow2.setText(R.string.contact_content_address_tw);

            // Email sits in row 3 in this branch, not row 1 as in the HK branch, because row 1
            // holds the company name here.
            txtTitleRow3.setText(R.string.contact_title_email_tw);
            txtContentRow3.setText(R.string.contact_content_email_tw);
            txtContentRow3.setPaintFlags(txtContentRow3.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            txtContentRow3.setTextColor(getResources().getColor(R.color.purple));
            // click to send email
            txtContentRow3.setOnClickListener(view -> Util.openEmail(this));

            txtTitleRow4.setText(R.string.contact_company_website);
            txtContentRow4.setText(R.string.contact_company_web_url);
            // click to open web
            txtContentRow4.setPaintFlags(txtContentRow5.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            txtContentRow4.setAutoLinkMask(Linkify.ALL);
            txtContentRow4.setMovementMethod(LinkMovementMethod.getInstance());

            txtTitleRow5.setText(R.string.contact_title_tel_tw);
            // The dial action reads this same string resource, so the shown number and the dialled
            // number cannot drift apart.
            txtContentRow5.setText(R.string.contact_content_tel_tw);
            txtContentRow5.setPaintFlags(txtContentRow3.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            txtContentRow5.setTextColor(getResources().getColor(R.color.purple));
            // click to open dial tool
            txtContentRow5.setOnClickListener(view -> Util.dial(this, getString(R.string.contact_content_tel_tw)));

            txtTitleRow6.setText(R.string.contact_title_facebook_tw);
            txtContentRow6.setText(R.string.contact_content_facebook_tw);
            // click to open facebook
            txtContentRow6.setPaintFlags(txtContentRow5.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

            // Like the website row, this row relies on auto-linking for its tap action rather than
            // on a click listener.
            txtContentRow6.setAutoLinkMask(Linkify.ALL);
            txtContentRow6.setMovementMethod(LinkMovementMethod.getInstance());

            // Row 7 is opened through Util.openLine from a click listener instead of auto-linking
            // its text.
            txtTitleRow7.setText(R.string.contact_title_whatapp_tw);
            txtContentRow7.setText(R.string.contact_content_whatapp_tw);
            txtContentRow7.setPaintFlags(txtContentRow3.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            txtContentRow7.setTextColor(getResources().getColor(R.color.purple));
            // click to open Line
            txtContentRow7.setOnClickListener(view -> {
                Util.openLine(this);
            });
        }
    }

    /**
     * Hides row 2 in both regions and, outside HK, row 5 as well, even though initViewContent
     * filled them; removing a line here brings that row back.
     */
    private void tempClose() {
        if (RegionCheckerUtil.checkIsVersionHK()) {
            layoutRow2.setVisibility(View.GONE);
        } else {
            layoutRow2.setVisibility(View.GONE);
            layoutRow5.setVisibility(View.GONE);
        }
    }
}
