package fr.pelbedex.netrestometier.haccp.audit2;

import static org.junit.Assert.*;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import fr.pelbedex.netrestometier.haccp.audit2.model.AuditModel;
import fr.pelbedex.netrestometier.haccp.audit2.model.AuditQuestionEntry;
import fr.pelbedex.netrestometier.haccp.audit2.rest.AuditModelJSONAdapter;

/** A checklist's score: completion over all questions, green and red points weighted by each question's coefficient. */
@RunWith(RobolectricTestRunner.class)
public class AuditScoreTest {

    // a root yes/no question, then a section with a typed number (coeff 2, good if ≤ 4) and a sub-section with a 0-5 mark (good from 3)
    private static final String MODEL = "{id:1, nom:'Cuisine', pctValidite:80, idsSites:[10], questionList:["
            + "{id:11, nom:'Tenue', coeff:1, type:'B'}],"
            + "sectionList:[{id:2, nom:'Locaux', questions:[{id:12, nom:'Température', coeff:2, type:'I', positifSi:'=<', positifValeur:4}],"
            + "sousSections:[{id:3, nom:'Sols', questions:[{id:13, nom:'Propreté', coeff:3, type:'N', positifSi:'≥', positifValeur:3}], sousSections:[]}]}]}";

    private static String score(Integer... values) throws Exception {
        AuditModel model = AuditModelJSONAdapter.toObject(new JSONObject(MODEL));
        Map<Long, AuditQuestionEntry> answers = new HashMap<>();
        for (int i = 0; i < values.length; i++) {
            AuditQuestionEntry answer = new AuditQuestionEntry();
            answer.setIdModelQuestion(11L + i);
            answer.setValue(values[i]);
            answers.put(11L + i, answer);
        }
        AuditPercentage percentage = new AuditPercentage(model);
        percentage.calculate(answers);
        return percentage.getCompleted() + " " + percentage.getGreen() + " " + percentage.getRed();
    }

    @Test
    public void scoreWeighsAnsweredQuestionsByTheirCoefficient() throws Exception {
        assertEquals("100.0 100.0 0.0", score(1, 4, 3));       // all good, at the limits
        assertEquals("100.0 33.0 67.0", score(0, 2, 2));       // 2 points of 6: "no" and a low mark weigh 1 + 3
        assertEquals("100.0 66.0 34.0", score(1, 5, 5));       // 4 points of 6, truncated
        assertEquals("66.0 0.0 100.0", score(null, 5, 0));     // an unanswered (not evaluated) question is left out
        assertEquals("33.0 100.0 0.0", score(null, null, 5));
        assertEquals("0.0 0.0 0.0", score());
    }
}
