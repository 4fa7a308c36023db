package fr.pelbedex.netrestometier.haccp.etalonnage.fragment;

import static org.junit.Assert.*;

import org.junit.Test;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

/** The calibration form's verdict: a reading is valid when it lies within the probe's tolerances around the method's target. */
public class EtalonnageToleranceTest {

    /** "text valid" for a reading target+delta of a probe with these tolerances, as the form judges it. */
    private static String judge(double delta, float target, float tolInf, float tolSup) throws Exception {
        Class<?> result = Class.forName(FormFragment.class.getName() + "$Result");
        Constructor<?> make = result.getDeclaredConstructor(double.class, float.class, float.class, float.class);
        make.setAccessible(true);
        Object verdict = make.newInstance(delta, target, tolInf, tolSup);
        Field text = result.getDeclaredField("stringResult"), correct = result.getDeclaredField("correct");
        text.setAccessible(true);
        correct.setAccessible(true);
        return text.get(verdict) + " " + correct.get(verdict);
    }

    @Test
    public void readingsAreValidUpToTheToleranceOnEachSide() throws Exception {
        // ice water, probe of ±0.5 °C (tolerances as the server sends them: -0.5 and 0.5)
        assertEquals("-0.5 true", judge(-0.5, 0f, -0.5f, 0.5f));
        assertEquals("-0.6 false", judge(-0.6, 0f, -0.5f, 0.5f));
        assertEquals("+0.5 true", judge(0.5, 0f, -0.5f, 0.5f));
        assertEquals("+0.6 false", judge(0.6, 0f, -0.5f, 0.5f));
        assertEquals("0.0 true", judge(0, 0f, -0.5f, 0.5f));
        // boiling water, probe of -2/+1 °C
        assertEquals("+101.0 true", judge(1, 100f, -2f, 1f));
        assertEquals("+101.5 false", judge(1.5, 100f, -2f, 1f));
        assertEquals("+98.0 true", judge(-2, 100f, -2f, 1f));
        assertEquals("+97.5 false", judge(-2.5, 100f, -2f, 1f));
        // a lower tolerance given without its sign, and a target below zero
        assertEquals("-10.5 true", judge(-0.5, -10f, 0.5f, 2f));
        assertEquals("-10.6 false", judge(-0.6, -10f, 0.5f, 2f));
    }
}
