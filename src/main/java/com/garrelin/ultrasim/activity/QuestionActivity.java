/*
 * Builds a help screen with two tabs of collapsible question rows, showing one tab's list at a
 * time. Tapping either tab header routes through onClick, which shows that tab's list, hides the
 * other, and paints the active tab's underline black and the other white. Each question row gets
 * its own listener from getListener, which opens or closes that row's answer text and swaps its
 * arrow image. Two answers have the region name (Hong Kong or Taiwan string) formatted into them
 * when the views are set up.
 */
package com.garrelin.ultrasim.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.garrelin.ultrasim.R;
import com.garrelin.ultrasim.utils.RegionCheckerUtil;

public class QuestionActivity extends BaseActivity {
    /**
     * The two tab bodies. After the first tab tap, onClick keeps exactly one of them visible.
     */
    LinearLayout llSim, llTrans;
    /**
     * Underline views under the tab headers. The active tab's underline is black and the inactive
     * one is white.
     */
    View viewSim, viewTrans;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because every findViewById in initView searches
        // this layout.
        setContentView(R.layout.layout_question);
        initView();
    }

    @Override
    protected void initView() {
        setHeaderTitle(R.string.info_question);
        showServiceButton();
        setBtnBack();
        llSim = findViewById(R.id.ll_sim);
        llTrans = findViewById(R.id.ll_trans);
        viewSim = findViewById(R.id.view_sim);
        viewTrans = findViewById(R.id.view_trans);
        // Both tab headers share this activity's onClick and are told apart there by view id.
        findViewById(R.id.txt_sim).setOnClickListener(this);
        findViewById(R.id.txt_trans).setOnClickListener(this);
        String country;
        // Any build that is not the HK version gets the Taiwan region string. The same value fills
        // one placeholder in answer 3 and both placeholders in answer 5.
        if (RegionCheckerUtil.checkIsVersionHK()) {
            country = getString(R.string.region_hk);
        } else {
            country = getString(R.string.region_tw);
        }

        ((TextView) findViewById(R.id.txt_sim_3)).setText(String.format(getString(R.string.question_sim_des_3), country));
        ((TextView) findViewById(R.id.txt_sim_5)).setText(String.format(getString(R.string.question_sim_des_5), country, country));

        // Each row is paired with its own answer text and arrow image by matching number: 14 rows
        // on this tab and 7 on the other. A new row needs the same three ids and a line like
        // these.
        findViewById(R.id.ll_sim_1).setOnClickListener(getListener(findViewById(R.id.txt_sim_1), findViewById(R.id.image_sim_1)));
        findViewById(R.id.ll_sim_2).setOnClickListener(getListener(findViewById(R.id.txt_sim_2), findViewById(R.id.image_sim_2)));
        findViewById(R.id.ll_sim_3).setOnClickListener(getListener(findViewById(R.id.txt_sim_3), findViewById(R.id.image_sim_3)));
        findViewById(R.id.ll_sim_4).setOnClickListener(getListener(findViewById(R.id.txt_sim_4), findViewById(R.id.image_sim_4)));
        findViewById(R.id.ll_sim_5).setOnClickListener(getListener(findViewById(R.id.txt_sim_5), findViewById(R.id.image_sim_5)));
        findViewById(R.id.ll_sim_6).setOnClickListener(getListener(findViewById(R.id.txt_sim_6), findViewById(R.id.image_sim_6)));
        findViewById(R.id.ll_sim_7).setOnClickListener(getListener(findViewById(R.id.txt_sim_7), findViewById(R.id.image_sim_7)));
        findViewById(R.id.ll_sim_8).setOnClickListener(getListener(findViewById(R.id.txt_sim_8), findViewById(R.id.image_sim_8)));
        findViewById(R.id.ll_sim_9).setOnClickListener(getListener(findViewById(R.id.txt_sim_9), findViewById(R.id.image_sim_9)));
        findViewById(R.id.ll_sim_10).setOnClickListener(getListener(findViewById(R.id.txt_sim_10), findViewById(R.id.image_sim_10)));
        findViewById(R.id.ll_sim_11).setOnClickListener(getListener(findViewById(R.id.txt_sim_11), findViewById(R.id.image_sim_11)));
        findViewById(R.id.ll_sim_12).setOnClickListener(getListener(findViewById(R.id.txt_sim_12), findViewById(R.id.image_sim_12)));
        findViewById(R.id.ll_sim_13).setOnClickListener(getListener(findViewById(R.id.txt_sim_13), findViewById(R.id.image_sim_13)));
        findViewById(R.id.ll_sim_14).setOnClickListener(getListener(findViewById(R.id.txt_sim_14), findViewById(R.id.image_sim_14)));

        findViewById(R.id.ll_trans_1).setOnClickListener(getListener(findViewById(R.id.txt_trans_1), findViewById(R.id.image_trans_1)));
        findViewById(R.id.ll_trans_2).setOnClickListener(getListener(findViewById(R.id.txt_trans_2), findViewById(R.id.image_trans_2)));
        findViewById(R.id.ll_trans_3).setOnClickListener(getListener(findViewById(R.id.txt_trans_3), findViewById(R.id.image_trans_3)));
        findViewById(R.id.ll_trans_4).setOnClickListener(getListener(findViewById(R.id.txt_trans_4), findViewById(R.id.image_trans_4)));
        findViewById(R.id.ll_trans_5).setOnClickListener(getListener(findViewById(R.id.txt_trans_5), findViewById(R.id.image_trans_5)));
        findViewById(R.id.ll_trans_6).setOnClickListener(getListener(findViewById(R.id.txt_trans_6), findViewById(R.id.image_trans_6)));
        findViewById(R.id.ll_trans_7).setOnClickListener(getListener(findViewById(R.id.txt_trans_7), findViewById(R.id.image_trans_7)));
    }

    /**
     * Open or closed state is not stored. Each tap reads the answer's current visibility, so the
     * layout's starting visibility decides what the first tap does. For example, an answer
     * starting GONE becomes VISIBLE with icon_arrow_d, and the next tap sets it back to GONE with
     * icon_arrow_u. Any state other than GONE, INVISIBLE included, counts as open and collapses.
     */
    private View.OnClickListener getListener(View view, View image) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (view.getVisibility() == View.GONE) {
                    view.setVisibility(View.VISIBLE);
                    image.setBackgroundResource(R.mipmap.icon_arrow_d);
                } else {
                    view.setVisibility(View.GONE);
                    image.setBackgroundResource(R.mipmap.icon_arrow_u);
                }
            }
        };
    }

    @Override
    public void onClick(View v) {
        // The base class sees every click first. Ids other than the two tab headers then fall
        // through the switch with no effect here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.txt_sim:
                // For example, tapping the first header shows llSim, hides llTrans, and gives
                // viewSim black and viewTrans white. The second case is the exact mirror.
                llSim.setVisibility(View.VISIBLE);
                llTrans.setVisibility(View.GONE);
                viewSim.setBackgroundColor(Color.parseColor("#000000"));
                viewTrans.setBackgroundColor(Color.parseColor("#FFFFFF"));
                break;
            case R.id.txt_trans:
                llSim.setVisibility(View.GONE);
                llTrans.setVisibility(View.VISIBLE);
                viewSim.setBackgroundColor(Color.parseColor("#FFFFFF"));
                viewTrans.setBackgroundColor(Color.parseColor("#000000"));
                break;
        }
    }
}
