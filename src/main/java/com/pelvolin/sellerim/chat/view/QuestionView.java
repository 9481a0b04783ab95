/*
 * Row view for one question. It inflates a layout into itself, keeps references to the text view
 * and divider views, and setData shows the question's description. setLineVisibility lets the
 * caller show or hide the divider line.
 */
package com.pelvolin.sellerim.chat.view;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvolin.sellerim.R;
import com.pelvolin.sellerim.chat.bean.QuestionBean;

public class QuestionView extends RelativeLayout {

    private Context mContext;
    private TextView questionText;
    private View line;
    private View headerLine;
    private QuestionBean question;

    public QuestionView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    private void init() {
        // Inflating with a null parent means the layout root's own layout params are not applied.
        // Its child views are then found through this RelativeLayout after it is added.
        View rootView = View.inflate(mContext, R.layout.view_question, null);
        addView(rootView);

        questionText = (TextView) findViewById(R.id.tv_question);
        line = findViewById(R.id.line);
        headerLine = findViewById(R.id.header_line);
    }

    public void setData(QuestionBean question) {
        this.question = question;
        // The question must not be null; it is also kept in a field.
        questionText.setText(question.getDesc());
    }

    public void setLineVisibility(int visibility) {
        line.setVisibility(visibility);
    }

}
