/*
 * Works out an audit's completion and pass/fail percentages from the entries answered so far, then
 * shows them as three icon-and-text items. The model's questions are flattened once in the
 * constructor. calculate must run before the getters or getSummaryView give numbers, because the
 * three values start out null.
 */
package fr.pelbedex.netrestometier.haccp.audit2;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.haccp.audit2.model.AuditModel;
import fr.pelbedex.netrestometier.haccp.audit2.model.AuditModelQuestion;
import fr.pelbedex.netrestometier.haccp.audit2.model.AuditQuestionEntry;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AuditPercentage {

    private List<AuditQuestionEntry> listQuestionEntry;
    /**
     * Every question of the model, including those nested in sections; its size is the denominator
     * for completion.
     */
    private List<AuditModelQuestion> listModelQuestion;

    Double completed;
    Double green;
    Double red;

    public AuditPercentage(AuditModel model) {
        listQuestionEntry = new ArrayList<>();
        listModelQuestion = AuditUtils.getFlatListModelQuestion(model);
    }

    public Double getCompleted() {
        return completed;
    }

    public Double getGreen() {
        return green;
    }

    public Double getRed() {
        return red;
    }

    /**
     * Questions with no entry, or with an entry whose value is null, count as unanswered. Answered
     * questions add their coefficient, truncated to int, to the possible points, and to the green
     * points as well when AuditUtils judges the answer positive.
     */
    public void calculate(Map<Long, AuditQuestionEntry> mapQuestionEntry) {

        int totalQuestionsCompleted = 0;
        int totalPointsGreen = 0;
        int totalPointsEventual = 0;

        for (AuditModelQuestion amq : listModelQuestion) {
            AuditQuestionEntry aqe = mapQuestionEntry.get(amq.getId());
            if (aqe == null) continue;
            if (aqe.getValue() != null) {
                totalQuestionsCompleted++;
                totalPointsEventual += amq.getCoeff().intValue();
                if (AuditUtils.getQuestionResult(amq, aqe)) {
                    totalPointsGreen += 1 * amq.getCoeff().intValue();
                }
            }
        }

        // Reset to zero so that a model with nothing answered shows 0 rather than a stale or null
        // value.
        completed = 0d;
        red = 0d;
        green = 0d;

        if (totalQuestionsCompleted > 0) {
            // Integer division happens before the boxing, so results are whole percentages rounded
            // down. For example, 3 of 7 answered gives 300/7 = 42, so 42.0. Green points of 5 out
            // of 8 give 62.0, and red is then 38.0.
            completed = new Double((totalQuestionsCompleted * 100) / listModelQuestion.size());

            green = new Double(totalPointsGreen * 100 / totalPointsEventual);
            red = 100 - green;
        }
    }

    public View getSummaryView(Context mContext) {
        LinearLayout ll = new LinearLayout(mContext);
        LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        llParams.setMargins(0, 0, 0, 0);
        ll.setLayoutParams(llParams);

        // The Doubles are turned into text as is, so a value reads like "42.0%" once getItemView
        // adds the sign.
        ll.addView(getItemView(mContext, completed + "", R.drawable.ic_format_color_fill_24_w, R.color.white));
        ll.addView(getItemView(mContext, green + "", R.drawable.ic_check_24_green, R.color.green500));
        ll.addView(getItemView(mContext, red + "", R.drawable.ic_close_circle_outline_24_red, R.color.red500));

        return ll;
    }

    private View getItemView(Context mContext, String text, int drawableId, int textColorId) {
        LinearLayout ll = new LinearLayout(mContext);
        LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // setMargins takes pixels, so these gaps do not scale with screen density.
        llParams.setMargins(8, 8, 8, 8);
        ll.setLayoutParams(llParams);

        ImageView iv = new ImageView(mContext);
        LinearLayout.LayoutParams ivParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        ivParams.setMargins(0, 0, 8, 0);
        iv.setLayoutParams(ivParams);
        iv.setImageResource(drawableId);
        ll.addView(iv);

        TextView tv = new TextView(mContext);
        tv.setText(text + "%");
        tv.setTextColor(mContext.getResources().getColor(textColorId));
        ll.addView(tv);

        return ll;
    }
}
