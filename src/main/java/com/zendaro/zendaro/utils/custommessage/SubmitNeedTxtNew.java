/*
 * Chat row that shows a demand card built from a custom message's params. Both card layouts live
 * in one inflated view. onSetUpView picks one card by the type param, hides the other, and fills
 * the chosen card's text views from the matching keys, so a reused row never shows a stale card.
 */
package com.zendaro.zendaro.utils.custommessage;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.chat.EMCustomMessageBody;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.zendaro.zendaro.R;

import java.util.Map;

public class SubmitNeedTxtNew extends EaseChatRow {
    private TextView tvAge;
    private TextView tvPro;
    private TextView tvCompany;
    private TextView tvIndustry;
    private TextView tvYear;
    private TextView tvCurrentEdu;
    private TextView tvTargetEdu;
    private TextView tvTime;
    private TextView tvDiffLevel;
    /**
     * bubble holds the career card fields and bubble2 the education card fields. Exactly one of
     * them is visible after onSetUpView.
     */
    private LinearLayout bubble;
    private LinearLayout bubble2;

    public SubmitNeedTxtNew(Context context, boolean isSender) {
        super(context, isSender);
    }

    @Override
    protected void onInflateView() {
        inflater.inflate(isSender ? R.layout.ease_submit_need_sent : R.layout.ease_submit_need_received, this);
    }

    @Override
    protected void onFindViewById() {
        bubble = findViewById(R.id.bubble);
        tvAge = findViewById(R.id.tv_age);
        tvPro = findViewById(R.id.tv_pro);
        tvCompany = findViewById(R.id.tv_company);
        // The industry value is shown in the view with the id tv_needs.
        tvIndustry = findViewById(R.id.tv_needs);
        tvYear = findViewById(R.id.tv_year);
        bubble2 = findViewById(R.id.bubble2);
        tvCurrentEdu = findViewById(R.id.tv_current_edu);
        tvTargetEdu = findViewById(R.id.tv_target_edu);
        tvTime = findViewById(R.id.tv_time);
        tvDiffLevel = findViewById(R.id.tv_easy);
    }

    @Override
    protected void onSetUpView() {
        // A missing key gives null from the map, and setText shows null as empty text.
        Map<String, String> params = ((EMCustomMessageBody)message.getBody()).getParams();

        String type = params.get("type");
        //type=zhiye 显示职业卡片，其余显示学历卡片
        if (type.equals("zhiye")) {
            // Both visibilities are set on every bind because rows are reused for messages of
            // either type.
            bubble.setVisibility(VISIBLE);
            bubble2.setVisibility(GONE);
            tvAge.setText(params.get("age"));

            tvPro.setText(params.get("job"));

            tvCompany.setText(params.get("company"));

            tvIndustry.setText(params.get("industry"));

            tvYear.setText(params.get("year"));
        } else {
            bubble.setVisibility(GONE);
            bubble2.setVisibility(VISIBLE);

            tvCurrentEdu.setText(params.get("now_edu"));

            tvTargetEdu.setText(params.get("aim_edu"));

            // The year key feeds both the career card's year field and the education card's time
            // field.
            tvTime.setText(params.get("year"));

            tvDiffLevel.setText(params.get("diff_level"));
        }
    }
}
