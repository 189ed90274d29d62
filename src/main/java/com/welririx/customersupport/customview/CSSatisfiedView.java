/*
 * A yes/no satisfaction prompt that shows itself only when given a workflow and an invocation
 * object, and reports taps on the two answer cards to a listener set with setOnClick. The workflow
 * decides which answers appear and can replace the title.
 */
package com.welririx.customersupport.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welririx.R;
import com.welririx.customersupport.model.CSSatisfiedWorkflow;
import com.welririx.customersupport.model.InvokeSatisfiedWorkflow;
import com.welririx.utils.StringUtils;

public class CSSatisfiedView extends LinearLayout implements View.OnClickListener {
    private View layoutYes;
    private View layoutNo;
    private OnYesNoClick click;
    private TextView textTitle;
    private View layoutContent;

    public CSSatisfiedView(Context context) {
        super(context);
        initView();
    }

    public CSSatisfiedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CSSatisfiedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.query_bottom,this,true);
        layoutContent=findViewById(R.id.layout_content);
        layoutYes =findViewById(R.id.card_yes);
        layoutNo =findViewById(R.id.card_no);
        layoutYes.setOnClickListener(this);
        layoutNo.setOnClickListener(this);
        textTitle=findViewById(R.id.text_title);
    }

    public void setSatisfiedWorkFlow(CSSatisfiedWorkflow satisfiedWorkflow, InvokeSatisfiedWorkflow invokeSatisfiedWorkflow){
        // Both arguments must be non-null to show the prompt; the invocation object is only
        // checked for null and not otherwise used here.
        if (satisfiedWorkflow!=null && invokeSatisfiedWorkflow!=null) {
            layoutContent.setVisibility(View.VISIBLE);
            // A missing answer becomes INVISIBLE, not GONE, so the remaining card keeps its
            // position.
            layoutYes.setVisibility(satisfiedWorkflow.getYes()!=null?View.VISIBLE:View.INVISIBLE);
            layoutNo.setVisibility(satisfiedWorkflow.getNo()!=null?View.VISIBLE:View.INVISIBLE);
            // An empty or missing title leaves the existing text in place, which may be the
            // layout's default or an earlier workflow's title.
            if (StringUtils.isNotEmpty(satisfiedWorkflow.getTitle())){
                textTitle.setText(satisfiedWorkflow.getTitle());
            }

        }else {
            layoutContent.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces any earlier listener; passing null makes taps do nothing.
     */
    public void setOnClick(OnYesNoClick onClick){
        this.click=onClick;
    }

    @Override
    public void onClick(View view) {
        // Both cards share this handler and are told apart by view id.
        switch (view.getId()){
            case R.id.card_no:
                if (click!=null)
                    click.onClickNo();
                break;
            case R.id.card_yes:
                if (click!=null)
                    click.onClickYes();
                break;
        }
    }

    public interface OnYesNoClick{
        void onClickYes();
        void onClickNo();
    }
}
