/*
 * A two-button dialog: the constructor inflates the layout and wires both buttons, and the setters
 * fill in the texts. onClick acts only on tv_no_agree, which dismisses the dialog.
 */
package com.landalix.wzyj.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.landalix.wzyj.R;

public class WZYJShowCheckDialog extends Dialog implements View.OnClickListener {

    public Context context;

    public TextView tvTitle;
    public TextView tvContent;
    public TextView tvNoAgree;
    public TextView tvAgree;

    public WZYJShowCheckDialog(Context context) {
        super(context, R.style.wzyj_dialog_loading_bar_no_frame);
        this.context = context;
        initView();
    }

    //初始化界面控件
    private void initView() {
        // With a null parent, the root layout params from the XML are not applied; the view is
        // installed by setContentView only after the listeners are set.
        View view = this.getLayoutInflater().inflate(R.layout.wzyj_dialog_show_check, null);
        tvTitle = view.findViewById(R.id.tv_title);
        tvContent = view.findViewById(R.id.tv_content);
        tvAgree = view.findViewById(R.id.tv_agree);
        tvNoAgree = view.findViewById(R.id.tv_no_agree);

        tvAgree.setOnClickListener(this);
        tvNoAgree.setOnClickListener(this);
        // The back key and taps outside cannot close it, so it closes through tv_no_agree or an
        // outside call to dismiss.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        this.setContentView(view);
    }

    public void setAllTexts(String title, String content, String noAgreeText, String agreeText) {
        tvTitle.setText(title);
        tvContent.setText(content);
        tvNoAgree.setText(noAgreeText);
        tvAgree.setText(agreeText);
    }

    /**
     * tvContent is left as it is, keeping the layout's text or the text from an earlier
     * setAllTexts call.
     */
    public void setTitleAndButtons(String title, String noAgreeText, String agreeText) {
        tvTitle.setText(title);
        tvNoAgree.setText(noAgreeText);
        tvAgree.setText(agreeText);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_no_agree)
            this.dismiss();
    }
}
