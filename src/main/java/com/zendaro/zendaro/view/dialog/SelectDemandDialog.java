/*
 * A themed dialog offers two choices and a close control. Choosing either option dismisses the
 * dialog and then asks the registered listener to open the matching follow-up dialog. The close
 * icon and the background layer only dismiss it. Its views exist only after onCreate has set the
 * layout.
 */
package com.zendaro.zendaro.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendaro.zendaro.R;

public class SelectDemandDialog extends Dialog{

    private ImageView ivClose;
    private RelativeLayout rlBg;
    private TextView tvZhiye,tvXueli;

    public SelectDemandDialog(Context context){
        // The constructor only applies the dialog style; views are looked up and wired later in
        // onCreate.
        super(context, R.style.ContactDialog);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because findViewById searches this content, and
        // initEvent needs the fields that initView fills.
        setContentView(R.layout.dialog_select_demand_layout);
        initView();
        initEvent();
    }

    private void initEvent() {
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        rlBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tvZhiye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback runs. With no listener set, the tap
                // only closes the dialog.
                dismiss();
                if (onClickBottomListener!=null)
                    onClickBottomListener.initprofessionDialog();
            }
        });
        tvXueli.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (onClickBottomListener!=null)
                    onClickBottomListener.initEducationDialog();
            }
        });
    }

    /**
     * The method returns this so calls can be chained. The listener is read at click time, so it
     * can be set before or after show().
     */
    public SelectDemandDialog setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }

    public OnClickBottomListener onClickBottomListener;

    public interface OnClickBottomListener{
        void initEducationDialog();
        void initprofessionDialog();
    }


    private void initView() {
        rlBg = findViewById(R.id.rl_bg);
        tvZhiye = findViewById(R.id.tv_zhiye);
        tvXueli = findViewById(R.id.tv_xueli);
        ivClose = findViewById(R.id.iv_close);
    }
}
